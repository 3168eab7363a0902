/*
 * Carries an authorization request to a contact as a uin string followed by a message.
 * fieldsToData and dataToFields write and read these in the same order.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.lanmevex.dfcx.util.DConv;

public class OscarPacket_SSI_AUTH_REQUEST extends OscarPacket
{
    public int uin;
    public String msg;
   
    protected OscarPacket_SSI_AUTH_REQUEST()
    {
    }
   
    public OscarPacket_SSI_AUTH_REQUEST(int uin, String msg)
    {
   super(Oscar.SNAC_CLI_SSI_SEND_AUTH_REQUEST);
   this.uin = uin;
   this.msg = msg;
    }

    protected void dataToFields(OscarPacketInputStream is)
    {
   uin = DConv.parseInt(is.readStringB(), 0);
   msg = is.readStringW();
    }
    
    protected void fieldsToData(OscarPacketOutputStream os, IcqSession sess)
    {
   // Capped at 500 chars, and the field itself is shortened, so later reads of msg see the cut
   // text.
   if (msg.length() > 500)
      msg = msg.substring(0, 500);

   os.writeStringB(String.valueOf(uin));
   os.writeStringW(msg);
    }   
}
