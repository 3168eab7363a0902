/*
 * Outgoing keep-alive with a type code and an empty payload.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketOutputStream;

public class GaduPacketOut_ping extends GaduPacketOut {
	public GaduPacketOut_ping() {
		type = GaduPacket.GG_OUT_PING;
	}
	public void fieldsToData(GaduPacketOutputStream os) {
	}
}
