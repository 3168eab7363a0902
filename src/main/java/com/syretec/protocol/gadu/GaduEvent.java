/*
 * Carries one event to a GaduListener: either a received GaduPacket, typed EVENT_PACKET, or a
 * connection outcome code with no packet.
 */
package com.syretec.protocol.gadu;

import com.syretec.protocol.gadu.packet.GaduPacket;

public class GaduEvent
{
    public static final int EVENT_NONE = 0x0000;
    public static final int EVENT_PACKET = 0x0100;
    /**
     * Connection outcomes are 0x0200 plus a small offset, kept apart from EVENT_PACKET (0x0100);
     * for example EVENT_CONNECT_FAIL is 0x0202.
     */
    public static final int EVENT_CONNECT_SUCCEED = 0x0200 + 0x0001;
    public static final int EVENT_CONNECT_FAIL = 0x0200 + 0x0002;
    public static final int EVENT_CONNECT_FAIL_LOGIN = 0x0200 + 0x0003;
    public static final int EVENT_TRANSMISSION_ERROR = 0x0200 + 0x0013;
    public static final int EVENT_CONNECTION_BREAK = 0x0200 + 0x0014;

    public GaduPacket packet;
    public int type;
    public boolean consumed;

    public GaduEvent(int type)
    {
        this.type = type;
    }

    public GaduEvent(GaduPacket packet)
    {
        this.type = EVENT_PACKET;
        this.packet = packet;
        this.consumed = false;
    }
}
