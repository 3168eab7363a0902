/*
 * Builds a new-account request: TLV 0x01 holds a fixed header, the password as written by
 * writeStringLEWNTS and some trailing values, and an optional TLV 0x09 carries the code.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

public class OscarPacket_CLI_REGISTRATION_REQUEST extends OscarPacketOut
{
	String pwd;
	String code;
	
	public OscarPacket_CLI_REGISTRATION_REQUEST (String pwd, String code)
	{
		super(Oscar.SNAC_CLI_REGISTRATION_REQUEST);
		this.pwd = pwd;
		this.code = code;
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		// codeFlag is 0x3c380000 when no code is given and 0 when one is, and it is written three
		// times: twice in a row and once after the password.
		int codeFlag = 0x3c380000;
		
		if (code != null)
		{
			codeFlag = 0;
		}
		
		OscarTLVOutputStream tlv = new OscarTLVOutputStream(0x01);
		tlv.writeInt(0);
		tlv.writeShort(0x2800);	
		tlv.writeShort(0x0300);
		tlv.writeInt(0);
		tlv.writeInt(0);
		tlv.writeInt(codeFlag);
		tlv.writeInt(codeFlag);
		tlv.writeInt(0);			
		tlv.writeInt(0);			
		tlv.writeInt(0);
		tlv.writeInt(0);
		tlv.writeStringLEWNTS(pwd);
		tlv.writeInt(codeFlag);		
		tlv.writeShort(0xf207);		
		tlv.writeShort(0);
		
		stream.writeTLV(tlv);
		
		// Without a code, only TLV 0x01 is sent.
		if (code != null)
		{
			tlv.reset(0x09);
			tlv.writeString(code);
			stream.writeTLV(tlv);
		}
	}
	
	public String toDebugString ()
	{
		return super.toDebugString() + " CLI_REGISTRATION_REQUEST"; 
	}
}
