/*
 * Incoming acknowledgement shared by four info-set reply subtypes; it reads only the status byte
 * and sets error when that byte is not 0xa.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;

public class IcqSubPacket_META_SET_INFO_ACK extends IcqSubPacket {

    boolean error;

    public void dataToFields(OscarPacketInputStream stream) {
        if (stream.readByte() != 0xa) {
            error = true;
            return;
        }
    }

    public String toDebugString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toDebugString());

        sb
          .append("\n    META_SET_INFO_ACK")
          .append(" error=").append(error)
        ;
        return sb.toString();
    }
}
