/*
 * Parses a redirect reply made of three TLVs in order: 0x01, then 0x05 holding "host:port", then
 * 0x06, whose bytes become cookie; error starts true and is cleared only after all three parse.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;

public class OscarPacket_SRV_COOKIE extends OscarPacketIn
{
	public String host;
	public int port;
	public boolean error;
	public byte[] cookie;
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		error = true;
		
		OscarTLVInputStream tlv;
		
		if ((tlv = stream.readTLV()) == null)
		{
			return;
		}
		
		if (tlv.type != 0x01)
		{
			return;
		}
		
		OscarTLVInputStream tlv1;
		
		if ((tlv1 = stream.readTLV()) == null)
		{
			return;
		}
		
		if (tlv1.type != 0x05)
		{
			return;
		}
		
		String str = tlv1.readString();
		// Splits at the first colon: "example:5190" gives host "example" and port 5190, while
		// "a:b:1" fails the port parse.
		int ipos = str.indexOf(':');
		
		if (ipos == -1)
		{
			return;
		}
		
		host = str.substring(0, ipos);
		str = str.substring(ipos+1);
		
		try
		{
			port = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			// host stays set here even though error remains true.
			return;
		}
		
		OscarTLVInputStream tlv2;
		
		if ((tlv2 = stream.readTLV()) == null)
		{
			return;
		}
		
		if (tlv2.type != 0x06)
		{
			return;
		}
		
		cookie = tlv2.readBytes();
		
		error = false;
	}
}
