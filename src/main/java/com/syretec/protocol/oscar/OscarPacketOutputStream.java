package com.syretec.protocol.oscar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes the same encodings that OscarPacketInputStream reads into a growing in-memory buffer.
 * Writing to memory does not fail, so the IOException from write(byte[]) is swallowed and callers
 * need no try blocks. TLV bodies are built separately in an OscarTLVOutputStream and then copied
 * in after a type and length header.
 */
public class OscarPacketOutputStream extends ByteArrayOutputStream
{
	@Override
	public void write(byte[] buf)
	{
		try
		{
			super.write(buf);
		}
		catch (IOException e)
		{
		}
	}

	public void writeByte(int i)
	{
		this.write(i);
	}

	public void writeShort(int i)
	{
		// Writes the high byte first, so 0x1234 becomes 0x12 0x34; writeShortLE gives 0x34 0x12.
		this.write((i >> 8) & 0xff);
		this.write(i & 0xff);
	}
	
	public void writeInt(int i)
	{
		this.write((i >> 24) & 0xff);
		this.write((i >> 16) & 0xff);
		this.write((i >> 8) & 0xff);
		this.write(i & 0xff);
	}
	
	public void writeLong(long i)
	{
		this.write((int)((i >> 56) & 0xffL));
		this.write((int)((i >> 48) & 0xffL));
		this.write((int)((i >> 40) & 0xffL));
		this.write((int)((i >> 32) & 0xffL));
		this.write((int)((i >> 24) & 0xffL));
		this.write((int)((i >> 16) & 0xffL));
		this.write((int)((i >> 8) & 0xffL));
		this.write((int)(i & 0xffL));
	}

	public void writeShortLE(int i)
	{
		this.write(i & 0xff);
		this.write((i >> 8) & 0xff);
	}
	
	public void writeIntLE(int i)
	{
		this.write(i & 0xff);
		this.write((i >> 8) & 0xff);
		this.write((i >> 16) & 0xff);
		this.write((i >> 24) & 0xff);
	}
	
	public void writeString(String s)
	{
		this.write(s.getBytes());
	}
	
	public void writeStringB(String s)
	{
		byte[] b = s.getBytes();
		// The length takes one byte, so only its low 8 bits survive for strings longer than 255
		// bytes.
		this.writeByte(b.length);

		this.write(b);
	}

	public void writeStringW(String s)
	{
		byte[] b = s.getBytes();
		this.writeShort(b.length);

		this.write(b);
	}

	public void writeStringZ(String s)
	{
		this.write(s.getBytes());
		this.write(0);
	}

	public void writeStringLEWNTS(String s)
	{
		if (s == null)
			s = "";

		// The length counts the terminator, so "ab" becomes 03 00 'a' 'b' 00, and null becomes 01
		// 00 00.
		this.writeShortLE(s.getBytes().length + 1);
		this.writeStringZ(s);
	}
	
	public void writeTLV(OscarTLVOutputStream s)
	{
		this.writeShort(s.type);
		// size() is the number of bytes in the TLV body, so the body must be complete before this
		// call.
		this.writeShort(s.size());
		
		try
		{
			s.writeTo(this);
		}
		catch (IOException e)
		{
		}
	}

	public void writeTLVLE(OscarTLVOutputStream s)
	{
		this.writeShortLE(s.type);
		this.writeShortLE(s.size());

		try
		{
			s.writeTo(this);
		}
		catch (IOException e)
		{
		}
	}
}
