/*
 * Outgoing permissions update made of exactly four bytes: authorization, web-aware, and two zero
 * bytes.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class IcqSubPacket_META_SET_PERMS_USERINFO extends IcqSubPacket {

    public boolean authorizationRequired;
    public boolean webaware;

    public IcqSubPacket_META_SET_PERMS_USERINFO() {
        super(Oscar.ICQ_META_DATA_REQ, Oscar.ICQ_META_SET_PERMS_USERINFO);
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {
        // Inverted flag: authorization required is sent as 0 and not required as 1, while
        // web-aware maps true to 1.
        stream.writeByte(authorizationRequired ? 0 : 1);
        stream.writeByte(webaware ? 1 : 0);
        stream.writeByte(0); // allow others
        stream.writeByte(0);
    }
}
