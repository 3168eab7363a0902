/*
 * Base for outgoing packets, requiring each subclass to build its payload.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketOutputStream;

public abstract class GaduPacketOut extends GaduPacket {
	public abstract void fieldsToData(GaduPacketOutputStream os);
}
