/*
 * Builds packet bytes in memory: little-endian ints and shorts, single bytes, zero-terminated
 * strings and address bytes in swapped order.
 */
package com.syretec.protocol.gadu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class GaduPacketOutputStream extends ByteArrayOutputStream
{
    /* writes int in little endian byte order */
    public void writeGaduInt(final int src)
    {
        // For example, 0x12345678 is written as 78 56 34 12.
        write(src & 0xFF);
        write((src >> 8) & 0xFF);
        write((src >> 16) & 0xFF);
        write((src >> 24) & 0xFF);
    }

    public void writeGaduShort(final short src)
    {
        write(src & 0xFF);
        write((src >> 8) & 0xFF);
    }

    /* writes only one byte of given source */
    public void writeGaduByte(byte src)
    {
        write(src);
    }

    public void writeGaduString(final String src) throws IOException
    {
        // The trailing 0 is the byte that GaduPacketInputStream.readGaduNullTermString stops at.
        write(GaduUtil.stringToBytes(src));
        // write null terminator
        write(0);
    }

    public void writeGaduIP(final InetAddress addr) throws IOException
    {
        byte[] addrBytes = addr.getAddress();

        //reverse byte order
        byte tmp = addrBytes[0];
        addrBytes[0] = addrBytes[3];
        addrBytes[3] = tmp;

        tmp = addrBytes[1];
        addrBytes[1] = addrBytes[2];
        addrBytes[2] = tmp;

        write(addrBytes);
    }
}
