/*
 * Incoming disconnect notice; it has no payload fields, so parsing reads nothing.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;

public class GaduPacketIn_disconnecting extends GaduPacketIn {

	public GaduPacketIn_disconnecting(){
		type = GaduPacket.GG_IN_DISCONNECTING;
	}

	public void dataToFields(GaduPacketInputStream is) {
	}
}
