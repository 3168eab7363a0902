/*
 * Incoming short user info reply. After a 0xa status byte, it reads nick, first and last name,
 * email, an authorization byte, one unused byte and gender; any other status sets error.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.OscarPacketInputStream;

public class IcqSubPacket_META_SHORT_USERINFO extends IcqSubPacket {

    public IcqUserInfo info = new IcqUserInfo();

    public boolean error;

    public void dataToFields(OscarPacketInputStream stream) {
        if (stream.readByte() != 0xa) {
            error = true;
            return;
        }

        info.nick = stream.readStringLEWNTS();
        info.fname = stream.readStringLEWNTS();
        info.lname = stream.readStringLEWNTS();
        info.email = stream.readStringLEWNTS();
        info.authorizationFlag = stream.readByte();
        // Read only to move the stream past it.
        stream.readByte();
        info.gender = stream.readByte();
    }
}
