/*
 * Builds the SNAC that adds or removes buddies, with the boolean choosing which; the payload is
 * only the given UINs, written one after another.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public class OscarPacket_CLI_BUDDYLIST_ADD_REMOVE extends OscarPacketOut
{
	private String[] uins;
	
	public OscarPacket_CLI_BUDDYLIST_ADD_REMOVE (boolean add, String[] uins)
	{
		super(add? Oscar.SNAC_CLI_BUDDYLIST_ADD : Oscar.SNAC_CLI_BUDDYLIST_REMOVE);
		this.uins = uins;
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		// Array order is kept on the wire, and an empty array sends an empty payload.
		for (int i=0; i < uins.length; i++)
		{
			stream.writeStringB(uins[i]);
		}
	}
}
