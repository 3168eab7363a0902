/*
 * Wraps a GaduUserInfo record as a host Contact, so the contact's status, icon, priority and text
 * all come from the record's number and status fields and from the connection state of the shared
 * GaduPlugin.plug instance. A contact is valid only with a positive number, and icon and text fall
 * back to disabled or not-available forms unless it is valid and the plugin is connected.
 */
package com.syretec.plugins.gadu;

import com.syretec.Contact;
import com.syretec.plugins.BasePlugin;
import com.syretec.protocol.gadu.GaduUserInfo;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;

public class GaduContact extends Contact {
	public GaduUserInfo gadu;
	
	public GaduContact(GaduUserInfo gadu) {
		this.gadu = gadu;
	}
	
	public BasePlugin getPlugin() { return GaduPlugin.plug; }
	
	public boolean isValid() { return gadu.number > 0; }
	
	/**
	 * Gives 4000 for a valid contact with an available status while connected, 3000 for one that
	 * is valid and connected but unavailable, and 1000 otherwise, so every contact gets 1000 while
	 * offline.
	 */
	public int getPriority() {
		if (isValid() && GaduPlugin.plug.isGaduConnected()) {
			if (GaduStatus.isAvailableStatus(gadu.status)) {
				return 4000;
			} else {
				return 3000;
			}
		} else {
			return 1000;
		}
	}
	
	public boolean isAvailable() { return GaduStatus.isAvailableStatus(gadu.status); }

	public UiImageIcon getIcon() {
		if (isValid() && GaduPlugin.plug.isGaduConnected()) {
			return GaduStatus.getIcon(gadu.status);
		} else {
			return GaduStatus.getIconDisabled();
		}
	}

	public String getFullStatusText() {
		if (isValid() && GaduPlugin.plug.isGaduConnected()) {
			return GaduStatus.getText(gadu.status, gadu.statusInfo);
		} else {
			return GaduStatus.getTextNotAvailable();
		}
	}

	public String getLocalNick() { return gadu.localNick; }
	public void setLocalNick(String localNick) { gadu.localNick = localNick; }
	
	/**
	 * A zero or negative number counts as no number, so an empty contact has neither an identity
	 * nor any name data.
	 */
	public boolean isEmpty() {
		return gadu.number <= 0
			&& gadu.fname == null
			&& gadu.lname == null
			&& gadu.nick == null;
	}
	
	/**
	 * An invalid contact never collides, even with another contact that has an equal number.
	 */
	public boolean isColliding(Contact c) {
		return isValid() && c instanceof GaduContact
			&& ((GaduContact)c).gadu.number == gadu.number;
	}
	
	/**
	 * Only the status and status text are copied; the cast throws ClassCastException when from is
	 * not a GaduContact.
	 */
	public void copyState(Contact from) {
		GaduContact from2 = (GaduContact)from;
		gadu.status = from2.gadu.status;
		gadu.statusInfo = from2.gadu.statusInfo;
	}
	
	public String getInfo() {
		return getLocalNick() + " GG#" + gadu.number + "\n"
			+ getFullStatusText();
	}

	public String getIdentifierDesc() {
		return "GG# " + String.valueOf(gadu.number);
	}
}
