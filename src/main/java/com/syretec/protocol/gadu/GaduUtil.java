package com.syretec.protocol.gadu;

import com.lanmevex.dfcx.util.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class GaduUtil {
	public static DLog log;

	static final long UINT_MASK = 0xFFFFFFFFL; 

	/**
	 * converts 4 bytes from byte[] into integer (gadu number format)
	 */
	public static int readGaduInt(byte[] buff, int start) {
		return (buff[start + 0] & 0xFF) | (buff[start + 1] & 0xFF) << 8
				| (buff[start + 2] & 0xFF) << 16 | (buff[start + 3] & 0xFF) << 24;
	}
	public static int readGaduInt(InputStream is) throws IOException {
		int b1 = is.read();
		int b2 = is.read();
		int b3 = is.read();
		int b4 = is.read();
		if (b4 == -1) return -1;
		return b1 | b2 << 8 | b3 << 16 | b4 << 24;
	}

	public static void writeGaduInt(byte[] buff, int pos, int val) {
		buff[pos + 0] = (byte) (val & 0xFF);
		buff[pos + 1] = (byte) ((val >> 8) & 0xFF);
		buff[pos + 2] = (byte) ((val >> 16) & 0xFF);
		buff[pos + 3] = (byte) ((val >> 24) & 0xFF);
	}

	/**
	 * encodes the password bytes as letters, two per byte (low nibble first)
	 * 
	 * @param passwd -
	 *            password to encode
	 */
	public static String hidePwd(String passwd) {
		byte pwdBytes[] = stringToBytes(passwd);
		String ret = "";
		for (int i = 0; i < pwdBytes.length; i++) {
			int b = pwdBytes[i];
			if (b < 0)
				b = 256 + b;
			ret += (char) ((b & 0xF) + 'A');
			ret += (char) ((b >> 4) + 'A');
		}
		return ret;
	}

	/**
	 * decodes a string produced by hidePwd
	 */
	public static String showPwd(String text) {
		byte tmpBuff[] = new byte[text.length() / 2];
		for (int i = 0; i < text.length(); i += 2)
			tmpBuff[i / 2] = (byte) (text.charAt(i) - 'A' | ((text.charAt(i + 1)
					- 'A' << 4)));
		return bytesToString(tmpBuff);
	}

	/**
	 * Login hash of the password with the seed sent by the server.
	 */
	public static int loginHash(String password, int seed) {
		byte[] passwordBytes = password.getBytes();

		long y = seed & UINT_MASK, x = 0, rot;
		for (int i = 0; i < passwordBytes.length; ++i) {
			// keeps the bits left in x by the previous round
			x = (x & ~0xFFL) | ((long) passwordBytes[i] & 0xFF);
			y ^= x;
			y &= UINT_MASK;
			y += x;
			y &= UINT_MASK;
			x <<= 8;
			x &= UINT_MASK;
			y ^= x;
			y &= UINT_MASK;
			x <<= 8;
			x &= UINT_MASK;
			y -= x;
			y &= UINT_MASK;
			x <<= 8;
			x &= UINT_MASK;
			y ^= x;
			y &= UINT_MASK;
			// 32-bit left rotation
			rot = y & 0x1f;
			y = ((y << (int) rot) | (y >> (int) (0x20 - rot))) & UINT_MASK;
		}
		return (int) y;
	}

	/**
	 * hash of the two strings joined together
	 * 
	 * @param email
	 * @param pwd
	 */
	public static int httpHash(String email, String pwd) {
		return httpHash(email + pwd);
	}

	public static int httpHash(String s) {
		byte tab[] = s.getBytes();
		int x, y = -1;
		for (int i = 0; i < tab.length; i++) {
			x = (tab[i] & 0xFF);
			int tmp = (x ^ y) + (x << 0x8);
			y = ((tmp << 0x8) | ((tmp >> 0x18) & 0xFF));
		}
		return Math.abs(y);
	}

	public static Date intToDate(int i) {
		return new Date(((long) i * 1000));
	}

	public static boolean isDescStatus(int status) {
		status = status & 0xff;
		return (status == Gadu.GG_STATUS_AVAIL_DESC || status == Gadu.GG_STATUS_NOT_AVAIL_DESC
				|| status == Gadu.GG_STATUS_BUSY_DESC || status == Gadu.GG_STATUS_INVISIBLE_DESC);
	}

	public static String bytesToString(byte[] buff) {
		return bytesToString(buff, 0, buff.length);
	}

	public static String bytesToString(byte[] buff, int offset, int len) {
		try {
			return new String(buff, offset, len, Gadu.GG_CHARSET);
		} catch (UnsupportedEncodingException e) {
			try {
				return new String(buff, offset, len, Gadu.GG_CHARSET_OLD);
			} catch (UnsupportedEncodingException e1) {
				return new String(buff);
			}
		}
	}

	public static byte[] stringToBytes(String str) {
		try {
			return str.getBytes(Gadu.GG_CHARSET);
		} catch (UnsupportedEncodingException e) {
			try {
				return str.getBytes(Gadu.GG_CHARSET_OLD);
			} catch (UnsupportedEncodingException e1) {
				return str.getBytes();
			}
		}
	}

	public static int parseInt(String str, int defaultVal) {
		int val;
		try {
			val = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			val = defaultVal;
		}

		return val;
	}

	/**
	 * Converts integer value to hex formatted string, padded on the left with
	 * zeros if it is shorter than len chars.
	 * 
	 * @param val
	 *            - value to convert.
	 * @param len
	 *            - minimal length of output string.
	 * @return hex formatted string padded to len number of chars.
	 */
	public static String toHexString(int val, int len) {
		String tmp = Integer.toHexString(val);
		while (tmp.length() < len) {
			tmp = "00000000" + tmp;
			if (tmp.length() > len)
				tmp = tmp.substring(tmp.length() - len, tmp.length());
		}
		return tmp;
	}
}
