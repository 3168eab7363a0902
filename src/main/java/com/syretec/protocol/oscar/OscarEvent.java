/*
 * Carries either a received packet, tagged EVENT_PACKET, or a bare status code for connection and
 * registration outcomes. Listeners receive it through OscarListener.
 */
package com.syretec.protocol.oscar;

import com.syretec.protocol.oscar.packet.OscarPacket;

public class OscarEvent
{
	/**
	 * The high byte groups the codes: 0x01 for packets, 0x02 for connection states and 0x03 for
	 * registration.
	 */
	public static final int EVENT_NONE               = (0x0000);
	public static final int EVENT_PACKET             = (0x0100);
	public static final int EVENT_CONNECT_SUCCEED    = (0x0201);
	public static final int EVENT_CONNECT_FAIL       = (0x0202);
	public static final int EVENT_CONNECT_FAIL_LOGIN = (0x0203);
	public static final int EVENT_CONNECTION_BREAK   = (0x0214);
	public static final int EVENT_REGISTER_FAIL      = (0x0301);

	/** event type */
	public int type;

	/** OscarPacket */
	public OscarPacket packet;

	/**
	 * Starts false in both constructors and is not set anywhere in this class.
	 */
	public boolean consumed;

	public OscarEvent(OscarPacket packet)
	{
		type = EVENT_PACKET;

		this.packet = packet;
		this.consumed = false;
	}

	/**
	 * The packet stays null here, even when type is EVENT_PACKET.
	 */
	public OscarEvent(int type)
	{
		this.type = type;

		this.consumed = false;
	}

	public String toString()
	{
		if (type == EVENT_PACKET)
		{
			return "OscarEvent: packet";
		}

		// Codes with no name branch below end with a trailing space and no name, so type 0 prints
		// "OscarEvent: 0 ".
		String retString = "OscarEvent: " + Integer.toHexString(type) + " ";

		if (type == EVENT_CONNECT_SUCCEED)
			retString += "CONNECT_SUCCEED";
		else if (type == EVENT_CONNECT_FAIL)
			retString += "CONNECT_FAIL";
		else if (type == EVENT_CONNECT_FAIL_LOGIN)
			retString += "CONNECT_FAIL_LOGIN";
		else if (type == EVENT_CONNECTION_BREAK)
			retString += "CONNECTION_BREAK";
		else if (type == EVENT_REGISTER_FAIL)
			retString += "REGISTER_FAIL";

		return retString;
	}
}
