/*
 * Incoming offline message: it reads the sender UIN, a timestamp in year, month, day, hour and
 * minute fields, the message type and flags, and then the text in a layout that depends on the
 * type.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;

import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

public class IcqSubPacket_SRV_OFFLINE_MESSAGE extends IcqSubPacket {

    public Date time;
    public int uin;
    public int msgType;
    public int msgFlags;
    public String msg;

    public void dataToFields(OscarPacketInputStream stream) {
        uin = stream.readIntLE();
        int year = stream.readShortLE();
        int month = stream.readByte();
        int day = stream.readByte();
        int hour = stream.readByte();
        int minute = stream.readByte();
        // Month minus 1 because Calendar months are zero-based; seconds are always 0, and the
        // calendar uses the default time zone.
        time = new GregorianCalendar(
                    year,
                    month-1,
                    day,
                    hour,
                    minute,
                    0).getTime();
        msgType = stream.readByte();
        msgFlags = stream.readByte();

        // Types other than 1, 6, 7 and 8 leave msg null.
        if (msgType == 1) {
            // normal message
            msg = stream.readStringLEWNTS();
        } else if (msgType == 6) {
            // web pager
            int n = stream.readShortLE();
            int skipping = 0;
            while (skipping < 5) {
                int c = stream.read();
                n--;
                if (c ==0xfe)
                    skipping++;
                if (c == -1) {
                    return;
                }
            }
            // n is clamped to 0 through available. For example, n = 20 with 12 bytes consumed
            // gives 8, and if only 5 bytes are available, 5 are read.
            if (n < 0)
                n = 0;
            int left = stream.available();
            if (n > left)
                n = left;
            byte[] b = new byte[n];
            try { stream.read(b); } catch (IOException e) {}
            // Decoded with the platform default charset.
            msg = new String(b);
        } else if (msgType == 7 || msgType == 8) {
            // authorization refused or accepted, with the answer
            msg = stream.readStringLEWNTS();
        }
    }
}
