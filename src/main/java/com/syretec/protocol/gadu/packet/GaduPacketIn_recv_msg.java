/*
 * Parses an incoming chat message: sender, sequence, send time and message class as 4-byte ints,
 * followed by the null-terminated text.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;
import com.syretec.protocol.gadu.GaduUtil;

import java.util.Date;

public class GaduPacketIn_recv_msg extends GaduPacketIn {
	public int sender, seq, msgClass;
	public Date time;
	public String message;
	
	public GaduPacketIn_recv_msg() {
		type = GG_IN_RECV_MSG;
	}

	public void dataToFields(GaduPacketInputStream is) {
		sender = is.readGaduInt();
		seq = is.readGaduInt();
		// The wire value is in seconds and is multiplied by 1000 into milliseconds, e.g. 60
		// becomes 60000 ms after the epoch.
		time = GaduUtil.intToDate(is.readGaduInt());
		msgClass = is.readGaduInt();
		message = is.readGaduNullTermString();
	}
	
	/**
	 * Leaves the message text out of the debug output.
	 */
	public String toDebugString() {
		String str = super.toDebugString();
		
		str += ", sender: " + sender + ", seq: " + seq + ", time: " + time +
			", class: " + msgClass;
		
		return str;
	}
}
