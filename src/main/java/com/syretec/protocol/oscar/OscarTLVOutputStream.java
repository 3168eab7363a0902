/*
 * Collects one TLV body with its type for writeTLV. reset(int) clears the bytes and sets a new
 * type so the object can be reused.
 */
package com.syretec.protocol.oscar;

public class OscarTLVOutputStream extends OscarPacketOutputStream
{
	public int type;		// TLV type

	public OscarTLVOutputStream(int type)
	{
		this.type = type;
	}
	
	public void reset(int type)
	{
		this.type = type;
		
		this.reset();
	}	
}
