/*
 * Sends modificationTime as an int followed by itemCount as a short, and nothing else; both are
 * written exactly as passed to the constructor.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class OscarPacket_CLI_SSI_CHECKOUT extends OscarPacketOut
{
	private int modificationTime;
	private int itemCount;
	
	public OscarPacket_CLI_SSI_CHECKOUT (int modificationTime, int itemCount)
	{
		super(Oscar.SNAC_CLI_SSI_CHECKOUT);
		this.modificationTime = modificationTime;
		this.itemCount = itemCount;
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		stream.writeInt(modificationTime);
		stream.writeShort(itemCount);
	}
}
