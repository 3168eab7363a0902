/*
 * Builds the login packet on channel 0x01 rather than as a SNAC: a leading int 1, then TLVs with
 * the UIN, the password after OscarUtil.hashPassword, a fixed client string, several short values,
 * and language and country codes.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;
import com.syretec.protocol.oscar.OscarUtil;

public class OscarPacket_CLI_IDENT extends OscarPacketOut
{
	private String uin;
	private String pwd;
	
	public OscarPacket_CLI_IDENT (String uin, String pwd)
	{
		super((byte)0x01);
		this.uin = uin;
		this.pwd = pwd;
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		stream.writeInt(1);
		
		// One TLV buffer is reused, and each reset starts the next TLV, so every writeTLV must run
		// before the following reset.
		OscarTLVOutputStream tlv = new OscarTLVOutputStream(0x01);
		tlv.writeString(uin);
		stream.writeTLV(tlv);

		tlv.reset(0x02);
		tlv.write(OscarUtil.hashPassword(pwd));
		stream.writeTLV(tlv);
		
		tlv.reset(0x03);
		tlv.writeString("ICQ Inc. Product of ICQ (TM).2000b.4.65.1.3281.85");
		stream.writeTLV(tlv);
		
		tlv.reset(0x16);
		tlv.writeShort(0x010a);
		stream.writeTLV(tlv);
		
		tlv.reset(0x17);
		tlv.writeShort(0x04);
		stream.writeTLV(tlv);
		
		tlv.reset(0x18);
		tlv.writeShort(0x41);
		stream.writeTLV(tlv);

		tlv.reset(0x19);
		tlv.writeShort(0x01);
		stream.writeTLV(tlv);
		
		tlv.reset(0x1A);
		tlv.writeShort(0x0cd1);
		stream.writeTLV(tlv);
		
		tlv.reset(0x14);
		// Unlike the short values around it, TLV 0x14 takes a full int.
		tlv.writeInt(0x55);
		stream.writeTLV(tlv);
		
		tlv.reset(0x0F);
		tlv.writeString("en");
		stream.writeTLV(tlv);
		
		tlv.reset(0x0E);
		tlv.writeString("us");
		stream.writeTLV(tlv);
	}
}
