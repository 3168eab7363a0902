/*
 * Sends ten groups of four shorts: a pair that matches OscarPacket_CLI_FAMILIES_VERSIONS entry for
 * entry, then the same two constants, 0x110 and 0x47B, in every group.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class OscarPacket_CLI_READY extends OscarPacketOut
{
	public OscarPacket_CLI_READY()
	{
		super(Oscar.SNAC_CLI_READY);
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		// Adding or dropping a group here needs the same change in
		// OscarPacket_CLI_FAMILIES_VERSIONS, since the two lists are kept in the same order.
		stream.writeShort(0x01);
		stream.writeShort(0x03);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);
		
		stream.writeShort(0x13);
		stream.writeShort(0x02);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		stream.writeShort(0x02);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		stream.writeShort(0x03);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		// 0x15 sits between 0x03 and 0x04, so the order is not numeric; it follows the pair order
		// in OscarPacket_CLI_FAMILIES_VERSIONS.
		stream.writeShort(0x15);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		stream.writeShort(0x04);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		stream.writeShort(0x06);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		stream.writeShort(0x09);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		stream.writeShort(0x0A);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);

		stream.writeShort(0x0B);
		stream.writeShort(0x01);
		stream.writeShort(0x110);
		stream.writeShort(0x47B);
	}
}
