/*
 * Reads a single short error code; the debug string shows it in hex without a 0x prefix, so 14
 * appears as e.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;

public class OscarPacket_SRV_ERROR extends OscarPacketIn
{
	public int error;
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		error = stream.readShort();
	}
	
	public String toDebugString ()
	{
		return super.toDebugString() + " SRV_ERROR " + Integer.toHexString(error);
	}
}
