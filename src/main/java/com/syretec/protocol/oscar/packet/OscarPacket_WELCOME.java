/*
 * Builds the outgoing welcome packet on the FLAP welcome channel: an int 1, followed by the cookie
 * in a type 6 TLV when one is given.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

public class OscarPacket_WELCOME extends OscarPacket
{
    private byte[] cookie;
   
    public OscarPacket_WELCOME(byte cookie[])
    {
   super();
   // No snac is set here, so the channel alone identifies this packet.
   flapChannel = Oscar.FLAP_WELCOME;
   this.cookie = cookie;
    }

    public String toDebugString()
    {
   return super.toDebugString()+" WELCOME";
    }   
   
    protected void fieldsToData(OscarPacketOutputStream os, IcqSession sess)
    {
   os.writeInt(1);
   if (cookie != null)
   {
    OscarTLVOutputStream tlv = new OscarTLVOutputStream(6);
    tlv.write(cookie);
    os.writeTLV(tlv);
   }
    }
}
