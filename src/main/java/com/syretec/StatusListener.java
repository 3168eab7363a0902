/*
 * Callback for changes to a contact and to the overall status.
 */
package com.syretec;

public interface StatusListener {

	void updateContact(Contact c);
	void updateStatus();

}
