/*
 * Reads big-endian and little-endian integers, length-prefixed strings and TLVs from an in-memory
 * byte array. Each multi-byte reader checks only its last byte for -1. That is enough because an
 * exhausted ByteArrayInputStream keeps returning -1, so a short read of any length yields -1.
 */
package com.syretec.protocol.oscar;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class OscarPacketInputStream extends ByteArrayInputStream
{
	public OscarPacketInputStream(byte[] buf)
	{
		super(buf);
	}

	public int readByte()
	{
		return this.read();
	}
	
	public int readShort()
	{
		int b1 = this.read();
		int b2 = this.read();
		if (b2 == -1)
		{
			return -1;
		}

		// The first byte is the high byte, so the bytes 0x01 0x02 give 0x0102 (258).
		return (b1 << 8) | b2;
	}
	
	public int readInt()
	{
		int b1 = this.read();
		int b2 = this.read();
		int b3 = this.read();
		int b4 = this.read();
		if (b4 == -1)
		{
			return -1;
		}

		return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
	}
	
	public long readLong() {
	        long b1 = this.read();
	        long b2 = this.read();
	        long b3 = this.read();
	        long b4 = this.read();
	        long b5 = this.read();
	        long b6 = this.read();
	        long b7 = this.read();
	        long b8 = this.read();
	        if (b8 == -1) return -1;
	        return (b1<<56) | (b2<<48) | (b3<<40) | (b4<<32) | (b5<<24) | (b6<<16) | (b7<<8) | b8;
    }

	public int readShortLE()
	{
		int b1 = this.read();
		int b2 = this.read();
		if (b2 == -1)
		{
			return -1;
		}

		// The first byte is the low byte, so the bytes 0x01 0x02 give 0x0201 (513).
		return b1 | (b2 << 8);
	}
	
	public int readIntLE() {
		int b1 = this.read();
        int b2 = this.read();
        int b3 = this.read();
        int b4 = this.read();
        if (b4 == -1) return -1;
        return b1 | (b2<<8) | (b3<<16) | (b4<<24);
    }

	public String readStringB()
	{
		// Takes a one-byte length (0 to 255) followed by that many bytes, decoded with the
		// platform default charset. If fewer bytes remain, the tail of the array stays zero.
		int len = this.readByte();
		if (len < 0)
		{
			return null;
		}

		byte[] data = new byte[len];
		try
		{
			this.read(data);
			
			return new String(data);

		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	public String readStringW()
	{
		int len = this.readShort();
		if (len < 0)
		{
			return null;
		}

		byte[] data = new byte[len];
		try
		{
			this.read(data);

			return new String(data);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public String readStringLEWNTS()
	{
		// The little-endian length counts a trailing terminator, so a length of 4 reads 3 text
		// bytes and then discards one more byte. A length of 0 or an end-of-stream -1 gives an
		// empty string and reads nothing further.
		int len = this.readShortLE();

		byte[] data = new byte[len > 0 ? len - 1 : 0];
		try
		{
			this.read(data);

			if (len > 0)
			{
				this.readByte();
			}

			return new String(data);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public OscarTLVInputStream readTLV()
	{
		// Returns null only when the type cannot be read. Otherwise it copies the value bytes into
		// a new stream that carries the type.
		int type = this.readShort();
		if (type == -1)
		{
			return null;
		}
		
		int len = this.readShort();

		byte[] data = new byte[len];
		try
		{
			this.read(data);
		}
		catch (IOException e)
		{
		}
		
		OscarTLVInputStream s = new OscarTLVInputStream(data);
		s.type = type;
		
		return s;
	}
}
