/*
 * Reads little-endian ints, single bytes and zero-terminated strings from one packet's bytes.
 */
package com.syretec.protocol.gadu;

import java.io.ByteArrayInputStream;

public class GaduPacketInputStream extends ByteArrayInputStream
{
    public GaduPacketInputStream(byte[] buf)
    {
        super(buf);
    }

    public int readGaduInt()
    {
        int byte0 = read();
        int byte1 = read();
        int byte2 = read();
        int byte3 = read();

        if (byte3 == -1)
            return -1;

        // Little-endian: the bytes 01 02 00 00 give 0x0201, which is 513.
        return byte0 | (byte1 << 8) | (byte2 << 16) | (byte3 << 24);
    }

    public String readGaduNullTermString()
    {
        return readGaduNullTermString(2000);
    }

    public String readGaduNullTermString(final int maxLen)
    {
        byte[] tmp = new byte[maxLen];
        int i = 0;
        int val;

        // Stops at a zero byte, at the end of the buffer (where read() returns -1) or after maxLen
        // bytes, leaving any rest of the string unread.
        while (i < tmp.length && (val = read()) > 0)
            tmp[i++] = (byte) val;

        return GaduUtil.bytesToString(tmp, 0, i);
    }

    public int readGaduByte()
    {
        return read();
    }
}
