/*
 * Connects the application's contact list, status display and dialogs to an OSCAR (ICQ) session,
 * and carries user actions and server packets between them. startProfile must run before anything
 * that touches plugProfile or session, because both are created there. setStatus drives login,
 * account setup and disconnect. Session events are moved onto the UI event thread and dispatched
 * by packet type to handlers for messages, presence, authorization, server-side list (SSI) data
 * and info replies. Info requests are kept in infoRequests under the packet sequence number, so a
 * later reply can find its listener and the user info it fills.
 */
package com.syretec.plugins.icq;

import com.syretec.Balloons;
import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.Lang;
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
import com.syretec.plugins.icq.gui.IcqAccountDialog;
import com.syretec.plugins.icq.gui.IcqAuthorizationDialog;
import com.syretec.plugins.icq.gui.IcqRegisterAccountDialog;
import com.syretec.protocol.oscar.Icq;
import com.syretec.protocol.oscar.Oscar;
import com.syretec.protocol.oscar.IcqGroupInfo;
import com.syretec.protocol.oscar.IcqSession;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.syretec.protocol.oscar.OscarEvent;
import com.syretec.protocol.oscar.OscarListener;
import com.syretec.protocol.oscar.OscarUtil;
import com.syretec.protocol.oscar.packet.IcqSubPacket;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_INFO_REQUEST;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_SEARCH_BY_UIN;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_SET_BASIC_USERINFO;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_SET_FULLINFO;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_SET_MORE_USERINFO;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_SHORT_USERINFO;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_USER_FOUND;
import com.syretec.protocol.oscar.packet.IcqSubPacket_META_WHITE_PAGES_SEARCH2;
import com.syretec.protocol.oscar.packet.IcqSubPacket_SRV_OFFLINE_MESSAGE;
import com.syretec.protocol.oscar.packet.OscarPacket;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_META_REQ;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_SEND_ICBM;
import com.syretec.protocol.oscar.packet.OscarPacket_CLI_SET_STATUS;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_CLIENT_ICBM;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_ERROR;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_META_INFO_REPLY;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_NEW_UIN;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_ONLINE_INFO;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_REG_IMAGE;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_SSI_REPLY;
import com.syretec.protocol.oscar.packet.OscarPacket_SRV_USER_ONLINE_OFFLINE;
import com.syretec.protocol.oscar.packet.OscarPacket_SSI_AUTH_REPLY;
import com.syretec.protocol.oscar.packet.OscarPacket_SSI_AUTH_REQUEST;
import com.syretec.protocol.oscar.packet.OscarPacket_SSI_UPDATE;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.util.DConv;
import com.lanmevex.dfcx.util.DSubLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Registers for language and option changes in the constructor; it registers as a session listener
 * only in startProfile, once per profile.
 */
public class IcqPlugin extends BasePlugin implements LangListener, OscarListener, OptionListener {
    public static final String NAME = "ICQ";

    /**
     * Static handle to the most recently constructed instance, assigned in the constructor.
     */
    public static IcqPlugin plug;

    private IcqPluginUI ui;
    public IcqProfile plugProfile;
    public IcqSession session;
    /**
     * Holds the last requested status or the own status the server reports. getStatus shows it
     * while connected, and a login retry reconnects with it.
     */
    private int status;
    /**
     * Set only when installAccount registers a new account; procInitialConnect clears it after the
     * next successful connect.
     */
    private boolean initialConnect;
    /**
     * While non-null, doProcessOscarEvent sends every session event to this dialog instead of the
     * normal handlers.
     */
    private IcqRegisterAccountDialog registerRequest;
    /**
     * Allows the registerUIN2 retry at most once per registerUIN call.
     */
    private boolean register2;

    /**
     * Pending info and search requests, matched to replies by sequence number and capped at 100
     * entries by addMetaRequest.
     */
    private Vector infoRequests;

    /**
     * Cached emoticon map, loaded on first use and dropped when the emoticon options change.
     */
    private EmotMap emap;

    /**
     * Creates neither the session nor the profile, so getStatus, setStatus and the other session
     * users need startProfile first.
     */
    public IcqPlugin() {
        this.plug = this;
        ui = new IcqPluginUI();
        OscarUtil.log = new DSubLog(SyreTec.log, "[icq] ");
        infoRequests = new Vector();
        Manager.man.addLangListener(this);
        Manager.man.addOptionListener(this);
    }

    /**
     * Creates a fresh profile and session each time it is called; an earlier session gets no
     * further events from this plugin.
     */
    public void startProfile() {
        plugProfile = new IcqProfile();
        session = new IcqSession();
        session.addListener(this);
    }

    public void saveProfile() {
        if (plugProfile != null)
            plugProfile.saveProfile();
    }

    /**
     * Saves while plugProfile is still set, then blocks until the session is down. After this,
     * methods that read plugProfile need another startProfile.
     */
    public void closeProfile() {
        saveProfile();
        saveContacts();
        session.disconnectAndWait();
        plugProfile = null;
    }

    public Talk createTalk(Contact contact, boolean user) {
        return new IcqTalk(contact, user);
    }

    /**
     * Connecting is checked before connected, so a session that is still logging in shows the
     * connecting icon, with the offline icon as its not-available icon.
     */
    public Status getStatus() {
        Status st = new Status();

        if (session.isConnecting()) {
            st.text = Manager.lang.get("Connecting...");
            st.icon = IcqStatus.getIconConnecting();
            st.naIcon = IcqStatus.getIconOffline();
            st.priority = Status.PT_CONNECTING;
        }
        else if (!session.isConnected()) {
            st.text = IcqStatus.getTextOffline();
            st.icon = st.naIcon = IcqStatus.getIconOffline();
            st.priority = Status.PT_OFFLINE;
        }
        else {
            st.text = IcqStatus.getText(status);
            st.icon = st.naIcon = IcqStatus.getIcon(status);
            st.priority = Status.PT_ACTIVE;
        }

        return st;
    }

    public Contact addTempContact(Contact contact) {
        return plugProfile.addTempContact(((IcqContact)contact).icq.uin);
    }

    /**
     * Does nothing unless the profile uses the general group. A contact whose authorizationFlag is
     * still -1 first gets a short-info request with no listener. procMetaInfoReply then appends
     * the reply to the contact and calls this method again, which sends the server-side list add.
     */
    public void addContactNotify(Contact contact) {
        if (!plugProfile.isGeneralGroup())
            return;

        IcqContact icqContact = (IcqContact)contact;

        if (icqContact.icq.authorizationFlag == -1) {
            // The request's sequence number is recorded before sending, so the reply can be
            // matched even if it arrives at once.
            IcqSubPacket packet = new IcqSubPacket_META_INFO_REQUEST(icqContact.icq.uin, Oscar.ICQ_META_SHORTINFO_REQUEST);
            addMetaRequest(null, icqContact.icq, packet.seq);
            session.sendPacket(new OscarPacket_CLI_META_REQ(packet));
            return;
        }

        // Runs before the group lookup and the list rebuild so both see the contact's current SSI
        // item id.
        plugProfile.checkSsiItemIdOfContact(icqContact);

        // The group's buddy list is rebuilt before sending, so the group update below carries the
        // list with this contact in it.
        IcqGroupInfo ssiGroup = plugProfile.getSsiGroupOfContact(icqContact);
        plugProfile.buildSsiBuddyList(ssiGroup);

        // The contact add and the group update travel between the same SNAC_CLI_SSI_EDIT_BEGIN and
        // SNAC_CLI_SSI_EDIT_END packets used by removeContactNotify and procSsiReply.
        session.sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_EDIT_BEGIN));
        session.sendPacket(new OscarPacket_SSI_UPDATE(
                Oscar.SNAC_CLI_SSI_ADD, icqContact.icq, null));
        session.sendPacket(new OscarPacket_SSI_UPDATE(
                Oscar.SNAC_SSI_UPDATE, null, ssiGroup));
        session.sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_EDIT_END));
    }

    /**
     * Contacts with no SSI group or item id (-1) are not sent, since they have no server-side
     * entry to delete. Otherwise it mirrors addContactNotify, with a delete in place of the add.
     */
    public void removeContactNotify(Contact contact) {
        if (!plugProfile.isGeneralGroup()) return;

        IcqContact icqContact = (IcqContact)contact;
        if (icqContact.icq.ssiGroupId == -1 ||
            icqContact.icq.ssiItemId == -1)
            return;

        IcqGroupInfo ssiGroup = plugProfile.getSsiGroupOfContact(icqContact);
        plugProfile.buildSsiBuddyList(ssiGroup);

        session.sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_EDIT_BEGIN));
        session.sendPacket(new OscarPacket_SSI_UPDATE(
                Oscar.SNAC_CLI_SSI_DELETE, icqContact.icq, null));
        session.sendPacket(new OscarPacket_SSI_UPDATE(
                Oscar.SNAC_SSI_UPDATE, null, ssiGroup));
        session.sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_EDIT_END));
    }

    /**
     * Sends a single item update with no edit-begin/end pair and no group update; contacts without
     * SSI ids are skipped.
     */
    public void updateContactNotify(Contact contact) {
        if (!plugProfile.isGeneralGroup()) return;

        IcqContact icqContact = (IcqContact)contact;
        if (icqContact.icq.ssiGroupId == -1 ||
            icqContact.icq.ssiItemId == -1)
            return;

        session.sendPacket(new OscarPacket_SSI_UPDATE(
                Oscar.SNAC_SSI_UPDATE, icqContact.icq, null));
    }

    /**
     * Returns null while no account number (0 or less) is configured.
     */
    public String getUserInfo() {
        if (plugProfile.getNumber() > 0)
            return Manager.lang.get("GG Number", "ICQ")+": "+plugProfile.getNumber();
        return null;
    }

    public BasePluginUI getUI() {
        return ui;
    }

    /**
     * Adds one archive node per .html file in the profile's archive directory. File.list returns
     * null when the directory is missing, which the loop condition treats as no files.
     */
    public void plugGetArchiveHtmlDocs(Vector docs) {
        String logPath = plugProfile.getArchivePath();
        String[] fileList = new File(logPath).list();

        for (int i=0; fileList!=null && i<fileList.length; i++) {
            if (!fileList[i].toLowerCase().endsWith(".html"))
                continue;
            ArchiveFrame.ArchiveNode node = new ArchiveFrame.ArchiveNode(fileList[i], logPath, true);
            // A file whose number part is not an integer, or belongs to no known contact, is still
            // listed, just without a user name.
            try {
                Contact contact = plugProfile.getContact(Integer.parseInt(node.number));
                if (contact != null) node.user = contact.getLocalNick();
            }
            catch (NumberFormatException e) {}
            docs.addElement(node);
        }
    }

    public void updateLang() {
        IcqStatus.updateLang();
    }

    public boolean isEnabled() {
        return plugProfile.getEnabled();
    }

    public boolean isConfigured() {
        return plugProfile.getNumber() > 0;
    }

    public boolean isConnected() {
        return session.isConnected();
    }

    /**
     * On cancel nothing in the profile changes. On success the new number, password and remember
     * flag are stored and the whole profile is saved.
     */
    public boolean newAccount() {
        IcqRegisterAccountDialog dlg = new IcqRegisterAccountDialog(Manager.man.mainbox.frame);
        dlg.go();
        if (!dlg.result) return false;
        plugProfile.setNumber(dlg.pamNumber);
        plugProfile.setPassword(dlg.pamPassword);
        plugProfile.setRememberPwd(dlg.pamRememberPwd);
        Manager.man.updateOptions(OPTION_USER_INFO);
        Manager.profile.saveProfile();
        return true;
    }

    /**
     * Returns false on cancel or when the user disables the plugin. On registration it stores the
     * new account, marks initialConnect and calls setStatus online; because the account is now
     * configured, that call goes straight to connecting. Otherwise it asks for an existing
     * account's number and password.
     */
    boolean installAccount() {
        RegOrHaveDialog dlgReg = new RegOrHaveDialog(Manager.man.mainbox.frame,
                                                     IcqPlugin.NAME);
        dlgReg.dlg.setVisible(true);
        if (!dlgReg.result) return false;
        if (dlgReg.disable) {
            plugProfile.setEnabled(false);
            Manager.man.updateOptions(OPTION_PLUG_ENABLE);
            return false;
        }

        if (dlgReg.reg) {
            if (newAccount()) {
                Manager.man.updateOptions(OPTION_USER_INFO);
                initialConnect = true;
                setStatus(Icq.STATUS_ONLINE);
                return true;
            }
            return false;
        }
        else {
            if (askPassword()) {
                Manager.man.updateStatus();
                Manager.man.updateOptions(OPTION_USER_INFO);
                return true;
            }
            return false;
        }
    }

    /**
     * The dialog opens with the stored values; cancelling leaves the profile unchanged.
     */
    private boolean askPassword() {
        IcqAccountDialog dlg = new IcqAccountDialog(Manager.man.mainbox.frame);
        dlg.pamNumber = plugProfile.getNumber();
        dlg.pamPassword = plugProfile.getPassword();
        dlg.pamRememberPwd = plugProfile.getRememberPwd();
        dlg.go();
        if (!dlg.result) return false;
        plugProfile.setNumber(dlg.pamNumber);
        plugProfile.setPassword(dlg.pamPassword);
        plugProfile.setRememberPwd(dlg.pamRememberPwd);
        Manager.profile.saveProfile();
        return true;
    }

    /**
     * Three cases: an offline status disconnects, a connected session just gets a status packet,
     * and a disconnected session is logged in. While the session is connecting, only the stored
     * status changes. For example, setStatus with an offline status while online disconnects and
     * refreshes the display.
     */
    public void setStatus(int s) {
        // The requested status is stored before any check, so a reconnect after a password prompt
        // (EVENT_CONNECT_FAIL_LOGIN) reuses it.
        status = s;

        if (!Icq.isOnlineStatus(s)) {
            session.disconnect();
            Manager.man.updateStatus();
            return;
        }

        if (session.isConnected()) {
            session.sendPacket(new OscarPacket_CLI_SET_STATUS(s));
            Manager.man.updateStatus();
            return;
        }

        if (session.isDisconnected()) {
            if (!isConfigured()) {
                if (!installAccount())
                    return;
            }
            else {
                // The password is asked for only when it is neither remembered nor held for this
                // run.
                if (!plugProfile.getRememberPwd() &&
                    plugProfile.getPassword() == null) {
                    if (!askPassword())
                        return;
                }
            }

            // The account number is turned into a string by concatenation.
            session.connect(""+plugProfile.getNumber(),
                            plugProfile.getPassword(), s);
            Manager.man.updateStatus();
        }
    }

    /**
     * Events may arrive on the session's own thread. Running them on the UI event thread keeps
     * every handler and shared field, such as registerRequest and infoRequests, on that one
     * thread.
     */
    public void processOscarEvent(OscarEvent evt) {
        if (UiSwitch.ui.isEventDispatchThread())
            doProcessOscarEvent(evt);
        else
            UiSwitch.ui.invokeLater(new ThreadSwitcher(evt));
    }

    /**
     * Carries one event to the UI thread for doProcessOscarEvent.
     */
    private class ThreadSwitcher implements Runnable {
        OscarEvent e;
        ThreadSwitcher(OscarEvent e) { this.e = e; }
        public void run() { doProcessOscarEvent(e); }
    }

    /**
     * While a registration is pending, the first event ends it, with two exceptions. A
     * registration image keeps it open so the code can be sent, and the first error 5 starts the
     * registerUIN2 attempt. In every other case the dialog gets onRequestResponse with the new
     * UIN, an error code or neither, and registerRequest is then cleared.
     */
    private void doProcessOscarEvent(OscarEvent evt) {
        if (registerRequest != null) {
            if (evt.type == OscarEvent.EVENT_PACKET) {
                if (evt.packet.snac == Oscar.SNAC_SRV_NEW_UIN) {
                    registerRequest.onRequestResponse(
                            ((OscarPacket_SRV_NEW_UIN)evt.packet).iuin, 0, null);
                }
                else if (evt.packet.snac == Oscar.SNAC_SRV_REG_IMAGE) {
                    OscarPacket_SRV_REG_IMAGE imagePacket = (OscarPacket_SRV_REG_IMAGE)evt.packet;

                    registerRequest.onRequestResponse(0,0,imagePacket.image);
                    return;
                }
                else if (evt.packet.isError()) {
                    int e = ((OscarPacket_SRV_ERROR)evt.packet).error;
                    // The retry disconnects first and returns early, so registerRequest stays set
                    // for the second attempt's reply. register2 makes a second error 5 reach the
                    // dialog.
                    if (e == 5 && !register2) {
                        register2 = true;
                        session.disconnectAndWait();
                        session.registerUIN2();
                        return;
                    }
                    registerRequest.onRequestResponse(0, e, null);
                }
                else {
                    registerRequest.onRequestResponse(0, 0, null);
                }
            }
            else {
                registerRequest.onRequestResponse(0, 0, null);
            }
            registerRequest = null;
        }
        else if (evt.type == OscarEvent.EVENT_PACKET) {
            // Info replies, offline messages and the end-of-offline marker all arrive as meta
            // replies and are told apart by the inner packet's type.
            if (evt.packet.snac == Oscar.SNAC_SRV_META_REPLY) {
                OscarPacket_SRV_META_INFO_REPLY reply = (OscarPacket_SRV_META_INFO_REPLY)evt.packet;
                if (reply.packet.type == Oscar.ICQ_META_INFO_REPLY) {
                    procMetaInfoReply(reply);
                }
                else if (reply.packet.type == Oscar.ICQ_SRV_OFFLINE_MESSAGE) {
                    receiveMsg((IcqSubPacket_SRV_OFFLINE_MESSAGE)reply.packet);
                }
                else if (reply.packet.type == Oscar.ICQ_SRV_END_OF_OFFLINE_MSGS) {
                    // Once all offline messages have been delivered, the client asks the server to
                    // delete them.
                    session.sendPacket(new OscarPacket_CLI_META_REQ(new IcqSubPacket(Oscar.ICQ_CLI_DELETE_OFFLINE_MSGS_REQ, 0)));
                }
            }
            else if (evt.packet.snac == Oscar.SNAC_SRV_ONLINE_INFO) {
                OscarPacket_SRV_ONLINE_INFO p = (OscarPacket_SRV_ONLINE_INFO)evt.packet;
                // Only a packet that carries the status field and names the own account number
                // changes the plugin's own status.
                if ((p.fields & OscarPacket_SRV_ONLINE_INFO.F_USER_STATUS) != 0 &&
                    p.uin.equals(plugProfile.getNumberString())) {
                    status = p.userStatus;
                    Manager.man.updateStatus();
                }
            }
            else if (evt.packet.snac == Oscar.SNAC_SRV_USER_ONLINE ||
                     evt.packet.snac == Oscar.SNAC_SRV_USER_OFFLINE) {
                OscarPacket_SRV_USER_ONLINE_OFFLINE p = (OscarPacket_SRV_USER_ONLINE_OFFLINE)evt.packet;
                // A presence packet can list several users; entries for users not in the contact
                // list are ignored.
                for (int i=0; i<p.stats.length; i++) {
                    IcqContact contact = plugProfile.getContact(p.stats[i].uin);
                    if (contact != null) {
                        contact.icq.status = p.stats[i].status;
                        Manager.man.updateStatus(contact);
                    }
                }
            }
            else if (evt.packet.snac == Oscar.SNAC_SRV_CLIENT_ICBM) {
                receiveMsg((OscarPacket_SRV_CLIENT_ICBM)evt.packet);
            }
            else if (evt.packet.snac == Oscar.SNAC_SRV_SSI_AUTH_REQUEST) {
                OscarPacket_SSI_AUTH_REQUEST p = (OscarPacket_SSI_AUTH_REQUEST)evt.packet;
                procAuthRequest(p.uin, p.msg);
            }
            else if (evt.packet.snac == Oscar.SNAC_SRV_SSI_AUTH_REPLY) {
                OscarPacket_SSI_AUTH_REPLY p = (OscarPacket_SSI_AUTH_REPLY)evt.packet;
                procAuthReply(p.uin, p.msg, p.accepted);
            }
            else if (evt.packet.snac == Oscar.SNAC_SSI_UPDATE) {
                procSSiUpdate((OscarPacket_SSI_UPDATE)evt.packet);
            }
            else if (evt.packet.snac == Oscar.SNAC_SRV_SSI_REPLY) {
                procSsiReply((OscarPacket_SRV_SSI_REPLY)evt.packet);
            }
        }
        else if (evt.type == OscarEvent.EVENT_CONNECT_SUCCEED) {
            procConnectSucced();
        }
        else if (evt.type == OscarEvent.EVENT_CONNECT_FAIL_LOGIN) {
            // A login failure asks for the password again and reconnects with the last requested status;
            // if the dialog is cancelled, only the display is refreshed.
            if (askPassword())
                session.connect(plugProfile.getNumberString(), plugProfile.getPassword(), status);
            else
                Manager.man.updateStatus();
        }
        else if (evt.type == OscarEvent.EVENT_CONNECTION_BREAK) {
            Manager.man.updateStatus();
        }
        else if (evt.type == OscarEvent.EVENT_CONNECT_FAIL) {
            Manager.man.updateStatus();
        }
    }

    /**
     * Only the first connect after registering a new account does extra work.
     */
    private void procConnectSucced() {
        if (initialConnect)
            procInitialConnect();
    }

    /**
     * Gathers the groups and users of this reply and spots the group named General. Only a reply
     * with isLast set reaches setSsi.
     */
    private void procSsiReply(OscarPacket_SRV_SSI_REPLY p) {
        Vector groups = new Vector();
        Vector uis = new Vector();
        IcqGroupInfo general = null;

        for (int i=0; i<p.users.length; i++)
            uis.addElement(p.users[i]);
        for (int i=0; i<p.groups.length; i++) {
            if (p.groups[i].name.equals("General"))
                general = p.groups[i];
            groups.addElement(p.groups[i]);
        }

        if (p.isLast) {
            // Without a General group, one is created with group id 1321, and a root group with id
            // 0 lists every group id. For example, groups 5 and 9 give a root item list of [5, 9,
            // 1321]. Both are added inside one edit pair, and the new group also goes into the
            // groups stored locally.
            if (general == null) {
                general = new IcqGroupInfo();
                general.groupId = 1321;
                general.name = "General";
                groups.addElement(general);

                IcqGroupInfo root = new IcqGroupInfo();
                root.groupId = 0;
                root.name = "";
                root.itemList = new int[groups.size()];
                for (int i=0; i<groups.size(); i++)
                    root.itemList[i] =
                        ((IcqGroupInfo)groups.elementAt(i)).groupId;

                session.sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_EDIT_BEGIN));
                session.sendPacket(new OscarPacket_SSI_UPDATE(
                        Oscar.SNAC_CLI_SSI_ADD, null, general));
                session.sendPacket(new OscarPacket_SSI_UPDATE(
                        Oscar.SNAC_CLI_SSI_ADD, null, root));
                session.sendPacket(new OscarPacket(Oscar.SNAC_CLI_SSI_EDIT_END));
            }
            plugProfile.setSsi(groups, uis);
        }
    }

    /**
     * Only channel 1 messages are delivered; they are stamped with the local receive time.
     */
    private void receiveMsg(OscarPacket_SRV_CLIENT_ICBM p) {
        if (p.channel != 1) return;
        receiveMsg(p.uin, new Date(), p.msg);
    }

    /**
     * Plain offline messages keep the server's timestamp. The three authorization types go to the
     * same handlers as live authorization packets, and other types are dropped.
     */
    private void receiveMsg(IcqSubPacket_SRV_OFFLINE_MESSAGE p) {
        if (p.msgType == Oscar.MTYPE_PLAIN) {
            receiveMsg(p.uin, p.time, p.msg);
        }
        else if (p.msgType == Oscar.MTYPE_AUTHDENY) {
            procAuthReply(p.uin, p.msg, false);
        }
        else if (p.msgType == Oscar.MTYPE_AUTHOK) {
            procAuthReply(p.uin, p.msg, true);
        }
        else if (p.msgType == Oscar.MTYPE_AUTHREQ) {
            procAuthRequest(p.uin, p.msg);
        }
    }

    /**
     * A message from an unknown UIN first creates a temporary contact and runs addContactNotify
     * for it, which may start a short-info request or a server-side list add, before the text
     * reaches the talk window.
     */
    private void receiveMsg(int uin, Date time, String msg) {
        IcqContact contact = plugProfile.getContact(uin);
        if (contact == null) {
            contact = plugProfile.addTempContact(uin);
            addContactNotify(contact);
        }
        Manager.man.talkForMsg(contact).receive(time, msg);
    }

    /**
     * Sends full info with an empty nick and authorization flag 1, then opens the public card
     * options. The packet is not recorded in infoRequests, so its acknowledgement finds no request
     * and is ignored.
     */
    private void procInitialConnect() {
        IcqSubPacket_META_SET_FULLINFO p = new IcqSubPacket_META_SET_FULLINFO();
        p.info.nick = "";
        p.info.authorizationFlag = 1;
        session.sendPacket(new OscarPacket_CLI_META_REQ(p));

        Manager.man.openOptions("icq.public.card");
        initialConnect = false;
    }

    /**
     * Disconnects before arming registration mode, so the old connection's events are not taken as
     * the reply. The retry guard is reset, and the session's result for starting registration is
     * returned.
     */
    public boolean registerUIN(IcqRegisterAccountDialog callback,
                               String password) {
        session.disconnectAndWait();
        registerRequest = callback;
        register2 = false;
        return session.registerUIN(password);
    }

    public void sendRegisterCode(String password, String code) {
        session.sendRegisterCode(password, code);
    }

    /**
     * registerRequest is cleared before disconnecting, so any event the disconnect causes goes
     * through the normal path, not to the dialog.
     */
    public void registerUINCancel() {
        registerRequest = null;
        session.disconnect();
    }

    /**
     * Drops every pending request of this listener; stepping i back keeps the loop on the element
     * that moved into the removed slot.
     */
    public void cancelMetaRequests(IcqMetaListener listener) {
        for (int i=0; i<infoRequests.size(); i++)
            if (((IcqMetaRequest)infoRequests.elementAt(i)).listener == listener)
                infoRequests.removeElementAt(i--);
    }

    /**
     * When the list passes 100 entries, the oldest is dropped. For example, the 101st add removes
     * element 0, and a late reply to it is then ignored.
     */
    private void addMetaRequest(IcqMetaListener listener,
                                IcqUserInfo info,
                                int seq) {
        IcqMetaRequest req = new IcqMetaRequest();
        req.listener = listener;
        req.info = info;
        req.seq = seq;
        infoRequests.addElement(req);

        if (infoRequests.size() > 100)
            infoRequests.removeElementAt(0);
    }

    /**
     * Linear scan that returns the first request with this sequence number, or null.
     */
    private IcqMetaRequest findMetaRequest(int seq) {
        for (int i=0; i<infoRequests.size(); i++) {
            IcqMetaRequest req = (IcqMetaRequest)infoRequests.elementAt(i);
            if (req.seq == seq)
                return req;
        }
        return null;
    }

    public void sendUserInfo(IcqUserInfo info, IcqMetaListener listener) {
        IcqSubPacket p = new IcqSubPacket_META_SET_FULLINFO();
        ((IcqSubPacket_META_SET_FULLINFO)p).info = info;
        addMetaRequest(listener, info, p.seq);
        session.sendPacket(new OscarPacket_CLI_META_REQ(p));
    }

    /**
     * Asks for the self variant of the full-info request when the UIN is the account's own number.
     */
    public void reqUserInfo(IcqUserInfo info, IcqMetaListener listener) {
        int number = plugProfile.getNumber();
        IcqSubPacket p = new IcqSubPacket_META_INFO_REQUEST(info.uin,
                                   (info.uin==number?Oscar.ICQ_META_FULLINFO_REQUEST_SELF:Oscar.ICQ_META_FULLINFO_REQUEST));
        addMetaRequest(listener, info, p.seq);
        session.sendPacket(new OscarPacket_CLI_META_REQ(p));
    }

    /**
     * A positive UIN means a direct UIN search; otherwise the info fields drive a white-pages
     * search.
     */
    public void sendSearch(IcqUserInfo info, IcqMetaListener listener) {
        IcqSubPacket p;

        if (info.uin > 0) {
            p = new IcqSubPacket_META_SEARCH_BY_UIN(info.uin);
        }
        else {
            p = new IcqSubPacket_META_WHITE_PAGES_SEARCH2();
            ((IcqSubPacket_META_WHITE_PAGES_SEARCH2)p).info = info;
        }
        addMetaRequest(listener, info, p.seq);
        session.sendPacket(new OscarPacket_CLI_META_REQ(p));
    }

    /**
     * Replies whose sequence number is not pending, after cancelling, the 100-entry cap or an
     * unrecorded send, are ignored.
     */
    private void procMetaInfoReply(OscarPacket_SRV_META_INFO_REPLY reply) {
        IcqMetaRequest request = findMetaRequest(reply.packet.seq);
        if (request == null) return;

        // Short-info requests come from addContactNotify with no listener. They are removed even
        // on error, and on success the contact is updated and sent to addContactNotify again.
        if (reply.packet.subtype == Oscar.ICQ_META_SHORT_USERINFO) {
            IcqSubPacket_META_SHORT_USERINFO p =
                (IcqSubPacket_META_SHORT_USERINFO)reply.packet;

            if (!p.error) {
                IcqContact c = plugProfile.getContact(request.info.uin);
                if (c != null) {
                    c.icq.append(p.info);
                    Manager.man.updateStatus(c);
                    addContactNotify(c);
                }
            }
            infoRequests.removeElement(request);
        }
        else if (reply.packet.subtype == Oscar.ICQ_META_SET_FULLINFO_ACK) {
            request.listener.procUserInfoSent(request.info);
            infoRequests.removeElement(request);
        }
        else if (reply.packet.subtype == Oscar.ICQ_META_USER_FOUND) {
            request.listener.procSearchResult(
                ((IcqSubPacket_META_USER_FOUND)reply.packet).info);
        }
        else if (reply.packet.subtype == Oscar.ICQ_META_USER_FOUND_LAST) {
            IcqSubPacket_META_USER_FOUND p =
                (IcqSubPacket_META_USER_FOUND)reply.packet;
            // An error on the last search reply is reported as no user and zero users left.
            if (p.error)
                request.listener.procSearchResultLast(null, 0);
            else
                request.listener.procSearchResultLast(p.info, p.usersLeft);
        }
        else {
            // Basic and more-info parts are added to the same info object; other parts only count
            // toward completion.
            if (reply.packet.subtype == Oscar.ICQ_META_BASIC_USERINFO) {
                IcqSubPacket_META_SET_BASIC_USERINFO p =
                    (IcqSubPacket_META_SET_BASIC_USERINFO)reply.packet;
                request.info.append(p.info);
            }
            else if (reply.packet.subtype == Oscar.ICQ_META_MORE_USERINFO) {
                IcqSubPacket_META_SET_MORE_USERINFO p =
                    (IcqSubPacket_META_SET_MORE_USERINFO)reply.packet;
                request.info.append(p.info);
            }

            // more reply packets follow while this flag is set
            if ((reply.snacFlags & 1) == 0) {
                request.listener.procUserInfoRec(request.info);
                infoRequests.removeElement(request);
            }
        }
    }

    public void saveContacts() {
        plugProfile.saveContacts();
    }

    /**
     * The target UIN comes from the talk's contact.
     */
    public void sendMsg(IcqTalk talk, String msg) {
        session.sendPacket(new OscarPacket_CLI_SEND_ICBM(
                 ((IcqContact)talk.contact).icq.uin, msg));
    }

    public void sendAuthRequest(int uin, String msg) {
        session.sendPacket(new OscarPacket_SSI_AUTH_REQUEST(uin, msg));
    }

    private void sendAuthReply(int uin, boolean accepted, String msg) {
        session.sendPacket(new OscarPacket_SSI_AUTH_REPLY(uin, accepted, msg));
    }

    /**
     * Server-side list updates without user info, or for UINs not in the contact list, are
     * ignored.
     */
    private void procSSiUpdate(OscarPacket_SSI_UPDATE p) {
        if (p.ui == null) return;
        IcqContact c = plugProfile.getContact(p.ui.uin);
        if (c == null) return;
        c.icq.append(p.ui);
        Manager.man.updateStatus(c);
    }

    /**
     * Only an accepted reply marks the contact authorized; a balloon is shown for both outcomes.
     */
    private void procAuthReply(int uin, String msg, boolean accepted) {
        if (accepted) {
            IcqContact c = plugProfile.getContact(uin);
            if (c != null) {
                c.icq.authorized = true;
                Manager.man.updateStatus(c);
            }
        }
        Manager.man.balloon.addBalloon(new AuthBalloon(uin, msg, true, accepted));
    }

    private void procAuthRequest(int uin, String msg) {
        Manager.man.balloon.addBalloon(new AuthBalloon(uin, msg, false, false));
    }

    /**
     * One balloon action for both incoming authorization requests and replies to the user's own
     * requests, told apart by isReply.
     */
    private class AuthBalloon implements Balloons.BalloonAction {
        int uin;
        String msg;
        boolean isReply;
        boolean accepted;

        public AuthBalloon(int uin,
                           String msg,
                           boolean isReply,
                           boolean accepted) {
            this.uin = uin;
            this.msg = msg;
            this.isReply = isReply;
            this.accepted = accepted;
        }

        public String getBaloonMessage() {
            return (isReply?
                Manager.lang.get("Authorization reply"):
                Manager.lang.get("Authorization request"));
        }

        public UiImageIcon getBaloonIcon() {
            return IcqStatus.getIconAuthorize();
        }

        /**
         * A reply only shows the result and the sender's answer. A request opens the authorization
         * dialog and sends a reply only if the dialog is confirmed; acceptance is the inverse of
         * its reject choice.
         */
        public void doBaloonAction() {
            if (isReply) {
                Lang l = Manager.lang;
                OptionPane.showMessageDialog(Manager.man.mainbox.frame,
                    l.get("Your authorization request sent to")+" "+uin+" "+
                    l.get("has been")+" "+
                    (accepted?l.get("accepted"):l.get("rejected"))+".\n"+
                    l.get("Answer")+":\n"+msg,
                    SyreTec.appName, OptionPane.INFORMATION_MESSAGE);
            }
            else {
                IcqAuthorizationDialog dlg =
                    new IcqAuthorizationDialog(false, uin, msg);
                dlg.go();
                if (dlg.result)
                    sendAuthReply(dlg.pamUin,
                                  !dlg.resultReject,
                                  dlg.pamMsg);
            }
        }
    }

    /**
     * Loaded on first use; updateOptions resets it so the next call reloads it.
     */
    public EmotMap getEmotMap() {
        if (emap == null)
            emap = Manager.man.emots.getMap("icq_emots");
        return emap;
    }

    public void updateOptions(int type) {
        if (type == OPTION_EMOTS)
            emap = null;
    }

    /**
     * Each line is split on semicolons and needs at least four tokens. The second is the UIN, the
     * third becomes both nicks, and the first and fourth are ignored. For example, "x;12345;Bob;y"
     * adds UIN 12345 named Bob. StringTokenizer skips empty fields, so "x;;Bob;y" has three tokens
     * and is skipped.
     */
    public void importContacts(String filename) {
        try {
            BufferedReader r = new BufferedReader(new FileReader(filename));
            String line;
            Vector uis = new Vector();

            while ((line = r.readLine()) != null) {
                IcqUserInfo ui = new IcqUserInfo();
                StringTokenizer t = new StringTokenizer(line, ";");
                if (!t.hasMoreTokens()) continue;
                t.nextToken();
                if (!t.hasMoreTokens()) continue;
                // The UIN is read with DConv.parseInt, with 0 as its second argument.
                ui.uin = DConv.parseInt(t.nextToken(),0);
                if (!t.hasMoreTokens()) continue;
                ui.localNick = t.nextToken();
                ui.nick = ui.localNick;
                if (!t.hasMoreTokens()) continue;
                t.nextToken();
                uis.addElement(ui);
            }
            r.close();
            // Contacts are added only after the whole file has been read, so a read error adds
            // none of them.
            for (int i=0; i<uis.size(); i++)
                Manager.man.addContact(
                    new IcqContact((IcqUserInfo)uis.elementAt(i)), true);
        }
        catch (IOException e) {
            OptionPane.showMessageDialog(Manager.man.mainbox.frame, e.getMessage(), SyreTec.appName, OptionPane.WARNING_MESSAGE);
        }
        // The contact list is refreshed and saved whether or not the import succeeded.
        Manager.man.updateContacts();
        saveContacts();
    }

    /**
     * Links a sent info packet's sequence number to the user info it fills and the listener told
     * about results; the listener is null for short-info requests.
     */
    private static class IcqMetaRequest {
        public IcqUserInfo info;
        public IcqMetaListener listener;
        public int seq;
    }
}
