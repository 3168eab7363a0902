/*
 * Wraps an IcqSubPacket in TLV 0x01 behind a little-endian header: the session UIN, the sub-packet
 * type and sequence, and the subtype only for ICQ_META_DATA_REQ.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

public class OscarPacket_CLI_META_REQ extends OscarPacketOut
{
	public IcqSubPacket packet;
	
	public OscarPacket_CLI_META_REQ (IcqSubPacket packet)
	{
		super(Oscar.SNAC_CLI_META_REQ);
		this.packet = packet;
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		OscarTLVOutputStream tlv = new OscarTLVOutputStream(0x01);
		
		tlv.writeIntLE(session.getUin());
		tlv.writeShortLE(packet.type);
		tlv.writeShortLE(packet.seq);
		if (packet.type == Oscar.ICQ_META_DATA_REQ)
		{
			tlv.writeShortLE(packet.subtype);
		}
		
		packet.fieldsToData(tlv, session);
		byte[] bytes = tlv.toByteArray();
		
		// Written by hand instead of with writeTLV because the body gets an extra little-endian
		// length: for a 10-byte body the outer length is 12, followed by 10 as a little-endian
		// short and then the 10 bytes.
		stream.writeShort(tlv.type);
		stream.writeShort(tlv.size()+2);
		stream.writeShortLE(tlv.size());
		stream.write(bytes);
	}
	
	public String toDebugString ()
	{
		return super.toDebugString() + " CLI_META_REQ " + 
			"\n  subtype=" + Integer.toHexString(packet.subtype) + " seq=" + Integer.toHexString(packet.seq); 
	}
}
