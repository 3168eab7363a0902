/*
 * Encodes and decodes one server-stored list item, either a contact (ui) or a group (gi), with the
 * snac given to the constructor choosing the operation. Writing puts a name, a group id, an item
 * id and one outer TLV whose nested TLVs carry the details. Reading parses the same layout back
 * into a contact.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqGroupInfo;
import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;
import com.lanmevex.dfcx.util.DConv;

public class OscarPacket_SSI_UPDATE extends OscarPacket
{
    public IcqUserInfo ui;
    public IcqGroupInfo gi;
   
   
    public OscarPacket_SSI_UPDATE()
    {
    }

    public OscarPacket_SSI_UPDATE(int snac, IcqUserInfo ui, IcqGroupInfo gi)
    {
   super(snac);
   
   this.ui = ui;
   this.gi = gi;
    }
   
    protected void fieldsToData(OscarPacketOutputStream os, IcqSession sess)
    {
   // When both are set, only the contact is written.
   if (ui != null)
   {
    os.writeStringW(String.valueOf(ui.uin));
    os.writeShort(ui.ssiGroupId);
    os.writeShort(ui.ssiItemId);
    OscarTLVOutputStream tlvs = new OscarTLVOutputStream(0);
    
    // For other snacs the contact goes out with an empty TLV block, so only its ids are sent.
    if (snac == Oscar.SNAC_CLI_SSI_ADD
     || snac == Oscar.SNAC_SSI_UPDATE)
    {
     OscarTLVOutputStream tlv = new OscarTLVOutputStream(0x0131); // alias
     tlv.writeString(ui.localNick);
     tlvs.writeTLV(tlv);
     // The awaiting-auth TLV is sent only when authorizationFlag isn't 1 and the contact isn't
     // authorized. reset reuses the same stream as an empty 0x66 TLV.
     if (ui.authorizationFlag != 1 && !ui.authorized)
     {
      tlv.reset(0x66); // awaiting auth
      tlvs.writeTLV(tlv);
     }
    }
    os.writeTLV(tlvs);   
   }
   else if (gi != null)
   {
    os.writeStringW(gi.name);
    os.writeShort(gi.groupId);
    // Groups always use item id 0 and list their member ids as shorts in TLV 0x00c8.
    os.writeShort(0);
    OscarTLVOutputStream tlvs = new OscarTLVOutputStream(0x0001);
    if (gi.itemList != null)
    {
     OscarTLVOutputStream tlv = new OscarTLVOutputStream(0x00c8);
     for (int i = 0; i < gi.itemList.length; i++)
      tlv.writeShort(gi.itemList[i]);
      tlvs.writeTLV(tlv);
    }
    os.writeTLV(tlvs);   
   }
    }

    protected void dataToFields(OscarPacketInputStream is)
    {
    int uin = DConv.parseInt(is.readStringW(), 0);
    int groupId = is.readShort();
    int ssiId = is.readShort();
    OscarTLVInputStream tlvs = is.readTLV();

   // Only an outer TLV of type 0 is read as a contact. Any other type leaves ui and gi unchanged.
   if (tlvs.type == 0)
   {
    ui = new IcqUserInfo();
    ui.uin = uin;
    ui.ssiGroupId = groupId;
    ui.ssiItemId = ssiId;
    ui.authorized = true;
    
    OscarTLVInputStream tlv;
    while ((tlv = tlvs.readTLV()) != null)
    {
     if (tlv.type == 0x0131) // Alias
     {
      ui.localNick = tlv.readString();
     }
     else if (tlv.type == 0x66) // Awaiting Auth
     {
      ui.authorizationFlag = 0;
      ui.authorized = false;
     }
    }
   }
    }
    
}
