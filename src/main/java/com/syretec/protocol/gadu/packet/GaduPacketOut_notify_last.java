/*
 * Builds the final contact-list packet from contacts[pos] through the last element. Each contact
 * is written as a 4-byte number and a user-type byte.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduPacketOutputStream;
import com.syretec.protocol.gadu.GaduUserInfo;

public class GaduPacketOut_notify_last  extends GaduPacketOut {
	
	GaduUserInfo[] contacts;
	int pos;
	
	public GaduPacketOut_notify_last(GaduUserInfo[] contacts, int pos) {
		type = GaduPacket.GG_OUT_NOTIFY_LAST;
		this.contacts = contacts;
		this.pos = pos;
	}
	
	public void fieldsToData(GaduPacketOutputStream os) {
		// pos 0 writes every contact; pos equal to contacts.length writes none.
		for (int i = 0; i < contacts.length - pos; i++) {
			os.writeGaduInt(contacts[i + pos].number);
			os.writeGaduByte((byte) Gadu.GG_USER_NORMAL);
		}
	}
}
