/*
 * Wraps an ICQ user record as a contact and derives its display state from it. getPriority() sorts
 * a contact into one of four tiers based on connection, a valid uin, authorization and online
 * status, and getIcon() and getFullStatusText() choose their result from that tier. saveTo() and
 * loadFrom() move the record's fields to and from a config node. copyState() fills fields still
 * marked unknown from a colliding contact.
 */
package com.syretec.plugins.icq;

import com.syretec.Contact;
import com.syretec.plugins.BasePlugin;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.util.config.DTreeConfig;

public class IcqContact extends Contact {
	public IcqUserInfo icq;

	public IcqContact(IcqUserInfo icqInfo) {
		this.icq = icqInfo;
	}

	@Override
	public BasePlugin getPlugin() {
		return IcqPlugin.plug;
	}

	@Override
	public boolean isValid() {
		// A uin of 0 or below counts as unset.
		return icq.uin > 0;
	}

	public boolean isAvailable() {
		return IcqStatus.isOnlineStatus(icq.status);
	}

	@Override
	public int getPriority() {
		// Tiers are 1000 when disconnected or invalid, 2000 when not authorized, 3000 when
		// authorized but offline, and 4000 when authorized and online. For example, connected with
		// uin 12345, authorizationFlag 0 and authorized false gives 2000.
		if (IcqPlugin.plug.isConnected() && isValid()) {
			if (icq.authorizationFlag == 1 || icq.authorized) {
				if (IcqStatus.isOnlineStatus(icq.status))
					return 4000;
				else
					return 3000;
			} else
				return 2000;
		} else
			return 1000;
	}

	@Override
	public UiImageIcon getIcon() {
		int p = getPriority();
		// Tiers 3000 and 4000 both use the plain status icon.
		if (p == 1000) {
			return IcqStatus.getIconDisabled();
		} else if (p == 2000) {
			if (IcqStatus.isOnlineStatus(icq.status))
				return IcqStatus.getIconAuthorizeOnline();
			else
				return IcqStatus.getIconAuthorize();
		} else {
			return IcqStatus.getIcon(icq.status);
		}
	}

	@Override
	public String getFullStatusText() {
		int p = getPriority();
		if (p == 1000) {
			return IcqStatus.getTextOffline();
		} else if (p == 2000) {
			if (IcqStatus.isOnlineStatus(icq.status)) {
				return IcqStatus.getTextAuthorizeOnline();
			} else {
				return IcqStatus.getTextAuthorize();
			}
		} else {
			return IcqStatus.getText(icq.status);
		}
	}

	@Override
	public String getLocalNick() {
		return (icq.localNick);
	}

	@Override
	public void setLocalNick(String nick) {
		icq.localNick = nick;
	}

	@Override
	public boolean isColliding(Contact cn) {
		// Only a valid contact collides, and only with another ICQ contact that has the same uin.
		return isValid() && cn instanceof IcqContact && ((IcqContact) cn).icq.uin == icq.uin;
	}

	@Override
	public void copyState(Contact cn) {
		// Requires an IcqContact. A value of -1, or false for authorized, marks a field as unknown
		// and takes the other contact's value, while known values are kept.
		IcqContact cni = (IcqContact) cn;
		if (icq.status == -1)
			icq.status = cni.icq.status;
		if (icq.authorizationFlag == -1)
			icq.authorizationFlag = cni.icq.authorizationFlag;
		if (icq.authorized == false)
			icq.authorized = cni.icq.authorized;
		if (icq.ssiGroupId == -1)
			icq.ssiGroupId = cni.icq.ssiGroupId;
		if (icq.ssiItemId == -1)
			icq.ssiItemId = cni.icq.ssiItemId;
	}

	@Override
	public String getInfo() {
		return getLocalNick() + " ICQ#" + icq.uin + "\n" + getFullStatusText();
	}

	@Override
	public String getIdentifierDesc() {
		return "ICQ# " + String.valueOf(icq.uin);
	}

	public void saveTo(DTreeConfig cfg) {
		// Temporary contacts are not persisted.
		if (isTemp)
			return;
		// cfg now points at the new child node, so every field below is written under that node.
		cfg = cfg.createNode("contact", "icq");
		cfg.addString("localNick", icq.localNick);
		cfg.addInteger("uin", icq.uin);

		cfg.addString("nick", icq.nick);
		cfg.addString("fname", icq.fname);
		cfg.addString("lname", icq.lname);
		cfg.addString("email", icq.email);
		cfg.addInteger("authorizationFlag", icq.authorizationFlag);
		cfg.addBoolean("authorized", icq.authorized);

		cfg.addString("city", icq.city);
		cfg.addInteger("country", icq.country);
		cfg.addInteger("language", icq.language);
		cfg.addInteger("language2", icq.language2);
		cfg.addInteger("language3", icq.language3);

		cfg.addInteger("ssiGroupId", icq.ssiGroupId);
		cfg.addInteger("ssiItemId", icq.ssiItemId);
	}

	public void loadFrom(DTreeConfig cfg) {
		icq.localNick = cfg.getString("localNick");
		icq.uin = cfg.getInteger("uin");
		icq.nick = cfg.getString("nick");
		icq.fname = cfg.getString("fname");
		icq.lname = cfg.getString("lname");
		icq.email = cfg.getString("email");
		// The -1 defaults for missing integers match the unknown markers that copyState() fills
		// in, while uin and the strings are read without defaults.
		icq.authorizationFlag = cfg.getInteger("authorizationFlag", -1);
		icq.authorized = cfg.getBoolean("authorized", false);

		icq.city = cfg.getString("city");
		icq.country = cfg.getInteger("country", -1);
		icq.language = cfg.getInteger("language", -1);
		icq.language2 = cfg.getInteger("language2", -1);
		icq.language3 = cfg.getInteger("language3", -1);

		icq.ssiGroupId = cfg.getInteger("ssiGroupId", -1);
		icq.ssiItemId = cfg.getInteger("ssiItemId", -1);
	}

	/**
	 * Uses the same authorization test as getPriority().
	 */
	public boolean isAuthorized() {
		return icq.authorized || icq.authorizationFlag == 1;
	}
}
