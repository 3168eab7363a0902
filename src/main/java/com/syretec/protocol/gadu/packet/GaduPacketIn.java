/*
 * Base for incoming packets, requiring each subclass to parse its payload.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;

public abstract class GaduPacketIn extends GaduPacket {

	public abstract void dataToFields(GaduPacketInputStream is);
}
