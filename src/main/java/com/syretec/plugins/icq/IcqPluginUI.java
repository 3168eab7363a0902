/*
 * Builds and drives the ICQ plugin's part of the main window: a status button with a popup of
 * eight statuses, Import and Export entries in a supplied menu, and two contact popups. One popup
 * is for authorized contacts and has a Talk item; the other is for unauthorized contacts and has
 * an Authorization item. The instance listens to every item and the button, so actionPerformed
 * dispatches by comparing the event source with each widget's component. showContactMenu records
 * the clicked contact in a field that the edit, delete, talk and authorize handlers read later.
 */
package com.syretec.plugins.icq;

import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.Status;
import com.syretec.gui.ContactDialog;
import com.syretec.gui.SearchDialog;
import com.syretec.gui.SearchDialogCard;
import com.syretec.gui.options.OptionDialog;
import com.syretec.plugins.BasePluginUI;
import com.syretec.plugins.icq.gui.IcqAuthorizationDialog;
import com.syretec.plugins.icq.gui.IcqContactCard;
import com.syretec.plugins.icq.gui.IcqOptionCard;
import com.syretec.plugins.icq.gui.IcqPublicCard;
import com.syretec.plugins.icq.gui.IcqSearchCard;
import com.syretec.plugins.icq.gui.IcqSearchResultCard;
import com.syretec.protocol.oscar.Icq;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFileChooser;
import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPopupMenu;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class IcqPluginUI extends BasePluginUI implements ActionListener {

    /**
     * Created in createButtonPanel. updateStatus and actionPerformed both dereference it, so the
     * button panel must be built before either runs.
     */
    UiButton bStatus;
    UiPopupMenu statusMenu;
    /**
     * One item per status; actionPerformed maps each one to the matching Icq status constant.
     */
    UiMenuItem
        miStatusOnline, 
        miStatusAway, 
        miStatusDND, 
        miStatusNA, 
        miStatusBusy, 
        miStatusFree4Chat, 
        miStatusInvisible, 
        miStatusOffline;
    
    /**
     * Shown for authorized contacts. contactMenuA is its counterpart for unauthorized ones: it
     * swaps Talk for Authorization and shares the Edit, Delete, Add new and Search handlers.
     */
    UiPopupMenu contactMenu;
    UiMenuItem 
    	miContactTalk,
    	miContactAddnew, 
        miContactEdit, 
        miContactDelete,
		miContactsSearch;
    UiPopupMenu contactMenuA;
    UiMenuItem
    	miContactAuthorizeA,
    	miContactAddnewA, 
        miContactEditA, 
        miContactDeleteA,
		miContactsSearchA;
	/**
	 * Overwritten on every showContactMenu call and never cleared, so a handler acts on the last
	 * contact whose popup was opened.
	 */
	private Contact contactOfMenu;
    private UiMenuItem miContactsImport;
    private UiMenuItem miContactsExport;
    /**
     * Created on the first import or export and reused afterwards, so both actions share one
     * chooser.
     */
    UiFileChooser icfc;

    
    
    public IcqPluginUI() {
        super();
    }

    /**
     * Must run before any event arrives, because actionPerformed calls getComponent on every item
     * it checks and an item left null would throw. Import and Export go into the caller's menu;
     * the three popups stay held by this object.
     */
    public void createMenus(UiMenu menu) {
        Lang lang = Manager.lang;
        
        // status menu
        statusMenu = UiSwitch.ui.newPopupMenu();
        statusMenu.add(miStatusOnline = UiSwitch.ui.newMenuItem(IcqStatus.getTextOnline(), IcqStatus.getIconOnline(), this));
        statusMenu.add(miStatusAway = UiSwitch.ui.newMenuItem(IcqStatus.getTextAway(), IcqStatus.getIconAway(), this));
        statusMenu.add(miStatusDND = UiSwitch.ui.newMenuItem(IcqStatus.getTextDND(), IcqStatus.getIconDND(), this));
        statusMenu.add(miStatusNA = UiSwitch.ui.newMenuItem(IcqStatus.getTextNA(), IcqStatus.getIconNA(), this));
        statusMenu.add(miStatusBusy = UiSwitch.ui.newMenuItem(IcqStatus.getTextBusy(), IcqStatus.getIconBusy(), this));
        statusMenu.add(miStatusFree4Chat = UiSwitch.ui.newMenuItem(IcqStatus.getTextFree4Chat(), IcqStatus.getIconFree4Chat(), this));
        statusMenu.add(miStatusInvisible = UiSwitch.ui.newMenuItem(IcqStatus.getTextInvisible(), IcqStatus.getIconInvisible(), this));
        statusMenu.add(miStatusOffline = UiSwitch.ui.newMenuItem(IcqStatus.getTextOffline(), IcqStatus.getIconOffline(), this));

        // contacts menu
        menu.add(miContactsImport = UiSwitch.ui.newMenuItem(lang.get("GG Import from file", "ICQ"), this));
        menu.add(miContactsExport = UiSwitch.ui.newMenuItem(lang.get("GG Export to file", "ICQ"), this));

        // contact popup menu
        contactMenu = UiSwitch.ui.newPopupMenu();
        contactMenu.add(miContactTalk = UiSwitch.ui.newMenuItem(lang.get("Talk"), this));
        contactMenu.addSeparator();
        contactMenu.add(miContactEdit = UiSwitch.ui.newMenuItem(lang.get("Edit"), this));
        contactMenu.add(miContactDelete = UiSwitch.ui.newMenuItem(lang.get("Delete"), this));
        contactMenu.add(miContactAddnew = UiSwitch.ui.newMenuItem(lang.get("Add new"), this));
        contactMenu.addSeparator();
        contactMenu.add(miContactsSearch = UiSwitch.ui.newMenuItem(lang.get("Search"), this));
        
        contactMenuA = UiSwitch.ui.newPopupMenu();
        contactMenuA.add(miContactAuthorizeA = UiSwitch.ui.newMenuItem(lang.get("Authorization"), this));
        contactMenuA.addSeparator();
        contactMenuA.add(miContactEditA = UiSwitch.ui.newMenuItem(lang.get("Edit"), this));
        contactMenuA.add(miContactDeleteA = UiSwitch.ui.newMenuItem(lang.get("Delete"), this));
        contactMenuA.add(miContactAddnewA = UiSwitch.ui.newMenuItem(lang.get("Add new"), this));
        contactMenuA.addSeparator();
        contactMenuA.add(miContactsSearchA = UiSwitch.ui.newMenuItem(lang.get("Search"), this));
    }

    public void createButtonPanel(UiPanel panel) {
        bStatus = UiSwitch.ui.newButton();
        panel.add(bStatus);
        bStatus.setHorizontalAlignment(UiConst.LEFT);
        bStatus.addActionListener(this);
        // Called last so the button already exists when its state is painted.
        updateStatus();
    }

    /**
     * Does nothing while the plugin is disabled, leaving the previous look. An unconfigured plugin
     * shows the offline icon with a start prompt; otherwise the current Status supplies the icon,
     * and the text comes from getText(20).
     */
    public void updateStatus() {
        if (!IcqPlugin.plug.isEnabled()) return;
        if (!IcqPlugin.plug.isConfigured()) {
            bStatus.setIcon(IcqStatus.getIconOffline());
            bStatus.setText(Manager.lang.get("Start GG", "ICQ"));
        }
        else {
            Status st = IcqPlugin.plug.getStatus();
            bStatus.setIcon(st.icon);
            bStatus.setText(st.getText(20));
        }
    }

    /**
     * Casts to IcqContact, so only ICQ contacts may be passed; the authorization flag picks the
     * popup.
     */
    public void showContactMenu(Contact contact, UiComponent invoker, int x, int y) {
        contactOfMenu = contact;
    	if (((IcqContact)contact).isAuthorized())
    		contactMenu.show(Manager.man.mainbox.frame, invoker, x, y);
    	else
    		contactMenuA.show(Manager.man.mainbox.frame, invoker, x, y);
    }

    /**
     * Checks the status button first, then the status items, then the contact items, then Import
     * and Export. Items present in both popups are matched with ||, so either copy runs the same
     * handler.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == bStatus.getComponent()) {
            // For an unconfigured plugin a click starts account setup instead of opening the
            // status popup, which matches the prompt set by updateStatus.
            if (IcqPlugin.plug.isConfigured()) {
                statusMenu.show(Manager.man.mainbox.frame, bStatus, 3, 3);
            }
            else {
                IcqPlugin.plug.installAccount();
            }
        }
        else if (src == miStatusOnline.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_ONLINE);
        }
        else if (src == miStatusBusy.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_BUSY);
        }
        else if (src == miStatusAway.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_AWAY);
        }
        else if (src == miStatusDND.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_DND);
        }
        else if (src == miStatusNA.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_NA);
        }
        else if (src == miStatusFree4Chat.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_FREE4CHAT);
        }
        else if (src == miStatusInvisible.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_INVISIBLE);
        }
        else if (src == miStatusOffline.getComponent()) {
            IcqPlugin.plug.setStatus(Icq.STATUS_OFFLINE);
        }
        else if (src == miContactsSearch.getComponent() || src == miContactsSearchA.getComponent()) {
            Manager.man.mainbox.onSearchContacts();
        }
        else if (src == miContactAddnew.getComponent() || src == miContactAddnewA.getComponent()) {
            Manager.man.mainbox.onAddContact();
        }
        else if (src == miContactEdit.getComponent() || src == miContactEditA.getComponent()) {
            onEditContact();
        }
        else if (src == miContactDelete.getComponent() || src == miContactDeleteA.getComponent()) {
            onDeleteContact();
        }
        else if (src == miContactTalk.getComponent()) {
            onTalkContact();
        }
        else if (src == miContactAuthorizeA.getComponent()) {
            onAuthorizeContact();
        }
        else if (src == miContactsImport.getComponent()) {
            onImportContacts();
        }
        else if (src == miContactsExport.getComponent()) {
            onExportContacts();
        }
    }

    /**
     * Like the other contact handlers, returns quietly if no popup has been shown yet.
     */
    private void onDeleteContact() {
        Contact c = contactOfMenu;
        if(c == null) return;
        Manager.man.removeContact(c);
    }

    private void onEditContact() {
        Contact c = contactOfMenu;
        if(c == null) return;
        ContactDialog dialog = new ContactDialog(c, c);
        dialog.go();
    }

    private void onTalkContact() {
        Contact c = contactOfMenu;
    	if (c != null) Manager.man.openTalk(c);
    }

    private void onAuthorizeContact() {
        Contact c = contactOfMenu;
        if(c == null) return;
        // Authorization needs a live connection; when offline the user sees the shared warning and
        // no dialog opens.
        if( !IcqPlugin.plug.isConnected() ) {
            Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
            return;
        }
        // The dialog opens with the contact's UIN. The request is sent only on confirmation, using
        // the UIN and message read back from the dialog.
        IcqAuthorizationDialog dlg = new IcqAuthorizationDialog(true, ((IcqContact)c).icq.uin, null);
        dlg.go();
        if(!dlg.result) return;
        IcqPlugin.plug.sendAuthRequest(dlg.pamUin, dlg.pamMsg);
    }
    
    public void createOptionCards(OptionDialog od, Vector v) {
        // Cards are appended in order and get indices 0 and 1 through their constructors.
        v.addElement(new IcqOptionCard(od, 0));
        v.addElement(new IcqPublicCard(od, 1));
    }

    public void createContactCards(ContactDialog cd, Vector v) {
        v.addElement(new IcqContactCard(cd));
    }

    public void createSearchCards(SearchDialog sd, Vector searchCards, Vector searchResultCards) {
        SearchDialogCard searchCard, resultCard;
        searchCard = new IcqSearchCard(sd);
        resultCard = new IcqSearchResultCard(sd);
        // The search card and its result card are linked to each other before they go into the two
        // parallel vectors, so each can reach its partner.
        searchCard.resultCard = resultCard;
        resultCard.searchCard = searchCard;
        searchCards.addElement(searchCard);
        searchResultCards.addElement(resultCard);
    }
    
    private void onImportContacts() {
        if( icfc == null ) {
            icfc = UiSwitch.ui.newFileChooser(Manager.man.mainbox.frame);
        }
        icfc.setDialogTitle(Manager.lang.get("Import contacts..."));
        if( icfc.showOpenDialog() ) {
            SyreTec.log.debugPrintln("import: " + icfc.getFile());
            IcqPlugin.plug.importContacts(icfc.getFile());
            // Refreshes the contact list so imported entries appear; a cancelled dialog changes
            // nothing.
            Manager.man.updateContacts();
        }
    }
    
    private void onExportContacts() {
        if( icfc == null ) {
            icfc = UiSwitch.ui.newFileChooser(Manager.man.mainbox.frame);
        }
        icfc.setDialogTitle(Manager.lang.get("Export contacts..."));
        // Proposes a default name made of the translated word for contacts plus ".clb". Export
        // goes through plugProfile, while import goes through the plugin itself.
        icfc.setFile(Manager.lang.get("contacts") + ".clb");
        if( icfc.showSaveDialog() ) {
            SyreTec.log.debugPrintln("export: " + icfc.getFile());
            IcqPlugin.plug.plugProfile.exportContacts(icfc.getFile());
        }
    }

    public void updateLook() {
        // The null checks let a look change arrive before createMenus has built the popups.
        if (contactMenu != null) contactMenu.updateUI();
        if (contactMenuA != null) contactMenuA.updateUI();
        if (statusMenu != null) statusMenu.updateUI();
    }
}
