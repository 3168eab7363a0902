/*
 * Parses a contact-status reply into an array of entries, reading records until a status byte of
 * -1 is met.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduContactInfo;
import com.syretec.protocol.gadu.GaduPacketInputStream;
import com.syretec.protocol.gadu.GaduUtil;

import java.util.Vector;

public class GaduPacketIn_notify_reply60 extends GaduPacketIn {
	public GaduContactInfo[] infos;
	
	public void dataToFields(GaduPacketInputStream is) {
		Vector v = new Vector();
		while (true) {
			GaduContactInfo info = new GaduContactInfo();
			// Keeps the low 28 bits of the number and drops the top four flag bits.
			info.number = is.readGaduInt() & 0xFFFFFFF;
			info.status = is.readGaduByte();
			if (info.status == -1) break; // empty entry, probably end
			// Each entry has 9 bytes after its status byte.
			is.skip(9);
			
			v.addElement(info);
			
			if (GaduUtil.isDescStatus(info.status)) {
				int len = (is.readGaduByte() & 0xff);
				int startPos = is.available();
				
				info.statusInfo = is.readGaduNullTermString(len);
				// Skips whatever is left of the len-byte description field, e.g. len 10 with 6
				// bytes consumed by the string skips 4.
				is.skip(len - (startPos - is.available()));
			}
		}
		
		infos = new GaduContactInfo[v.size()];
		v.copyInto(infos);
	}
	
	public String toDebugString() {
		return super.toDebugString();
	}
}
