/*
 * Builds and parses FLAP frames, with SNAC headers on the SNAC data channel. buildPacket writes
 * the 6-byte FLAP header and, on the SNAC channel, a 10-byte SNAC header. It then appends the
 * payload from fieldsToData and patches the size afterwards. packetForData reads the SNAC header
 * and picks a subclass by channel, error subtype or full SNAC value. It then copies the header
 * fields, skips any extra data and calls dataToFields.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class OscarPacket {

    /**
     * Static and shared by every packet; starts at 1 and advances only in the SNAC constructor.
     */
    static int requestId = 1;

    byte flapChannel;

    /**
     * Family in the upper 16 bits and subtype in the lower 16, matching the 4-byte layout written
     * and read below.
     */
    public int snac;

    public int snacSubtype() { return snac&0xffff; }

    private int snacFamily() { return snac >> 16; }

    public int snacFlags;

    public int snacRequestId;

    public byte data[];

    // C->S methods
    // ------------

    public OscarPacket() {
    }

    public OscarPacket(byte flapChannel) {
        this.flapChannel = flapChannel;
    }

    public OscarPacket(int snac) {
        flapChannel = Oscar.FLAP_SNAC_DATA;
        this.snac = snac;
        // The mask keeps the request ID within 31 bits, so it stays non-negative even after the
        // counter wraps.
        snacRequestId = (requestId++) & 0x7fffffff;
    }

    /**
     * The sequence is masked to 15 bits; for example, 0x8001 is sent as 0x0001.
     */
    public byte[] buildPacket(int sequence, IcqSession session) {
        OscarPacketOutputStream stream = new OscarPacketOutputStream();

        // 1   cmd start marker     (always 0x2A)
        stream.writeByte(Oscar.FLAP_ID_BYTE);
        // 1   channel ID
        stream.writeByte(flapChannel);
        // 2   packet sequence number
        stream.writeShort(sequence & 0x7fff);
        // 2   data field size (n)
        stream.writeShort(0); // filled up later

        // Other channels carry the payload straight after the FLAP header.
        if (flapChannel==Oscar.FLAP_SNAC_DATA) {
            // SNAC header
            // 2   foodgroup ID
            // 2   subgroup  ID
            stream.writeInt(snac);
            // 2   flags
            stream.writeShort(snacFlags);
            // 4   request ID
            stream.writeInt(snacRequestId);
        }

        this.fieldsToData(stream, session);

        // The built bytes are kept on the packet as well as returned.
        data = stream.toByteArray();

        // fill up the data size
        int n = data.length - 6;
        data[4] = (byte) ((n >> 8) & 0xff);
        data[5] = (byte) (n & 0xff);

        return data;
    }

    protected void fieldsToData(OscarPacketOutputStream stream, IcqSession session)
    {
        // no fields in most packets
    }

    protected void dataToFields(OscarPacketInputStream stream) {

    }

    public boolean isFlap(byte channel) {
        return flapChannel == channel;
    }

    /**
     * Subtype 1 marks an error reply in any family, the same rule packetForData uses to pick
     * OscarPacket_SRV_ERROR.
     */
    public boolean isError() {
        return snacSubtype() == 1;
    }

    // S->C methods
    // ------------

    public static OscarPacket packetForData(byte flapChannel, byte[] packetData) {

        // packetData starts at the SNAC header or payload, since the channel is passed separately
        // and the FLAP header is not read here.
        OscarPacketInputStream stream = new OscarPacketInputStream(packetData);

        int snac = 0, snacSubtype = 0;
        int snacFlags = 0;
        int snacRequestId = 0;

        if (flapChannel==Oscar.FLAP_SNAC_DATA) {
            snac = stream.readInt();
            snacSubtype = snac&0xffff;
            snacFlags = stream.readShort();
            snacRequestId = stream.readInt();
        }

        OscarPacket p;

        // The order matters: channel checks come first, then subtype 1 catches errors from any
        // family before exact SNAC matches. Online and offline notices share one class, and
        // unknown SNACs get a plain packet that parses nothing.
        if (flapChannel == Oscar.FLAP_WELCOME) {
            p = new OscarPacket_WELCOME(null);
        } else if (flapChannel == Oscar.FLAP_SRV_COOKIE) {
            p = new OscarPacket_SRV_COOKIE();
        } else if (snacSubtype == 1) {
            p = new OscarPacket_SRV_ERROR();
        } else if (snac == Oscar.SNAC_SRV_NEW_UIN) {
            p = new OscarPacket_SRV_NEW_UIN();
        } else if (snac == Oscar.SNAC_SRV_REG_IMAGE) {
            p = new OscarPacket_SRV_REG_IMAGE();
        } else if (snac == Oscar.SNAC_SRV_RATE_LIMIT_INFO) {
            p = new OscarPacket_SRV_RATE_LIMIT_INFO();
        } else if (snac == Oscar.SNAC_SRV_ONLINE_INFO) {
            p = new OscarPacket_SRV_ONLINE_INFO();
        } else if (snac == Oscar.SNAC_SRV_META_REPLY) {
            p = new OscarPacket_SRV_META_INFO_REPLY();
        } else if (snac == Oscar.SNAC_SRV_USER_ONLINE) {
            p = new OscarPacket_SRV_USER_ONLINE_OFFLINE();
        } else if (snac == Oscar.SNAC_SRV_USER_OFFLINE) {
            p = new OscarPacket_SRV_USER_ONLINE_OFFLINE();
        } else if (snac == Oscar.SNAC_SRV_CLIENT_ICBM) { // ChannelType_ClientICBM
            p = new OscarPacket_SRV_CLIENT_ICBM();
        } else if (snac == Oscar.SNAC_SRV_SSI_AUTH_REPLY) {
            p = new OscarPacket_SSI_AUTH_REPLY();
        } else if (snac == Oscar.SNAC_SRV_SSI_AUTH_REQUEST) {
            p = new OscarPacket_SSI_AUTH_REQUEST();
        } else if (snac == Oscar.SNAC_SRV_SSI_REPLY) {
            p = new OscarPacket_SRV_SSI_REPLY();
        } else if (snac == Oscar.SNAC_SSI_UPDATE) {
            p = new OscarPacket_SSI_UPDATE();
        } else {
            p = new OscarPacket();
        }

        // Overwrites whatever the subclass constructor set, so received packets keep the server's
        // request ID rather than a value from the counter.
        p.flapChannel = flapChannel;
        p.snac = snac;
        p.snacFlags = snacFlags;
        p.snacRequestId = snacRequestId;

        // When the flag is set, a two-byte length and that many bytes precede the payload and are
        // skipped before parsing.
        if ((p.snacFlags & Oscar.SNAC_FLAG_EXTRA_DATA) != 0) {
            int n = stream.readShort();
            stream.skip(n);
        }

        p.dataToFields(stream);

        return p;
    }

    /**
     * On the SNAC channel, a second line shows family, subtype and request ID in hex, for example
     * "SNAC 4 7 rqid=1a".
     */
    public String toDebugString() {
        String ret = "OscarPacket:";
        ret += " channel="+Integer.toHexString(flapChannel);

        if (flapChannel==Oscar.FLAP_SNAC_DATA) {
            ret += "\n";
            ret += "   SNAC "+Integer.toHexString(snacFamily())+" "
              +Integer.toHexString(snacSubtype())+" rqid="+Integer.toHexString(snacRequestId);
        }
        return ret;
    }
}
