/*
 * Base type for ICQ meta sub-packets: it holds a type, a subtype and a sequence number, and
 * subclasses override fieldsToData to write an outgoing payload or dataToFields to parse an
 * incoming one. forData builds the receive side. It picks a subclass by type first and then by
 * subtype, and afterwards overwrites all three header fields with the received values. The
 * two-argument constructor stamps each outgoing sub-packet with the next value of a single static
 * counter.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class IcqSubPacket {

    /**
     * One counter for the whole class, not per session, so sequence numbers keep rising across
     * every sub-packet built through the two-argument constructor.
     */
    private static int sequence = 0;

    public int seq;

    public int type;

    public int subtype;

    /**
     * Leaves seq at 0 and does not advance the counter; subclasses with no explicit super call
     * start here.
     */
    IcqSubPacket() {
    }

    public IcqSubPacket(int type, int subtype) {
        // Post-increment: the first sub-packet gets 0, the next 1, and so on.
        this.seq = sequence++;
        this.type = type;
        this.subtype = subtype;
    }

    public void fieldsToData(OscarPacketOutputStream stream, IcqSession session) {
        // to override
    }

    public void dataToFields(OscarPacketInputStream stream) {
        // to override
    }

    /**
     * The type test runs before any subtype test, so an offline message is recognised whatever its
     * subtype. Four ack subtypes share one class, and the found/found-last pair share another that
     * tells them apart by subtype. Anything unmatched becomes a plain sub-packet whose
     * dataToFields reads nothing.
     */
    public static IcqSubPacket forData(int type, int seq, int subtype) {
        IcqSubPacket p;
        if (type == Oscar.ICQ_SRV_OFFLINE_MESSAGE)
            p = new IcqSubPacket_SRV_OFFLINE_MESSAGE();
        else if (subtype == Oscar.ICQ_META_BASIC_USERINFO)
            p = new IcqSubPacket_META_SET_BASIC_USERINFO();
        else if (subtype == Oscar.ICQ_META_MORE_USERINFO)
            p = new IcqSubPacket_META_SET_MORE_USERINFO();
        else if (subtype == Oscar.ICQ_META_SET_HOMEINFO_ACK)
            p = new IcqSubPacket_META_SET_INFO_ACK();
        else if (subtype == Oscar.ICQ_META_SET_MOREINFO_ACK)
            p = new IcqSubPacket_META_SET_INFO_ACK();
        else if (subtype == Oscar.ICQ_META_SET_PERMS_ACK)
            p = new IcqSubPacket_META_SET_INFO_ACK();
        else if (subtype == Oscar.ICQ_META_SET_FULLINFO_ACK)
            p = new IcqSubPacket_META_SET_INFO_ACK();
        else if (subtype == Oscar.ICQ_META_USER_FOUND)
            p = new IcqSubPacket_META_USER_FOUND();
        else if (subtype == Oscar.ICQ_META_SHORT_USERINFO)
            p = new IcqSubPacket_META_SHORT_USERINFO();
        else if (subtype == Oscar.ICQ_META_USER_FOUND_LAST)
            p = new IcqSubPacket_META_USER_FOUND();
        else
            p = new IcqSubPacket();

        // Runs after construction, so the received values replace whatever a subclass constructor
        // set, including any local counter value.
        p.type = type;
        p.seq = seq;
        p.subtype = subtype;

        return p;
    }

    /**
     * Each field is printed in hex without padding; for example, subtype 0xc8 appears as "c8".
     */
    public String toDebugString() {
        StringBuffer sb = new StringBuffer();
        sb
          .append("\n  type=").append(Integer.toHexString(type))
          .append(" subtype=").append(Integer.toHexString(subtype))
          .append(" seq=").append(Integer.toHexString(seq))
          ;
        return sb.toString();
    }

}
