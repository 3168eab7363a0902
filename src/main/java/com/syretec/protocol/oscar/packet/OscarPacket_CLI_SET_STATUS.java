/*
 * Sets the status with TLV 0x06 holding the flags short, 0x0100 unless code in this package
 * changes statusFlags, followed by the status short.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarTLVOutputStream;

public class OscarPacket_CLI_SET_STATUS extends OscarPacketOut
{
	int statusFlags = 0x0100;
	int status;
	
	public OscarPacket_CLI_SET_STATUS(int status)
	{
		super(Oscar.SNAC_CLI_SET_STATUS);
		this.status = status;
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		OscarTLVOutputStream tlv = new OscarTLVOutputStream(0x06);
		tlv.writeShort(statusFlags);
		tlv.writeShort(status);
		stream.writeTLV(tlv);
	}
}
