/*
 * Declares what every protocol plugin must provide to the host: enable and connection queries, a
 * profile lifecycle of start, save and close, talk creation, contact notification hooks, status
 * and user text, its UI object, archive listing and an emoticon map. The public priority field is
 * read back through getPriority.
 */
package com.syretec.plugins;

import com.syretec.Contact;
import com.syretec.Status;
import com.syretec.Talk;
import com.syretec.emots.EmotMap;

import java.util.Vector;

public abstract class BasePlugin {
	public int priority;

	public int getPriority() { return priority; }

	
	public abstract boolean isEnabled();
	public abstract boolean isConnected();
	
	public abstract void startProfile();
	public abstract void closeProfile();
	public abstract void saveProfile();
	
	public abstract Talk createTalk(Contact contact, boolean openNow);
	
	public abstract Status getStatus();
	
	public abstract Contact addTempContact(Contact contact);
	public abstract void addContactNotify(Contact contact);
	public abstract void removeContactNotify(Contact contact);
	public abstract void updateContactNotify(Contact contact);
	
	public abstract String getUserInfo();
	
	public abstract BasePluginUI getUI();
	
	/**
	 * Appends archive entries to the caller's vector instead of returning a new list; the Gadu
	 * implementation adds one node per .html file.
	 */
	public abstract void plugGetArchiveHtmlDocs(Vector dest);
	public abstract void saveContacts();

	public abstract EmotMap getEmotMap();
}
