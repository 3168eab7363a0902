/*
 * Parses a server notice about contacts going online or offline into an array of uin/status pairs.
 * toDebugString prints these pairs for debugging.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;
import com.lanmevex.dfcx.util.DConv;

import java.util.Vector;

public class OscarPacket_SRV_USER_ONLINE_OFFLINE extends OscarPacketIn
{
   public StatusInfo[] stats;

    protected void dataToFields(OscarPacketInputStream is)
    {
   Vector v = new Vector();

   // Records are read until readStringB returns null. Each record is a uin string, a skipped
   // short, a TLV count and that many TLVs.
   for (;;)
   {
    String sUin = is.readStringB();

      if (sUin == null) break;

       StatusInfo info = new StatusInfo();
    // The status stays -1 when there is no type 6 TLV. Otherwise only the low 16 bits of that
    // TLV's int are kept.
    info.status = -1;

    info.uin = DConv.parseInt(sUin, 0);

    is.readShort(); // skipped
    int infos = is.readShort();

    for (int i = 0; i < infos; i++)
    {
     OscarTLVInputStream tlv = is.readTLV();
     if (tlv.type == 6) // status
      info.status = tlv.readInt() & 0x0000ffff;
    }

   v.addElement(info);
   }

   stats = new StatusInfo[v.size()];
   v.copyInto(stats);    
    }

   
    public String toDebugString()
    {
   String r = super.toDebugString();
   
   if (snac == Oscar.SNAC_SRV_USER_ONLINE)
    r += " SRV_USER_ONLINE";
   else
    r += " SNAC_SRV_USER_OFFLINE";
   
   for (int i = 0; i < stats.length; i++)
         r += "\n uin "+stats[i].uin+" status "+DConv.toHexString(stats[i].status, 8);
  
   return r;
    }   


    public static class StatusInfo
    {
     public int uin;
     public int status;
    }
}
