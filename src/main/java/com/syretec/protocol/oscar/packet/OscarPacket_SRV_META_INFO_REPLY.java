/*
 * Reads the reply to OscarPacket_CLI_META_REQ: inside the first TLV it skips a little-endian short
 * and int, reads the type and sequence, reads a subtype only for ICQ_META_INFO_REPLY, and lets
 * IcqSubPacket.forData build the sub-packet that parses the rest.
 */
package com.syretec.protocol.oscar.packet;

import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.OscarPacketInputStream;

public class OscarPacket_SRV_META_INFO_REPLY extends OscarPacketIn
{
    public IcqSubPacket packet;
    
    public OscarPacket_SRV_META_INFO_REPLY()
    {
    }
    
    protected void dataToFields (OscarPacketInputStream stream)
    {
    	OscarPacketInputStream tlv = stream.readTLV();
		
	    tlv.readShortLE();
	    tlv.readIntLE();
	    int pType = tlv.readShortLE();
	    int pSeq = tlv.readShortLE();
	    int pSubType = 0;
	    
	    if (pType == Oscar.ICQ_META_INFO_REPLY)
	    {
	    	pSubType = tlv.readShortLE();
	    }
	    
	    packet = IcqSubPacket.forData(pType, pSeq, pSubType);
	    packet.dataToFields(tlv);
    }
    
    public String toDebugString ()
    {
    	return super.toDebugString() + " SRV_META_INFO_REPLY " + packet.toDebugString();
    }
}
