/*
 * Acknowledges rate classes by writing each class's classId as a short, in array order; the array
 * parsed by OscarPacket_SRV_RATE_LIMIT_INFO fits the constructor directly, and no other class
 * field is sent.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketOutputStream;
import com.syretec.protocol.oscar.OscarRateClass;

public class OscarPacket_CLI_RATES_ACK extends OscarPacketOut
{
	private OscarRateClass[] classes;
	
	public OscarPacket_CLI_RATES_ACK (OscarRateClass[] classes)
	{
		super(Oscar.SNAC_CLI_RATES_ACK);
		this.classes = classes;
	}
	
	protected void fieldsToData (OscarPacketOutputStream stream, IcqSession session)
	{
		for (int i=0; i < classes.length; i++)
		{
			stream.writeShort(classes[i].classId);
		}
	}
}
