/*
 * Single callback that receives OscarEvent objects, whether packet or status.
 */
package com.syretec.protocol.oscar;

public interface OscarListener 
{
	public void processOscarEvent(OscarEvent e);
}
