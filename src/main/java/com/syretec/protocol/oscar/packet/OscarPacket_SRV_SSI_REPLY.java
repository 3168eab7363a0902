/*
 * Parses a block of list items: each has a name, a group id, an item id and a TLV whose type marks
 * a buddy (0) or a group (0x01) and whose nested TLVs add details; buddies become IcqUserInfo,
 * groups become IcqGroupInfo, and other types are dropped.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqGroupInfo;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;
import com.lanmevex.dfcx.util.DConv;

import java.util.Vector;

public class OscarPacket_SRV_SSI_REPLY  extends OscarPacketIn
{
	public boolean isLast;
	public IcqUserInfo[] users;
	public IcqGroupInfo[] groups;
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		String strNick;
		strNick = null;
		
		Vector userVec = new Vector();
		Vector groupVec = new Vector();
		
		stream.readByte();
		
		int itemCount = stream.readShort();
		
		for (int j=0; j < itemCount; j++)
		{
			// Per-item state is reset here so a nick, auth flag or id list never carries over from
			// the previous item.
			strNick = null;
			boolean awaitingAuth = false;
			int itemList[] = null;
			String strName = stream.readStringW();
			int groupId = stream.readShort();
			int itemId = stream.readShort();
			OscarTLVInputStream tlv1 = stream.readTLV();
			OscarTLVInputStream tlv2;
			
			while ((tlv2 = tlv1.readTLV()) != null)
			{
				if (tlv2.type == 0x66)
				{
					awaitingAuth = true;
				}
				else if (tlv2.type == 200)
				{
					// Entries are shorts, so an odd byte count drops the last byte: 7 bytes give 3
					// ids.
					itemList = new int[tlv2.available()/2];
					
					for (int n=0; n < itemList.length; n++)
					{
						itemList[n] = tlv2.readShort();
					}
				}
				else if (tlv2.type == 0x131)
				{
					strNick = tlv2.readString();
				}
			}
			
			if (tlv1.type == 0)
			{
				IcqUserInfo user = new IcqUserInfo();
				// A name that is not a number yields uin 0 through the DConv fallback argument.
				user.uin = DConv.parseInt(strName, 0);
				user.authorized = (!awaitingAuth);
				user.localNick = strNick;
				user.ssiGroupId = groupId;
				user.ssiItemId = itemId;
				userVec.addElement(user);
			}
			else if (tlv1.type == 0x01)
			{
				IcqGroupInfo group = new IcqGroupInfo();
				group.name = strName;
				group.groupId = groupId;
				group.itemList = itemList;
				groupVec.addElement(group);
			}
		}
		
		// isLast is true only when bit 0 of snacFlags is clear, so flags of 0x0001 give false.
		isLast = (this.snacFlags & 1) == 0;
		
		this.groups = new IcqGroupInfo[groupVec.size()];
		
		groupVec.copyInto(this.groups);
		
		this.users = new IcqUserInfo[userVec.size()];
		
		userVec.copyInto(this.users);
	}
}
