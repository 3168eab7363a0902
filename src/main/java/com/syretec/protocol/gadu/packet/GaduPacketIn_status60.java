/*
 * Parses the newer status-change layout: a 4-byte number, one status byte, 9 skipped bytes, and an
 * optional null-terminated description.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;
import com.syretec.protocol.gadu.GaduUtil;

public class GaduPacketIn_status60 extends GaduPacketIn {
	public int number, status;
	public String description;
	public int time;
	
	public GaduPacketIn_status60() { 
		type = GaduPacket.GG_IN_STATUS;
	}
	
	public void dataToFields(GaduPacketInputStream is) {
		// Payloads under 5 bytes leave every field at its default.
		if (is.available() < 5) return;
		number = is.readGaduInt();
		// Keeps only the low 24 bits, e.g. 0x12345678 becomes 0x345678.
		number = number & 0xffffff;
		status = is.readGaduByte();
		is.skip(9);
		
		// The description is read only for description statuses with bytes remaining.
		if (GaduUtil.isDescStatus(status) && is.available() > 0) 
			description = is.readGaduNullTermString();
	}
	
	public String toDebugString() {
		String str = super.toDebugString();
		
		return str += ", gg: " + String.valueOf(number) + ", status: 0x" + GaduUtil.toHexString(status, 2) + 
			", info: " + description;
	}
	
}
