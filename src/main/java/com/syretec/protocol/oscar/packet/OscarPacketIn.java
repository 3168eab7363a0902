/*
 * Base for receive-only packets: it makes every subclass implement dataToFields.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;

public abstract class OscarPacketIn extends OscarPacket {

    protected abstract void dataToFields(OscarPacketInputStream in);

}
