/*
 * Outgoing search by UIN: the payload is one little-endian TLV of type 0x136 holding the UIN as a
 * four-byte little-endian int.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

public class IcqSubPacket_META_SEARCH_BY_UIN extends IcqSubPacket {

    int rqUin;

    public IcqSubPacket_META_SEARCH_BY_UIN(int rqUin) {
        super(Oscar.ICQ_META_DATA_REQ, Oscar.ICQ_META_SEARCH_BY_UIN);

        this.rqUin = rqUin;
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {
        OscarTLVOutputStream outTLV = new OscarTLVOutputStream(0x136);
        outTLV.writeIntLE(rqUin);
        stream.writeTLVLE(outTLV);
    }
}
