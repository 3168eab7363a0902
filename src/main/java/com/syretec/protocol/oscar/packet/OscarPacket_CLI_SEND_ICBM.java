/*
 * Sends text on channel 1: the cookie, the recipient UIN as a decimal string, then TLV 0x02
 * nesting TLVs 0x0501 and 0x0101 (the text), and an empty TLV 0x06.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

public class OscarPacket_CLI_SEND_ICBM extends OscarPacketOut
{
	public int recUin;
	public String msg;
	public long msgCookie;
	
	public OscarPacket_CLI_SEND_ICBM(int recUin, String msg)
	{
		super(Oscar.SNAC_CLI_SEND_ICBM);
		this.recUin = recUin;
		this.msg = msg;
		// Taken at construction, so two packets built in the same millisecond share a cookie.
		this.msgCookie = System.currentTimeMillis();
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		stream.writeLong(msgCookie);
		stream.writeShort(1);
		stream.writeStringB("" + recUin);
		
		if (msg.length() > 7000)
		{
			// Truncation replaces the msg field itself: a 7500-char message keeps its first 7000
			// chars.
			msg = msg.substring(0, 7000);
		}
		
		OscarTLVOutputStream msgTlv = new OscarTLVOutputStream(0x02);
		OscarTLVOutputStream tlv = new OscarTLVOutputStream(0x0501);
		tlv.writeByte(0x01);
		msgTlv.writeTLV(tlv);
		tlv.reset(0x0101);
		tlv.writeShort(0x0000);
		tlv.writeShort(0xFFFF);
		// OscarPacket_SRV_CLIENT_ICBM unwraps this same 0x02/0x0101 nesting and skips these two
		// shorts.
		tlv.writeString(msg);
		msgTlv.writeTLV(tlv);
		
		stream.writeTLV(msgTlv);
		msgTlv.reset(0x06);
		stream.writeTLV(msgTlv);
	}
}
