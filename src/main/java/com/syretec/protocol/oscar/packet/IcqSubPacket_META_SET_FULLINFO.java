package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

import java.util.GregorianCalendar;

public class IcqSubPacket_META_SET_FULLINFO extends IcqSubPacket {

    public IcqUserInfo info = new IcqUserInfo();

    // C->S methods
    // ------------

    public IcqSubPacket_META_SET_FULLINFO() {
        // Outgoing full info update in which each known field of info becomes its own
        // little-endian TLV. A field is left out when it holds a null, negative or zero sentinel,
        // with the exact test differing per field. A single TLV buffer is reset to the next type
        // before each field is written. If the age is unset, it is first derived from the birth
        // date.
        super(Oscar.ICQ_META_DATA_REQ, Oscar.ICQ_META_SET_FULLINFO);
    }

    /**
     * Skips only null; an empty string is still sent as a TLV, unlike the search packet's version
     * of this helper.
     */
    private void addString(
      OscarPacketOutputStream stream,
      OscarTLVOutputStream outTLV,
      String value,
      int type)
    {
        if (value != null) {
            outTLV.reset(type);
            outTLV.writeStringLEWNTS(value);
            stream.writeTLVLE(outTLV);
        }
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {

        // Type 0 is only a placeholder; every write below resets the buffer to the real type
        // first.
        OscarTLVOutputStream outTLV = new OscarTLVOutputStream(0);

        // The age is derived only when it is not positive and a birth year is known. A missing
        // month falls back to index 6 (July, zero-based) and a missing day to 15.
        if (info.age <= 0 && info.birthYear > 0) {
            // Calculate age
            long dob = new GregorianCalendar(
                        info.birthYear,
                        info.birthMonth <= 0 ? 6 : info.birthMonth - 1,
                        info.birthDay <= 0 ? 15 : info.birthDay).getTime().getTime();
            long now = System.currentTimeMillis();
            // 3.15576e10 ms = 1 year
            info.age = (int) ((now-dob)/3.15576E10);
        }

        addString(stream, outTLV, info.nick, 0x154);
        addString(stream, outTLV, info.fname, 0x140);
        addString(stream, outTLV, info.lname, 0x14a);
        // An email produces two TLVs: 0x15e with the string and a trailing 0 byte, then 0x348
        // holding a single 0 byte.
        if (info.email != null) {
            outTLV.reset(0x15e);
            outTLV.writeStringLEWNTS(info.email);
            outTLV.writeByte(0); // primary
            stream.writeTLVLE(outTLV);

            outTLV.reset(0x348);
            outTLV.writeByte(0); // default
            stream.writeTLVLE(outTLV);
        }
        addString(stream, outTLV, info.city, 0x190);
        // The test is >= 0, so a gender of 0 is still sent; only negative values are omitted.
        if (info.gender >= 0) {
            outTLV.reset(0x17c);
            outTLV.writeByte(info.gender);
            stream.writeTLVLE(outTLV);
        }
        // Also >= 0, so an age of 0 is sent, including after the calculation above truncates to 0.
        if (info.age >= 0) {
            outTLV.reset(0x172);
            outTLV.writeShortLE(info.age);
            stream.writeTLVLE(outTLV);
        }
        if (info.birthYear > 0) {
            outTLV.reset(0x23a);
            outTLV.writeShortLE(info.birthYear);
            // Month and day are written as stored, without the defaults used for the age, so a 0
            // month goes out as 0.
            outTLV.writeShortLE(info.birthMonth);
            outTLV.writeShortLE(info.birthDay);
            stream.writeTLVLE(outTLV);
        }
        if (info.authorizationFlag >= 0) {
            outTLV.reset(0x2f8);
            outTLV.writeByte(info.authorizationFlag);
            stream.writeTLVLE(outTLV);
        }
        if (info.webaware >= 0) {
            outTLV.reset(0x30c);
            outTLV.writeByte(info.webaware);
            stream.writeTLVLE(outTLV);
        }
        // Up to three TLVs can share type 0x186, one per positive language value, in the order
        // language, language2, language3.
        if (info.language > 0) {
            outTLV.reset(0x186);
            outTLV.writeShortLE(info.language);
            stream.writeTLVLE(outTLV);
        }
        if (info.language2 > 0) {
            outTLV.reset(0x186);
            outTLV.writeShortLE(info.language2);
            stream.writeTLVLE(outTLV);
        }
        if (info.language3 > 0) {
            outTLV.reset(0x186);
            outTLV.writeShortLE(info.language3);
            stream.writeTLVLE(outTLV);
        }
        if (info.country > 0) {
            outTLV.reset(0x1a4);
            outTLV.writeShortLE(info.country);
            stream.writeTLVLE(outTLV);
        }
    }
}
