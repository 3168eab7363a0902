/*
 * Parses an incoming message: the cookie, the channel, the sender UIN, and a counted run of TLVs
 * from which 0x0F, 0x03 and 0x02 fill the three time fields; only on channel 1 is text then
 * unwrapped from TLV 0x02.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;
import com.lanmevex.dfcx.util.DConv;

public class OscarPacket_SRV_CLIENT_ICBM extends OscarPacketIn
{
	public int uin;
	public int channel;
	public long msgCookie;
	public String msg;
	public int timeF;
	public int time3;
	public int time2;
	
	public OscarPacket_SRV_CLIENT_ICBM ()
	{
	}
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		msgCookie = stream.readLong();
		channel = stream.readShort();
		uin = DConv.parseInt(stream.readStringB(), 0);
		stream.readShort();
		int enctlvCount = stream.readShort();
		for (int i=0; i < enctlvCount; i++)
		{
			OscarTLVInputStream tlv = stream.readTLV();
			
			if (tlv.type == 0x0F)
			{
				timeF = tlv.readInt();
			}
			
			if (tlv.type == 0x03)
			{
				time3 = tlv.readInt();
			}

			if (tlv.type == 0x02)
			{
				time2 = tlv.readInt();
			}
		}
		
		if (channel == 1)
		{
			OscarTLVInputStream tlv = stream.readTLV();
			
			if (tlv.type != 0x02)
			{
				// On any layout mismatch the method returns with msg untouched, so it stays null
				// on a fresh object.
				return;
			}
			
			tlv.readTLV();
			tlv = tlv.readTLV();
			
			if (tlv.type != 0x0101)
			{
				return;
			}
			
			tlv.readShort();
			tlv.readShort();
			
			msg = tlv.readString();
		}
	}
}
