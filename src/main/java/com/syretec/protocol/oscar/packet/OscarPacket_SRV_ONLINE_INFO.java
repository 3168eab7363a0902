/*
 * Parses a user's online info: the UIN, the warning level, a skipped short, then TLVs until
 * readTLV returns null, taking 0x01 as userClass and 0x06 as userStatus.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;

public class OscarPacket_SRV_ONLINE_INFO extends OscarPacketIn
{
	public static final int F_USER_CLASS	= 1 << 0;
	public static final int F_USER_STATUS	= 1 << 1;
	
	public String uin;
	public int warningLevel;
	public int fields;
	
	public int userClass;
	public int userStatus;
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		// fields is cleared first so that its F_USER_CLASS and F_USER_STATUS bits show which
		// values this packet carried; values for absent tags are left as they were.
		fields = 0;
		
		uin = stream.readStringB();
		warningLevel = stream.readShort();
		stream.readShort();
		
		OscarTLVInputStream tlv;
		
		while ((tlv = stream.readTLV()) != null)
		{
			if (tlv.type == 0x01)
			{
				fields |= F_USER_CLASS;
				userClass = tlv.readInt();
			}
			
			else if (tlv.type == 0x06)
			{
				fields |= F_USER_STATUS;
				userStatus  = tlv.readInt();
			}
		}
	}
}
