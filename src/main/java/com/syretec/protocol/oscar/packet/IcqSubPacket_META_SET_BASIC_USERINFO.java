/*
 * Serves both directions of the basic user info exchange around one shared info object.
 * fieldsToData writes nick, first and last name, email and city, then fixed empty strings and zero
 * bytes for everything else. dataToFields parses the reply after a status byte, and forData
 * selects this class for the basic user info subtype.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class IcqSubPacket_META_SET_BASIC_USERINFO extends IcqSubPacket {

    // C->S methods
    // ------------

    public IcqSubPacket_META_SET_BASIC_USERINFO() {
        super(Oscar.ICQ_META_DATA_REQ, Oscar.ICQ_META_SET_BASIC_USERINFO);
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {
        // The order of the string fields is fixed by the wire format, and dataToFields reads them
        // back in the same order.
        stream.writeStringLEWNTS(info.nick);
        stream.writeStringLEWNTS(info.fname);
        stream.writeStringLEWNTS(info.lname);
        stream.writeStringLEWNTS(info.email);
        stream.writeStringLEWNTS(info.city);
        stream.writeStringLEWNTS(null); // state
        stream.writeStringLEWNTS(null); // phones
        stream.writeStringLEWNTS(null); // fax
        stream.writeStringLEWNTS(null); // street
        stream.writeStringLEWNTS(null); // cellphone
        stream.writeStringLEWNTS(null); // zip code
        // The request ends with a short and two bytes, while the reply read below carries three
        // more bytes after the GMT byte.
        stream.writeShortLE(0); // country code
        stream.writeByte(0); // GMT
        stream.writeByte(0);
    }


    // S->C methods
    // ------------


    public IcqUserInfo info = new IcqUserInfo();

    /**
     * Set only when the status byte is not 0xa; info then keeps its defaults.
     */
    public boolean error;

    public void dataToFields(OscarPacketInputStream stream) {
        // A status byte of 0xa marks success; any other value stops parsing before the first
        // string.
        if (stream.readByte() != 0xa) {
            error = true;
            return;
        }

        info.nick = stream.readStringLEWNTS();
        info.fname = stream.readStringLEWNTS();
        info.lname = stream.readStringLEWNTS();
        info.email = stream.readStringLEWNTS();
        info.city = stream.readStringLEWNTS();
        // These strings are read only to move the stream past them, since info has no field for
        // them.
        stream.readStringLEWNTS(); // state
        stream.readStringLEWNTS(); // phones
        stream.readStringLEWNTS(); // fax
        stream.readStringLEWNTS(); // street
        stream.readStringLEWNTS(); // cellphone
        stream.readStringLEWNTS(); // zip code
        // The country is read from the reply, although the request side always writes 0 here.
        info.country = stream.readShortLE();
        stream.readByte(); // GMT
        info.authorizationFlag = stream.readByte();
        info.webaware = stream.readByte();
        stream.readByte(); // publish primary email
        stream.readByte(); // allow spam
    }

}
