/*
 * Parses rate limits in two passes: a count and that many class records (a short id, eight ints,
 * one read() value), then for each index a header of class id and SNAC count followed by that many
 * ints.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.OscarPacketInputStream;
import com.syretec.protocol.oscar.OscarRateClass;

public class OscarPacket_SRV_RATE_LIMIT_INFO extends OscarPacketIn
{
	public OscarRateClass[] classes;
	
	protected void dataToFields (OscarPacketInputStream stream)
	{
		int count = stream.readShort();
		classes = new OscarRateClass[count];
		
		for (int i=0; i < count; i++)
		{
			OscarRateClass orc = new OscarRateClass();
			orc.classId         = stream.readShort();
			orc.windowSize		= stream.readInt();
			orc.clearLevel		= stream.readInt();
			orc.alertLevel		= stream.readInt();
			orc.limitLevel		= stream.readInt();
			orc.disconnectLevel	= stream.readInt();
			orc.currentLevel	= stream.readInt();
			orc.maxLevel		= stream.readInt();
			orc.lastTime		= stream.readInt();
			orc.currentState	= stream.read();
			
			classes[i] = orc;
		}
		
		for (int i=0; i < count; i++)
		{
			int classId       = stream.readShort();
			int classSnacCount = stream.readShort();
			OscarRateClass orc = classes[i];
			
			// Ids are matched by position only; a mismatch skips count*4 bytes, so 3 entries skip
			// 12, and snacs is left unset.
			if (classId == orc.classId)
			{
				orc.snacs = new int[classSnacCount];
				
				for (int j=0; j < classSnacCount; j++)
				{
					orc.snacs[j] = stream.readInt();
				}
			}
			
			else if (classSnacCount == 0xffffffff)
			{
				// 0xffffffff equals the int -1, so this stop fires only if readShort returns -1.
				return;
			}
			
			else
			{
				stream.skip(classSnacCount * 4);
			}
		}
	}
}
