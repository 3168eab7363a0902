/*
 * Holds one TLV value and its type. readBytes and readString consume everything still unread, so
 * they suit values that fill the whole TLV.
 */
package com.syretec.protocol.oscar;

import java.io.IOException;

public class OscarTLVInputStream extends OscarPacketInputStream
{
	public int type;
	
	public OscarTLVInputStream(byte[] buf)
	{
		super(buf);
	}
	
	public String readString()
	{
		return new String(this.readBytes());
	}
	
	public byte[] readBytes()
	{
		byte[] data = new byte[this.available()]; 
		try
		{
			this.read(data);
		}
		catch (IOException e)
		{
		}

		return data;
	}
}
