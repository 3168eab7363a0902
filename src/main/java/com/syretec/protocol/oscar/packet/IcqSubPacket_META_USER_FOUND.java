/*
 * Incoming search result, used for both found and found-last subtypes. After a 0xa status byte, it
 * reads one user's UIN, names, email, authorization, online status, gender and age. Only the
 * found-last reply also yields usersLeft from its final four bytes.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;

public class IcqSubPacket_META_USER_FOUND extends IcqSubPacket {

    public IcqUserInfo info = new IcqUserInfo();

    public boolean error;

    public int usersLeft;

    // S->C methods
    // ------------

    public void dataToFields(OscarPacketInputStream stream) {
        if (stream.readByte() != 0xa) {
            error = true;
            return;
        }

        // A two-byte value before the UIN is read and not kept.
        stream.readShortLE();
        info.uin = stream.readIntLE();
        info.nick = stream.readStringLEWNTS();
        info.fname = stream.readStringLEWNTS();
        info.lname = stream.readStringLEWNTS();
        info.email = stream.readStringLEWNTS();
        info.authorizationFlag = stream.readByte();
        info.searchOnlineStatus = stream.readShortLE();
        info.gender = stream.readByte();
        info.age = stream.readShortLE();

        // Whatever bytes remain are skipped except the last four, which are read as usersLeft. For
        // example, 10 remaining bytes means 6 are skipped. With fewer than 4 remaining, usersLeft
        // stays 0.
        if (subtype == Oscar.ICQ_META_USER_FOUND_LAST) {
            // the last reply ends with the count of users not returned
            int left = stream.available();
            if (left >= 4) {
                stream.skip(left - 4);
                usersLeft = stream.readIntLE();
            }
        }
    }

    public String toDebugString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toDebugString());

        sb.append("  ");
        if (subtype == Oscar.ICQ_META_USER_FOUND_LAST)
            sb.append("META_USER_FOUND_LAST");
        else
            sb.append("META_USER_FOUND");

        // The error flag is shown as 1 or 0 rather than true or false.
        sb.append(" error=").append(error ? "1" : "0");

        if (subtype == Oscar.ICQ_META_USER_FOUND_LAST) {
            sb.append(" usersLeft=").append(usersLeft);
        }
        return sb.toString();
    }
}
