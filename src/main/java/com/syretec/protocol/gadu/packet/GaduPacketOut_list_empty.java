/*
 * Outgoing notice that the contact list is empty; it has a type code and no payload.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketOutputStream;

public class GaduPacketOut_list_empty extends GaduPacketOut {
	public GaduPacketOut_list_empty() {
		type = GaduPacket.GG_OUT_LIST_EMPTY;
	}
	public void fieldsToData(GaduPacketOutputStream os) {
	}
}
