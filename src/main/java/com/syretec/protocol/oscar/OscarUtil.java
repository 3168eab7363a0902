/*
 * Holds a shared static log and two helpers. One reads a big-endian short from any InputStream.
 * The other pair XORs password bytes with a repeating 16-entry table.
 */
package com.syretec.protocol.oscar;

import com.lanmevex.dfcx.util.DLog;

import java.io.IOException;
import java.io.InputStream;

public class OscarUtil
{
	public static DLog log;
	
	public static int readShort(InputStream s) throws IOException
	{
		int b1 = s.read();
		int b2 = s.read();
		if (b2 == -1)
		{
			return -1;
		}

		return (b1 << 8) | b2;
	}
	
	static int[] hash = new int[] {0xF3, 0x26, 0x81, 0xC4, 0x39, 0x86, 0xDB, 0x92, 0x71, 0xA3, 0xB9, 0xE6, 0x53, 0x7A, 0x95, 0x7C};

	public static byte[] hashPassword(String pass)
	{
		byte[] data = pass.getBytes();

		for (int i = 0; i < data.length; i++)
		{
			// The table index wraps, so byte 17 (index 16) uses hash[0]. Because XOR applied twice
			// restores a byte, unhashPassword undoes this.
			data[i] = (byte) (data[i] ^ hash[i % hash.length]);
		}
		
		return data;
	}

	public static String unhashPassword(byte[] s)
	{
		byte[] data = new byte[s.length];

		for (int i = 0; i < s.length; i++)
		{
			data[i] = (byte) (s[i] ^ hash[i % hash.length]);
		}
		
		return new String(data);
	}
}
