/*
 * Takes the little-endian int found 42 bytes into the first TLV as the UIN, kept both as an int
 * and as its decimal string.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarTLVInputStream;

public class OscarPacket_SRV_NEW_UIN extends OscarPacketIn
{
	public String uin;
	public int iuin;
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		OscarTLVInputStream tlv = stream.readTLV();
		tlv.skip(42);
		iuin = tlv.readIntLE();
		uin = String.valueOf(iuin);
	}
}
