/*
 * Carries an answer to an authorization request. The public constructor builds one for sending,
 * and dataToFields fills one from a received packet. Both directions use the same field order: uin
 * string, accept byte, then message.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.lanmevex.dfcx.util.DConv;

public class OscarPacket_SSI_AUTH_REPLY extends OscarPacket
{
    public int uin;
    public boolean accepted;
    public String msg;
   
    protected OscarPacket_SSI_AUTH_REPLY()
    {
    }
   
    public OscarPacket_SSI_AUTH_REPLY(int uin, boolean accepted, String msg)
    {
   super(Oscar.SNAC_CLI_SSI_AUTH_REPLY);
   this.uin = uin;
   this.accepted = accepted;
   this.msg = msg;
    }

    protected void dataToFields(OscarPacketInputStream is)
    {
   uin = DConv.parseInt(is.readStringB(), 0);
   // Any byte other than 1 is read as a refusal.
   accepted = is.readByte() == 1; // ACCEPTED 1 oder 0
   msg = is.readStringW();
    }
    
    protected void fieldsToData(OscarPacketOutputStream os, IcqSession sess)
    {
   // The message is cut to 500 chars, and the shortened text also replaces msg.
   if (msg.length() > 500)
      msg = msg.substring(0, 500);

   os.writeStringB(String.valueOf(uin));
   os.writeByte(accepted ? 1 : 0); // ACCEPTED 1 oder 0
   os.writeStringW(msg);
    }   
}
