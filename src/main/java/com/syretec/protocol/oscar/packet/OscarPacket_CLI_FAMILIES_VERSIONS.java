/*
 * Sends ten fixed pairs of shorts whose first values and order match the groups
 * OscarPacket_CLI_READY sends, so changing one list means checking the other.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class OscarPacket_CLI_FAMILIES_VERSIONS extends OscarPacketOut
{
	public OscarPacket_CLI_FAMILIES_VERSIONS ()
	{
		super(Oscar.SNAC_CLI_FAMILIES_VERSIONS);
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		// Read the shorts in twos, not by the blank lines: the pairs are (0x01,0x03), (0x13,0x02),
		// (0x02,0x01), (0x03,0x01), (0x15,0x01), then 0x04, 0x06, 0x09, 0x0A and 0x0B, each with
		// 0x01.
		stream.writeShort(0x01);
		stream.writeShort(0x03);
		
		stream.writeShort(0x13);
		stream.writeShort(0x02);
		stream.writeShort(0x02);
		stream.writeShort(0x01);
		stream.writeShort(0x03);
		stream.writeShort(0x01);
		stream.writeShort(0x15);

		stream.writeShort(0x01);
		stream.writeShort(0x04);
		stream.writeShort(0x01);
		stream.writeShort(0x06);
		stream.writeShort(0x01);
		stream.writeShort(0x09);
		stream.writeShort(0x01);
		stream.writeShort(0x0A);
		stream.writeShort(0x01);
		stream.writeShort(0x0B);
		stream.writeShort(0x01);
	}
}
