/*
 * A plain record for one server-stored list entry; type holds one of the two TYPE constants.
 */
package com.syretec.protocol.oscar;

public class IcqSsiItem {

	public static final int TYPE_BUDDY_RECORD = 0;
	public static final int TYPE_GROUP_RECORD = 1;

	public String name;
	public int groupId, itemId, type;
	public String localNick;
	public boolean authorizationAwaiting;
	public int[] buddyList;

}
