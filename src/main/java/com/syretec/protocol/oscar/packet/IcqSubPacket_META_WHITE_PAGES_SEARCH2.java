/*
 * Outgoing white pages search in which each search criterion set in info becomes a little-endian
 * TLV. Empty or non-positive criteria are omitted, so the server receives only the constraints
 * that were filled in.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

public class IcqSubPacket_META_WHITE_PAGES_SEARCH2 extends IcqSubPacket {

    public IcqUserInfo info = new IcqUserInfo();

    // C->S methods
    // ------------

    public IcqSubPacket_META_WHITE_PAGES_SEARCH2() {
        super(Oscar.ICQ_META_DATA_REQ, Oscar.ICQ_META_WHITE_PAGES_SEARCH2);
    }

    /**
     * Skips empty strings as well as null, unlike the full info packet's helper.
     */
    private void addString(
      OscarPacketOutputStream stream,
      OscarTLVOutputStream outTLV,
      String value,
      int type)
    {
        if (value != null && value.length()>0) {
            outTLV.reset(type);
            outTLV.writeStringLEWNTS(value);
            stream.writeTLVLE(outTLV);
        }
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {

        OscarTLVOutputStream outTLV = new OscarTLVOutputStream(0);

        addString(stream, outTLV, info.nick, 0x154);
        addString(stream, outTLV, info.fname, 0x140);
        addString(stream, outTLV, info.lname, 0x14a);
        addString(stream, outTLV, info.city, 0x190);
        addString(stream, outTLV, info.email, 0x15e);
        // Only a positive gender is sent, so 0 and negative values are both omitted.
        if (info.gender > 0) {
            outTLV.reset(0x17c);
            outTLV.writeByte(info.gender);
            stream.writeTLVLE(outTLV);
        }
        // The age range is sent only when both bounds are positive, as one TLV holding from, then
        // to.
        if (info.ageFrom > 0 && info.ageTo > 0) {
            outTLV.reset(0x168);
            outTLV.writeShortLE(info.ageFrom);
            outTLV.writeShortLE(info.ageTo);
            stream.writeTLVLE(outTLV);
        }
        // The test is >= 0, so availableOnly = 0 is still sent; only negative values are omitted.
        if (info.availableOnly >= 0) {
            outTLV.reset(0x230);
            outTLV.writeByte(info.availableOnly);
            stream.writeTLVLE(outTLV);
        }
        // Only the first language is used as a criterion.
        if (info.language > 0) {
            outTLV.reset(0x186);
            outTLV.writeShortLE(info.language);
            stream.writeTLVLE(outTLV);
        }
        if (info.country > 0) {
            outTLV.reset(0x1a4);
            outTLV.writeShortLE(info.country);
            stream.writeTLVLE(outTLV);
        }
    }
}
