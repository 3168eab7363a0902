/*
 * Serves both directions of the more user info exchange around one info object. fieldsToData
 * writes age, gender, homepage and birth date, plus three zero language bytes. dataToFields checks
 * the 0xa status byte, then reads the same layout, including real language bytes.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

import java.util.GregorianCalendar;

public class IcqSubPacket_META_SET_MORE_USERINFO extends IcqSubPacket {

    // C->S methods
    // ------------

    public IcqSubPacket_META_SET_MORE_USERINFO() {
        super(Oscar.ICQ_META_DATA_REQ, Oscar.ICQ_META_SET_MORE_USERINFO);
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {

        // The branch order matters: a positive age is kept, no birth year forces 0, and otherwise
        // the age is derived as in the full info packet, with month index 6 and day 15 as
        // fallbacks.
        if (info.age > 0) {
            // age already known
        } else if (info.birthYear <= 0) {
            info.age = 0;
        } else {
            // Calculate age
            long dob = new GregorianCalendar(
                        info.birthYear,
                        info.birthMonth <= 0 ? 6 : info.birthMonth - 1,
                        info.birthDay <= 0 ? 15 : info.birthDay).getTime().getTime();
            long now = System.currentTimeMillis();
            // 3.15576e10 ms = 1 year
            info.age = (int) ((now-dob)/3.15576E10);
        }

        // The age is always written, even when it is 0.
        stream.writeShortLE(info.age);
        stream.writeByte(info.gender);
        stream.writeStringLEWNTS(info.homepage);
        stream.writeShortLE(info.birthYear);
        // Month and day are sent as stored, without the fallbacks used for the age calculation.
        stream.writeByte(info.birthMonth);
        stream.writeByte(info.birthDay);
        // The languages are always sent as 0, whatever info.language holds.
        stream.writeByte(0); // lang 1 byte
        stream.writeByte(0); // lang 2 byte
        stream.writeByte(0); // lang 3 byte
    }


    // S->C methods
    // ------------


    public IcqUserInfo info = new IcqUserInfo();

    public boolean error;

    public void dataToFields(OscarPacketInputStream stream) {

        // Any status byte other than 0xa sets error and leaves info unparsed.
        if (stream.readByte() != 0xa) {
            error = true;
            return;
        }

        info.age = stream.readShortLE();
        info.gender = stream.readByte();
        info.homepage = stream.readStringLEWNTS();
        info.birthYear = stream.readShortLE();
        info.birthMonth = stream.readByte();
        info.birthDay = stream.readByte();
        info.language = stream.readByte(); // 1 byte
        info.language2 = stream.readByte(); // 2 byte
        info.language3 = stream.readByte(); // 3 byte
    }
}
