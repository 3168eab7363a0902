/*
 * Parses a contact status change: a 4-byte number, a 4-byte status and an optional null-terminated
 * description.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;
import com.syretec.protocol.gadu.GaduUtil;

public class GaduPacketIn_status extends GaduPacketIn {
	public int number, status;
	public String description;
	public int time;
	
	public GaduPacketIn_status() { 
		type = GaduPacket.GG_IN_STATUS;
	}
	
	public void dataToFields(GaduPacketInputStream is) {
		// Payloads under 5 bytes leave every field at its default.
		if (is.available() < 5) return;
		number = is.readGaduInt();
		status = is.readGaduInt();
		
		// A description is read only for description statuses (judged on the low byte) when bytes
		// remain; otherwise it stays null.
		if (GaduUtil.isDescStatus(status) && is.available() > 0) 
			description = is.readGaduNullTermString();
	}
	
	public String toDebugString() {
		String str = super.toDebugString();
		
		return str += ", status: " + Integer.toHexString(status) + 
			", info: " + description;
	}
	
}
