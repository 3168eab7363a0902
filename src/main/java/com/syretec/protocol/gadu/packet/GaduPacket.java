/*
 * Base type for every packet: a numeric type code plus the raw payload bytes. Subclasses override
 * dataToFields(GaduPacketInputStream) to parse a payload or fieldsToData(GaduPacketOutputStream)
 * to build one. The no-argument fieldsToData() fills data from the fields. The no-argument
 * dataToFields() parses the current data, so data must be set before calling it. forType picks the
 * subclass for an incoming type code.
 */
package com.syretec.protocol.gadu.packet;

import com.syretec.protocol.gadu.GaduPacketInputStream;
import com.syretec.protocol.gadu.GaduPacketOutputStream;
import com.syretec.protocol.gadu.GaduUtil;

public class GaduPacket {
	/**
	 * Codes for packets sent to the server. They overlap with the incoming codes (0x02 is both
	 * GG_OUT_NEW_STATUS and GG_IN_STATUS), so a code only has meaning together with its direction.
	 */
	public static int 
	GG_OUT_NEW_STATUS     = 0x02,
	GG_OUT_PONG     	   = 0x07,
	GG_OUT_PING     	   = 0x08,
	GG_OUT_SEND_MSG 	   = 0x0b,
	GG_OUT_LOGIN            = 0x0c,
	GG_OUT_ADD_NOTIFY       = 0x0d,
	GG_OUT_REMOVE_NOTIFY    = 0x0e,
	GG_OUT_NOTIFY_FIRST     = 0x0f,
	GG_OUT_NOTIFY_LAST      = 0x10,
	GG_OUT_LIST_EMPTY       = 0x12,
	GG_OUT_LOGIN_EXT        = 0x13,
	GG_OUT_PUBDIR50_REQUEST = 0x14,
	GG_OUT_LOGIN60          = 0x15,
	GG_OUT_USERLIST_REQUEST = 0x16;

	/**
	 * Codes for packets received from the server; forType compares against these.
	 */
	public static int 
	GG_IN_WELCOME           = 0x01,
	GG_IN_STATUS            = 0x02,
	GG_IN_LOGIN_OK          = 0x03,
	GG_IN_SEND_MSG_ACK      = 0x05,
	GG_IN_LOGIN_FAILED      = 0x09,
	GG_IN_RECV_MSG          = 0x0a,
	GG_IN_DISCONNECTING     = 0x0b,
	GG_IN_NOTIFY_REPLY      = 0x0c,
	GG_IN_PUBDIR50_REPLY    = 0x0e,
	GG_IN_STATUS60          = 0x0f,
	GG_IN_USERLIST_REPLY    = 0x10,
	GG_IN_NOTIFY_REPLY60    = 0x11;

	
	public int type;
	
	public byte[] data;
	
	public String toDebugString() {
		// Keeps only the simple class name, e.g. "a.b.GaduPacketIn_status" becomes
		// "GaduPacketIn_status". Reading data.length below requires data to be non-null.
		String className = getClass().getName();
		int dotPos = className.lastIndexOf('.');
		if (dotPos != -1) className = className.substring(dotPos + 1);
		return (new StringBuffer())
		.append(className)
		.append(", type: 0x")
		.append(GaduUtil.toHexString(type, 2))
		.append(", len: ")
		.append(data.length)
		.toString();
	}

	public String dumpData() {
		String dataStr = "";
		for(int i = 0; i < data.length; i++){
			// A negative byte gives a sign-extended hex string, e.g. -1 gives "ffffffff", which is
			// cut to its last two characters "ff"; a single digit such as 5 is padded to "05".
			String tmpStr = Integer.toHexString(data[i]);

			if(tmpStr.length() == 1){
				tmpStr = "0" + tmpStr;
			}else if(tmpStr.length() > 2){
				tmpStr = tmpStr.substring(tmpStr.length() - 2, tmpStr.length());
			}

			dataStr = dataStr + tmpStr + " ";
		}
		return dataStr;
	}
	
	/**
	 * Any other code, e.g. GG_IN_LOGIN_OK, gets a plain GaduPacket whose parser does nothing.
	 * GaduPacketIn_welcome and GaduPacketIn_notify_reply60 leave type at 0, so the caller may need
	 * to assign it.
	 */
	public static GaduPacket forType (int type){
		if (type == GG_IN_WELCOME) return new GaduPacketIn_welcome();
		if (type == GG_IN_NOTIFY_REPLY60) return new GaduPacketIn_notify_reply60();
		if (type == GG_IN_STATUS) return new GaduPacketIn_status();
		if (type == GG_IN_STATUS60) return new GaduPacketIn_status60();
		if (type == GG_IN_RECV_MSG) return new GaduPacketIn_recv_msg();
		if (type == GG_IN_DISCONNECTING) return new GaduPacketIn_disconnecting();
		if (type == GG_IN_PUBDIR50_REPLY) return new GaduPacketIn_pubdir50_reply();
		if (type == GG_IN_USERLIST_REPLY) return new GaduPacket_userlist();
		return new GaduPacket();
	}
	
	public void dataToFields(GaduPacketInputStream is) {
	}
	
	public void fieldsToData(GaduPacketOutputStream os) {
	}
	
	/**
	 * Serialises into a fresh stream and replaces data with the result.
	 */
	public void fieldsToData() {
		GaduPacketOutputStream os = new GaduPacketOutputStream();
		fieldsToData(os);
		data = os.toByteArray();
	}
	
	public void dataToFields() {
		// Parses whatever data holds now; data must be non-null.
		GaduPacketInputStream is = new GaduPacketInputStream(data); 
			dataToFields(is);
	}
	
}
