/*
 * Outgoing meta data request whose whole payload is the requested UIN as a four-byte little-endian
 * int; the caller chooses the subtype.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class IcqSubPacket_META_INFO_REQUEST extends IcqSubPacket {

    int rqUin;

    public IcqSubPacket_META_INFO_REQUEST(int rqUin, int subtype) {
        super(Oscar.ICQ_META_DATA_REQ, subtype);

        this.rqUin = rqUin;
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {
        stream.writeIntLE(rqUin);
    }
}
