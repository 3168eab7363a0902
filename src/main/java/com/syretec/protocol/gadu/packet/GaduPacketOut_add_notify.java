/*
 * Outgoing request to add one number to the watched contacts, sent as a 4-byte number followed by
 * one user-type byte.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduPacketOutputStream;

public class GaduPacketOut_add_notify  extends GaduPacketOut {
	
	int ggNumber;
	
	public GaduPacketOut_add_notify(int number) {
		type = GaduPacket.GG_OUT_ADD_NOTIFY;
		ggNumber = number;
	}
	
	public void fieldsToData(GaduPacketOutputStream os) {
		os.writeGaduInt(ggNumber);
		os.writeGaduByte((byte) Gadu.GG_USER_NORMAL);
	}
}
