/*
 * Links the host application to a Gadu session. startProfile creates the profile and a session
 * aimed at the last used host and port, and registers this object as listener. Session events
 * reach processGaduEvent, which moves them to the UI thread. There they update contact status,
 * pass messages to talks, forward directory replies to search listeners and import server contact
 * lists. setStatus is the one path for going online, changing status or going offline, and it may
 * open account or password dialogs first. The static plug field holds the last constructed
 * instance, and most methods need startProfile to have set plugProfile.
 */
package com.syretec.plugins.gadu;

import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.LangListener;
import com.syretec.Manager;
import com.syretec.OptionListener;
import com.syretec.Status;
import com.syretec.Talk;
import com.syretec.emots.EmotMap;
import com.syretec.gui.ArchiveFrame;
import com.syretec.gui.OptionPane;
import com.syretec.gui.RegOrHaveDialog;
import com.syretec.plugins.BasePlugin;
import com.syretec.plugins.BasePluginUI;
import com.syretec.plugins.gadu.gui.GaduAccountDialog;
import com.syretec.plugins.gadu.gui.GaduRegisterAccountDialog;
import com.syretec.protocol.gadu.Gadu;
import com.syretec.protocol.gadu.GaduEvent;
import com.syretec.protocol.gadu.GaduListener;
import com.syretec.protocol.gadu.GaduSession;
import com.syretec.protocol.gadu.GaduUserInfo;
import com.syretec.protocol.gadu.GaduUtil;
import com.syretec.protocol.gadu.packet.GaduPacket;
import com.syretec.protocol.gadu.packet.GaduPacketIn_notify_reply60;
import com.syretec.protocol.gadu.packet.GaduPacketIn_pubdir50_reply;
import com.syretec.protocol.gadu.packet.GaduPacketIn_recv_msg;
import com.syretec.protocol.gadu.packet.GaduPacketIn_status;
import com.syretec.protocol.gadu.packet.GaduPacketIn_status60;
import com.syretec.protocol.gadu.packet.GaduPacketOut_add_notify;
import com.syretec.protocol.gadu.packet.GaduPacketOut_new_status;
import com.syretec.protocol.gadu.packet.GaduPacketOut_pubdir50_request;
import com.syretec.protocol.gadu.packet.GaduPacketOut_remove_notify;
import com.syretec.protocol.gadu.packet.GaduPacketOut_send_msg;
import com.syretec.protocol.gadu.packet.GaduPacket_userlist;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.util.DSubLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class GaduPlugin extends BasePlugin implements GaduListener, LangListener, OptionListener {

	/**
	 * Set by the constructor; GaduContact reads it to reach the plugin without holding a
	 * reference.
	 */
	public static GaduPlugin plug;
	
	GaduPluginUI ui;

	private GaduSession session;
	/**
	 * The last requested status, including the friends-only bit when set; it stays zero until
	 * setStatus first runs, which setGaduFriendsOnlyStatus checks.
	 */
	private int gaduStatus;
	private String gaduStatusInfo;
	private boolean gaduStatusFriendsOnly;

	private Vector searchListeners;

	public GaduProfile plugProfile;
	
	private boolean initialConnect;
	private EmotMap emap;

	
	public GaduPlugin() {
		plug = this;
		ui = new GaduPluginUI();
		// Routes protocol-layer log output into the application log with a "[gg] " prefix.
		GaduUtil.log = new DSubLog(SyreTec.log, "[gg] ");
		searchListeners = new Vector();
		Manager.man.addLangListener(this);
		Manager.man.addOptionListener(this);
	}
	
	public boolean isEnabled() {
		return plugProfile.getEnabled();
	}
	
	public void startProfile() {
		plugProfile = new GaduProfile();
		// Starts from the host and port stored after the last successful connect.
		session = new GaduSession(SyreTec.config.getString("gg.lru.host"),
				SyreTec.config.getInteger("gg.lru.port"));
		session.addListener(this);
	}

	public void saveProfile() {
		if (plugProfile != null) {
			plugProfile.saveProfile();
		}
	}
	
	/**
	 * Saves the profile and contacts before disconnecting, then clears plugProfile; methods that
	 * use it throw NullPointerException until startProfile runs again.
	 */
	public void closeProfile() {
		saveProfile();
		saveContacts();
		session.disconnectAndWait();
		plugProfile =null;
	}
	
	public void saveContacts() {
		plugProfile.saveContacts();
	}

	public void processGaduEvent(GaduEvent e) {
		// Events can arrive off the UI thread; handling them there keeps contact and dialog
		// updates on one thread, and an event already on it is handled at once instead of being
		// queued again.
		if (UiSwitch.ui.isEventDispatchThread()) {
			doProcessGaduEvent(e);
		} else {
			UiSwitch.ui.invokeLater(new ThreadSwitcher(e));
		}
	}
	
	
	/**
	 * Carries one event through invokeLater so it is handled on the UI thread.
	 */
	public class ThreadSwitcher implements Runnable {
		GaduEvent e;
		
		ThreadSwitcher(GaduEvent e) {
			this.e = e;
		}
		
		public void run() {
			doProcessGaduEvent(e);
		}
	}
	
	
	private void doProcessGaduEvent(GaduEvent e) {
		if (e.type == GaduEvent.EVENT_CONNECTION_BREAK) {
			Manager.man.updateStatus();
		} else if (e.type == GaduEvent.EVENT_CONNECT_FAIL) {
			Manager.man.updateStatus();
		} else if (e.type == GaduEvent.EVENT_CONNECT_FAIL_LOGIN) {
			// A rejected login asks for credentials again and retries with the same requested
			// status; cancelling only refreshes the status display.
			if (askGaduPassword()) {
				session.startConnect(plugProfile.getNumber(), plugProfile.getPassword(), gaduStatus);
			} else {
				Manager.man.updateStatus();
			}
		} else if (e.type == GaduEvent.EVENT_CONNECT_SUCCEED) {
			// Sends the contact list and saves the host and port for the next startProfile. After
			// a fresh registration the public directory card opens once. The stored status then
			// goes back through setStatus, which now sends a new-status packet because the session
			// is connected.
			session.sendContacts(plugProfile.getValidGaduContacts());
			SyreTec.config.setString("gg.lru.host", session.getHost());
			SyreTec.config.setInteger("gg.lru.port", session.getPort());
			if (initialConnect) {
				Manager.man.openOptions("gg.public.card");
				initialConnect = false;
			}
			setStatus(gaduStatus, gaduStatusInfo);
		} else if (e.type == GaduEvent.EVENT_PACKET) {
			// One notify reply covers many contacts; numbers not in the profile are skipped.
			if (e.packet.type == GaduPacket.GG_IN_NOTIFY_REPLY60) {
				GaduPacketIn_notify_reply60 r = (GaduPacketIn_notify_reply60)e.packet;
				for (int i = 0; i < r.infos.length; ++i) {
					GaduContact c = plugProfile.getGaduContact(r.infos[i].number);
					if (c != null) {
						c.gadu.status = r.infos[i].status;
						c.gadu.statusInfo = r.infos[i].statusInfo;
						Manager.man.updateStatus(c);
					}
				}
			} else if (e.packet.type == GaduPacket.GG_IN_STATUS) {
				// Status and status60 packets are handled the same way: the one matching contact
				// is updated and its entry refreshed.
				GaduPacketIn_status r = (GaduPacketIn_status)e.packet;
				GaduContact c = plugProfile.getGaduContact(r.number);
				if (c != null) {
					c.gadu.status = r.status;
					c.gadu.statusInfo = r.description;
					Manager.man.updateStatus(c);
				}
			} else if (e.packet.type == GaduPacket.GG_IN_STATUS60) {
				GaduPacketIn_status60 r = (GaduPacketIn_status60)e.packet;
				GaduContact c = plugProfile.getGaduContact(r.number);
				if (c != null) {
					c.gadu.status = r.status;
					c.gadu.statusInfo = r.description;
					Manager.man.updateStatus(c);
				}
			} else if (e.packet.type == GaduPacket.GG_IN_RECV_MSG) {
				receiveMsg((GaduPacketIn_recv_msg)e.packet);
			} else if (e.packet.type == GaduPacket.GG_IN_PUBDIR50_REPLY) {
				procSearchReply((GaduPacketIn_pubdir50_reply)e.packet);
			} else if (e.packet.type == GaduPacket.GG_IN_USERLIST_REPLY) {
				procUserList((GaduPacket_userlist)e.packet);
			} else if (e.packet.type == GaduPacket.GG_IN_DISCONNECTING) {
				// The server announced a disconnect, so the session is closed with no description.
				session.doDisconnectInfo(null);
				Manager.man.updateStatus();
			}
		}
	}

	public void addSearchListener(GaduSearchListener l) {
		searchListeners.addElement(l);
	}
	
	public void removeSearchListener(GaduSearchListener l) {
		searchListeners.removeElement(l);
	}
	
	/**
	 * Each request takes a fresh sequence number from the profile and returns it, so the caller
	 * can tell which reply answers it; start is sent as the result offset, and a reply's nextstart
	 * is handed to listeners for the next page.
	 */
	public int sendSearch(GaduUserInfo gu, int start) {
		int seq = plugProfile.getNextSequence();
		session.sendPacket(new GaduPacketOut_pubdir50_request(Gadu.GG_PUBDIR50_SEARCH,
				seq, gu.number, gu.nick, gu.fname, gu.lname, gu.city, gu.sex, gu.born, gu.bornTo, gu.availableOnly, start));
		return seq;
	}

	/**
	 * Looks up one number with every other criterion left empty.
	 */
	public int sendSearch(int num) {
		int seq = plugProfile.getNextSequence();
		session.sendPacket(new GaduPacketOut_pubdir50_request(Gadu.GG_PUBDIR50_SEARCH,
				seq, num, null, null, null, null, null, null, null, false, 0));
		return seq;
	}

	/**
	 * Reads the user's own directory entry by asking for the profile's number.
	 */
	public int sendSearchRead() {
		int seq = plugProfile.getNextSequence();
		session.sendPacket(new GaduPacketOut_pubdir50_request(Gadu.GG_PUBDIR50_READ,
				seq, plugProfile.getNumber(), null, null, null, null, null, null, null, false, 0));
		return seq;
	}
	
	/**
	 * Writes these fields as the user's directory entry; bornTo is not sent.
	 */
	public int sendSearchCard(GaduUserInfo i) {
		int seq = plugProfile.getNextSequence();
		session.sendPacket(new GaduPacketOut_pubdir50_request(Gadu.GG_PUBDIR50_WRITE,
				seq, i.number, i.nick, i.fname, i.lname, i.city, i.sex, i.born, null, false, 0));
		return seq;
	}
	

	/**
	 * Every listener gets every reply along with its sequence number.
	 */
	private void procSearchReply(GaduPacketIn_pubdir50_reply p) {
		for (int i = 0; i< searchListeners.size(); i++) {
			((GaduSearchListener)searchListeners.elementAt(i)).procResult(p.seq, p.contacts, p.nextstart);
		}
	}
	
	public Talk createTalk(Contact c, boolean active) {
		return new GaduTalk(c, active);
	}

	private void receiveMsg(GaduPacketIn_recv_msg m) {
		// CTCP-class messages are dropped before any contact lookup.
		if ((m.msgClass & Gadu.GG_CLASS_CTCP) != 0) {
			return;
		}
		GaduContact c = plugProfile.getGaduContact(m.sender);
		// A message from an unknown number creates a temporary contact and sends an add-notify
		// packet for it, so its status updates arrive too.
		if (c == null) {
			c = plugProfile.addTempGaduContact(m.sender);
			addContactNotify(c);
		}

		Talk t = Manager.man.talkForMsg(c);
		t.receive(m.time, m.message);
	}
	

	public Contact addTempContact(Contact c) {
		return plugProfile.addTempGaduContact(((GaduContact)c).gadu.number);
	}
	
	public void addContactNotify(Contact c) {
		session.sendPacket(new GaduPacketOut_add_notify(((GaduContact)c).gadu.number));
	}

	public void removeContactNotify(Contact c) {
		session.sendPacket(new GaduPacketOut_remove_notify(((GaduContact)c).gadu.number));
	}

	public void updateContactNotify(Contact c) {
	}

	
	public boolean isGaduConnected() {
		return session.isConnected();
	}

	public boolean isGaduConnecting() {
		return session.isConnecting();
	}

	public void setGaduFriendsOnlyStatus(boolean gaduStatusFriendsOnly) {
		this.gaduStatusFriendsOnly = gaduStatusFriendsOnly;
		// Before any status is set only the flag is stored; after that the current status is sent
		// again so the new bit takes effect.
		if (gaduStatus != 0) {
			setStatus(gaduStatus, gaduStatusInfo);
		}
	}
	
	
	/**
	 * Checks run in this order: an unavailable status disconnects, passing info as the
	 * description; while connecting the request is only stored; when connected a new-status packet
	 * goes out, with info only for statuses that carry text; when disconnected the account is set
	 * up or the password asked for, and then the connection starts.
	 */
	public void setStatus(int status, String info) {
		// Example: 0x4002 with friends-only on becomes 0x02 with GG_STATUS_FRIENDS_MASK set.
		status = status & 0x00ff; /* keep only the low status byte */
		if (gaduStatusFriendsOnly) {
			status |= Gadu.GG_STATUS_FRIENDS_MASK;
		}
		gaduStatus = status;
		gaduStatusInfo = info;
		if (!GaduStatus.isAvailableStatus(status)) {
			session.doDisconnectInfo(info);
			Manager.man.updateStatus();
			return;
		}
		// The connect-success handler sends the stored gaduStatus later.
		if (session.isConnecting()) {
			return;
		}
		if (session.isConnected()) {
			session.sendPacket(new GaduPacketOut_new_status(status,
					GaduStatus.isInfoStatus(status) ? info : null));
			Manager.man.updateStatus();
			return;
		}
		if (session.isDisconnected()) {
			if (!isConfigured()) {
				if (!installGaduAccount()) {
					return;
				}
				// A new registration has already started the connection; the status chosen here
				// is kept for the post-connect handler to send.
				if (!session.isDisconnected()) {
					// The nested setStatus inside installGaduAccount stored GG_STATUS_AVAIL, so
					// the caller's status is put back here.
					gaduStatus = status;
					gaduStatusInfo = info;
					return;
				}
			} else {
				// Asks only when the password is neither remembered nor already held in the
				// profile.
				if (!plugProfile.getRememberPwd() && plugProfile.getPassword() == null) {
					if (!askGaduPassword()) {
						return;
					}
				}
			}
			// This is also reached after an existing account was entered through
			// installGaduAccount.
			session.startConnect(plugProfile.getNumber(), plugProfile.getPassword(), status);
			Manager.man.updateStatus();
		}
	}

	public int getGaduStatus() {
		return gaduStatus;
	}

	public String getGaduStatusInfo() {
		return gaduStatusInfo;
	}

	
	/**
	 * Returns false on cancel; otherwise stores the new number, password and remember flag and
	 * saves the whole profile.
	 */
	public boolean newGaduAccount() {
		GaduRegisterAccountDialog dlg =
			new GaduRegisterAccountDialog(Manager.man.mainbox.frame);
		dlg.go();
		if (!dlg.result) {
			return false;
		}
		plugProfile.setNumber(dlg.pamNumber);
		plugProfile.setPassword(dlg.pamPassword);
		plugProfile.setRememberPwd(dlg.pamRememberPwd);
		Manager.profile.saveProfile();
		return true;
	}
	
	/**
	 * Returns true only when an account is ready. That is either a new registration, which has
	 * already begun connecting through setStatus, or an existing account whose credentials were
	 * entered. Choosing disable turns the plugin off and returns false.
	 */
	boolean installGaduAccount() {
		RegOrHaveDialog dlg = new RegOrHaveDialog(Manager.man.mainbox.frame, "GG");
		dlg.dlg.setVisible(true);
		if (!dlg.result) return false;
		if (dlg.disable) {
			plugProfile.setEnabled(false);
			Manager.man.updateOptions(OPTION_PLUG_ENABLE);
			return false;
		}
		if (dlg.reg) {
			if (newGaduAccount()) {
				Manager.man.updateOptions(OPTION_USER_INFO);
				initialConnect = true;
				setStatus(Gadu.GG_STATUS_AVAIL, null);
				return true;
			} else {
				return false;
			}
		} else {
			if (askGaduPassword()) {
				Manager.man.updateStatus();
				Manager.man.updateOptions(OPTION_USER_INFO);
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * The dialog opens filled with the current values, and the profile changes and is saved only
	 * when the user confirms.
	 */
	private boolean askGaduPassword() {
		GaduAccountDialog dlg = new GaduAccountDialog(Manager.man.mainbox.frame);
		dlg.pamNumber = plugProfile.getNumber();
		dlg.pamPassword = plugProfile.getPassword();
		dlg.pamRememberPwd = plugProfile.getRememberPwd();
		dlg.go();
		if (!dlg.result) {
			return false;
		}
		plugProfile.setNumber(dlg.pamNumber);
		plugProfile.setPassword(dlg.pamPassword);
		plugProfile.setRememberPwd(dlg.pamRememberPwd);
		Manager.profile.saveProfile();
		return true;
	}
	

	
	public void sendGaduMsg(GaduTalk gaduTalk, String msg) {
		session.sendPacket(new GaduPacketOut_send_msg(
				((GaduContact)gaduTalk.contact).gadu.number, gaduTalk.seq, msg));
	}

	/**
	 * Connecting is checked before the connected state. Offline and connected use one icon for
	 * both fields, while connecting keeps a separate not-available icon.
	 */
	public Status getStatus() {
		Status s = new Status();

		if (isGaduConnecting()) {
			s.text = Manager.lang.get("Connecting...");
			s.icon = GaduStatus.getIconConnecting();
			s.naIcon = GaduStatus.getIconNotAvailable();
			s.priority = Status.PT_CONNECTING;
		} else if (!isGaduConnected()) {
			s.text = GaduStatus.getTextNotAvailable();
			s.icon = s.naIcon = GaduStatus.getIconNotAvailable();
			s.priority = Status.PT_OFFLINE;
		} else {
			s.text = GaduStatus.getText(gaduStatus, gaduStatusInfo);
			s.icon = s.naIcon = GaduStatus.getIcon(getGaduStatus());
			s.priority = Status.PT_ACTIVE;
		}
		return s;
	}
	
	public String getUserInfo() {
		// Returns null when no number is configured.
		if (plugProfile.getNumber() > 0) {
			return Manager.lang.get("GG number") + ": "
				+ String.valueOf(plugProfile.getNumber());
		} else {
			return null;
		}
	}

	/**
	 * Only opening or closing the file throws IOException here. A missing file imports nothing and
	 * is reported in a warning.
	 */
	public void importContacts(String name) {
		try {
			FileInputStream fis = new FileInputStream(name);
			importContacts(fis);
			fis.close();
		} catch (IOException e) {
			OptionPane.showMessageDialog(Manager.man.mainbox.frame, e.getMessage(), SyreTec.appName, OptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Each parsed record is added through the manager; the list is refreshed and saved once, after
	 * the loop.
	 */
	public void importContacts(InputStream is) {
		GaduUserInfo[] infos = GaduUserInfo.parseContacts(is);

		for (int i = 0; i < infos.length; ++i) {
			Manager.man.addContact(new GaduContact(infos[i]), true);
		}
		Manager.man.updateContacts();
		saveContacts();
	}
	
	public BasePluginUI getUI() {
		return ui;
	}

	
	public void plugGetArchiveHtmlDocs(Vector dest) {
		String path = plugProfile.getArchivePath();
		// File.list returns null for a missing path or a non-directory, which the loop condition
		// covers.
		String[] archNames = new File(path).list();
		for (int i = 0; archNames != null && i < archNames.length; ++i) {
			if (archNames[i].toLowerCase().endsWith(".html")) {
				ArchiveFrame.ArchiveNode an = new ArchiveFrame.ArchiveNode(archNames[i], path, true);
				// A file whose number part is not numeric is still listed, just without a nick.
				try {
					Contact c = plugProfile.getGaduContact(
							Integer.parseInt(an.number));
					if (c != null) {
						an.user = c.getLocalNick(); 
					}
				} catch (NumberFormatException e) {}
				dest.addElement(an);
			}
		}
	}

	
	public void updateLang() {
		GaduStatus.updateLang();
	}

	public boolean isConfigured() {
		return plugProfile.getNumber() > 0;
	}
	

	public EmotMap getEmotMap() {
		// Resolved on first use, taking the Gadu-specific map if there is one and the general one
		// otherwise; updateOptions clears it when emoticons change so the next call looks it up
		// again.
		if (emap == null) {
			emap = Manager.man.emots.getMap("gg_emots");
			if (emap == null) {
				emap = Manager.man.emots.getMap("emots");
			}
		}
		return emap;
	}
	
	public void updateOptions(int what) {
		if (what == OPTION_EMOTS) {
			emap = null;
		}
	}
	
	
	public boolean isConnected() {
		return session.isConnected();
	}

	public void importContactsFromServer() {
		// The server's reply arrives as a GG_IN_USERLIST_REPLY packet and is imported by
		// procUserList.
		GaduPacket_userlist p = new GaduPacket_userlist(Gadu.GG_USERLIST_GET, "");
		session.sendPacket(p);
	}
	
	public void exportContactsToServer() {
		session.sendUserList(plugProfile.exportContacts());
	}
	
	private void procUserList(GaduPacket_userlist p) {
		// Turns the reply text into bytes and parses it the same way as a file import, so the
		// contacts are added and saved.
		importContacts(new ByteArrayInputStream(GaduUtil.stringToBytes(p.text)));
	}
}
