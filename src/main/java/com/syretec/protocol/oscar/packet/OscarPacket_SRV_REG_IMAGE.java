/*
 * Reads two TLVs in order, 0x01 as the type text and 0x02 as the image bytes; each field is set
 * only when its tag matches.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;

public class OscarPacket_SRV_REG_IMAGE extends OscarPacketIn
{
	public byte[] image;
	public String type;
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		OscarTLVInputStream tlv = stream.readTLV();
		
		if (tlv.type== 0x01)
			type = tlv.readString();
		
		tlv = stream.readTLV();
		
		if (tlv.type== 0x02)
			image = tlv.readBytes();
	}
}
