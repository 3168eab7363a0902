/*
 * Base for every outgoing packet: a subclass passes either a channel byte or a SNAC type up, then
 * writes its payload in fieldsToData.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.OscarPacketOutputStream;

public abstract class OscarPacketOut extends OscarPacket
{
	public OscarPacketOut (byte channel)
	{
		super(channel);
	}
	
	public OscarPacketOut (int snacType) 
	{
		super(snacType);
	}
	
	protected abstract void fieldsToData (OscarPacketOutputStream stream, IcqSession session);
}
