/*
 * Builds a status change: a 4-byte status, optionally followed by a description and, if non-zero,
 * a 4-byte time.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketOutputStream;

import java.io.IOException;

public class GaduPacketOut_new_status extends GaduPacketOut {
	public int status;
	public String description;
	public int time; // written only when not zero
	
	public GaduPacketOut_new_status(int status, String description) {
		type = GaduPacket.GG_OUT_NEW_STATUS;
		this.status = status;
		// Limits the description to 70 characters, e.g. a 100-character text becomes its first 67
		// characters plus "...". The limit is applied only here, so a later assignment to
		// description skips it.
		if (description != null && description.length() > 70)
			description = description.substring(0, 67) + "...";
		this.description = description;
	}
	
	public void fieldsToData(GaduPacketOutputStream os) {
		try {
			os.writeGaduInt(status);
			if (description != null) {
				os.writeGaduString(description);
				if (time != 0) os.writeGaduInt(time);
			}
		} catch (IOException e) {
		}
	}
	
	public String toDebugString() {
		String str = super.toDebugString();
		str += ", status: " + Integer.toHexString(status) + ", info: " + description;
		return str;
	}
}
