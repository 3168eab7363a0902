/*
 * Builds and drives the Gadu plugin's part of the main window: a status button, a status popup,
 * four contact file/server menu items and a per-contact popup, and supplies Gadu cards to the
 * option, contact and search dialogs. One instance is the action listener for every item it
 * creates, and actionPerformed routes each event by comparing the source with each wrapper's
 * underlying component. Status changes go to GaduPlugin.plug, while contact actions go to
 * Manager.man and act on the contact remembered by showContactMenu. createMenus and
 * createButtonPanel must both run before any event arrives, because the dispatch reads bStatus and
 * the menu item fields.
 */
package com.syretec.plugins.gadu;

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
import com.syretec.plugins.gadu.gui.GaduContactCard;
import com.syretec.plugins.gadu.gui.GaduOptionCard;
import com.syretec.plugins.gadu.gui.GaduPublicCard;
import com.syretec.plugins.gadu.gui.GaduSearchCard;
import com.syretec.plugins.gadu.gui.GaduSearchResultCard;
import com.syretec.plugins.gadu.gui.StatusInfoDialog;
import com.syretec.protocol.gadu.Gadu;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiCheckBoxMenuItem;
import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFileChooser;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPopupMenu;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class GaduPluginUI extends BasePluginUI
implements ActionListener
{
	UiButton bStatus;
	UiPopupMenu statusMenu;
	UiMenuItem miStatusAvailable,miStatusBusy,miStatusInvisible,miStatusNotAvailable;
	UiMenuItem miMenuInfo;
	/**
	 * Items that set a status together with the profile's stored description; their labels show
	 * that description.
	 */
	UiMenuItem miStatusAvailableInfo,miStatusBusyInfo,miStatusInvisibleInfo,miStatusNotAvailableInfo;
	UiCheckBoxMenuItem miForFriendsOnly;
	private UiMenuItem miContactsImport,miContactsExport;
	private UiMenuItem miContactsServerImport,miContactsServerExport;
	UiPopupMenu contactMenu;
	UiMenuItem miContactTalk,miContactAddnew,miContactEdit,miContactDelete,miContactsSearch;
	/**
	 * File chooser shared by import and export, created on first use.
	 */
	UiFileChooser icfc;
	/**
	 * Contact the contact popup was last opened for; set by showContactMenu and read by the edit,
	 * delete and talk handlers. It may be null.
	 */
	private Contact contactOfMenu;

	public GaduPluginUI()
	{
	}

	/**
	 * Builds the status popup, appends the four import/export items to the supplied menu and
	 * builds the contact popup. Status texts come from GaduStatus, so GaduStatus.updateLang must
	 * have run first or those labels are null.
	 */
	public void createMenus(UiMenu menu)
	{
		Lang lang=Manager.lang;
		statusMenu=UiSwitch.ui.newPopupMenu();
		statusMenu.add(miStatusAvailable=UiSwitch.ui.newMenuItem(GaduStatus.getTextAvailable(),GaduStatus.getIconAvailable(),this));
		statusMenu.add(miStatusBusy=UiSwitch.ui.newMenuItem(GaduStatus.getTextBusy(),GaduStatus.getIconBusy(),this));
		statusMenu.add(miStatusInvisible=UiSwitch.ui.newMenuItem(GaduStatus.getTextInvisible(),GaduStatus.getIconInvisible(),this));
		statusMenu.add(miStatusNotAvailable=UiSwitch.ui.newMenuItem(GaduStatus.getTextNotAvailable(),GaduStatus.getIconNotAvailable(),this));
		statusMenu.addSeparator();
		// The Set Info item shows the icon of the profile's saved description status, falling back
		// to the available-with-description icon when getIcon gives null.
		UiImageIcon icon=GaduStatus.getIcon(Manager.profile.getGaduInfoStatus());
		if(icon==null) icon=GaduStatus.getIconAvailableDesc();
		statusMenu.add(miMenuInfo=UiSwitch.ui.newMenuItem(lang.get("Set Info"),icon,this));
		statusMenu.addSeparator();
		// All four description items start labelled with the same stored description; onDescStatus
		// relabels them later.
		String info=Manager.profile.getStatusInfo();
		statusMenu.add(miStatusAvailableInfo=UiSwitch.ui.newMenuItem(info,GaduStatus.getIconAvailableDesc(),this));
		statusMenu.add(miStatusBusyInfo=UiSwitch.ui.newMenuItem(info,GaduStatus.getIconBusyDesc(),this));
		statusMenu.add(miStatusInvisibleInfo=UiSwitch.ui.newMenuItem(info,GaduStatus.getIconInvisibleDesc(),this));
		statusMenu.add(miStatusNotAvailableInfo=UiSwitch.ui.newMenuItem(info,GaduStatus.getIconNotAvailableDesc(),this));
		statusMenu.addSeparator();
		statusMenu.add(miForFriendsOnly=UiSwitch.ui.newCheckBoxMenuItem(lang.get("For friends only"),this));
		{
			menu.add(miContactsImport=UiSwitch.ui.newMenuItem(lang.get("GG Import from file"),this));
			menu.add(miContactsExport=UiSwitch.ui.newMenuItem(lang.get("GG Export to file"),this));
			menu.add(miContactsServerImport=UiSwitch.ui.newMenuItem(lang.get("GG Import from server"),this));
			menu.add(miContactsServerExport=UiSwitch.ui.newMenuItem(lang.get("GG Export to server"),this));
		}
		contactMenu=UiSwitch.ui.newPopupMenu();
		contactMenu.add(miContactTalk=UiSwitch.ui.newMenuItem(lang.get("Talk"),this));
		contactMenu.addSeparator();
		contactMenu.add(miContactEdit=UiSwitch.ui.newMenuItem(lang.get("Edit"),this));
		contactMenu.add(miContactDelete=UiSwitch.ui.newMenuItem(lang.get("Delete"),this));
		contactMenu.add(miContactAddnew=UiSwitch.ui.newMenuItem(lang.get("Add new"),this));
		contactMenu.addSeparator();
		contactMenu.add(miContactsSearch=UiSwitch.ui.newMenuItem(lang.get("Search"),this));
	}
	/**
	 * Matches the event source by identity against each item's component; the first match wins and
	 * unmatched sources are ignored.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		Object src=ev.getSource();
		// Clicking the status button opens the status popup at offset (3,3) over the button once
		// an account is configured; otherwise it starts account installation instead.
		if(src==bStatus.getComponent()){
			if(GaduPlugin.plug.isConfigured()){
				statusMenu.show(Manager.man.mainbox.frame,bStatus,3,3);
			}else{
				GaduPlugin.plug.installGaduAccount();
			}
		}else if(src==miStatusAvailable.getComponent()){
			// Plain statuses are sent with a null description.
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_AVAIL,null);
		}else if(src==miStatusBusy.getComponent()){
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_BUSY,null);
		}else if(src==miStatusInvisible.getComponent()){
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_INVISIBLE,null);
		}else if(src==miStatusNotAvailable.getComponent()){
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_NOT_AVAIL,null);
		}else if(src==miMenuInfo.getComponent()){
			onDescStatus();
		}else if(src==miStatusAvailableInfo.getComponent()){
			// Description statuses send the description saved in the profile, not the menu label,
			// which onDescStatus may have shortened.
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_AVAIL_DESC,Manager.profile.getStatusInfo());
		}else if(src==miStatusBusyInfo.getComponent()){
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_BUSY_DESC,Manager.profile.getStatusInfo());
		}else if(src==miStatusInvisibleInfo.getComponent()){
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_INVISIBLE_DESC,Manager.profile.getStatusInfo());
		}else if(src==miStatusNotAvailableInfo.getComponent()){
			GaduPlugin.plug.setStatus(Gadu.GG_STATUS_NOT_AVAIL_DESC,Manager.profile.getStatusInfo());
		}else if(src==miForFriendsOnly.getComponent()){
			onFriendsOnlyStatus();
		}else if(src==miContactsImport.getComponent()){
			onImportContacts();
		}else if(src==miContactsExport.getComponent()){
			onExportContacts();
		}else if(src==miContactsServerImport.getComponent()){
			GaduPlugin.plug.importContactsFromServer();
		}else if(src==miContactsServerExport.getComponent()){
			GaduPlugin.plug.exportContactsToServer();
		}else if(src==miContactsSearch.getComponent()){
			Manager.man.mainbox.onSearchContacts();
		}else if(src==miContactAddnew.getComponent()){
			Manager.man.mainbox.onAddContact();
		}else if(src==miContactEdit.getComponent()){
			onEditContact();
		}else if(src==miContactDelete.getComponent()){
			onDeleteContact();
		}else if(src==miContactTalk.getComponent()){
			onTalkContact();
		}
	}
	void onFriendsOnlyStatus()
	{
		// Passes the checkbox's current selection state.
		GaduPlugin.plug.setGaduFriendsOnlyStatus(miForFriendsOnly.isSelected());
	}
	/**
	 * Opens the description dialog and, only if confirmed, applies the chosen status and
	 * description, then relabels the four description items and the Set Info icon. The dialog's
	 * fields are read right after setVisible returns, so this relies on that call blocking until
	 * the dialog is closed.
	 */
	void onDescStatus()
	{
		StatusInfoDialog infoDlg=new StatusInfoDialog(Manager.man.mainbox);
		infoDlg.dlg.setVisible(true);
		if(!infoDlg.result) return;
		GaduPlugin.plug.setStatus(infoDlg.pamStatus,infoDlg.pamStatusInfo);
		// Labels are cut to 20 characters: a 30-character description becomes its first 17
		// characters plus "...".
		miStatusAvailableInfo.setText(GaduStatus.getText(infoDlg.pamStatus,infoDlg.pamStatusInfo,20));
		miStatusBusyInfo.setText(GaduStatus.getText(infoDlg.pamStatus,infoDlg.pamStatusInfo,20));
		miStatusInvisibleInfo.setText(GaduStatus.getText(infoDlg.pamStatus,infoDlg.pamStatusInfo,20));
		miStatusNotAvailableInfo.setText(GaduStatus.getText(infoDlg.pamStatus,infoDlg.pamStatusInfo,20));
		UiImageIcon icon=GaduStatus.getIcon(infoDlg.pamStatus);
		if(icon==null) icon=GaduStatus.getIconAvailableDesc();
		miMenuInfo.setIcon(icon);
	}
	/**
	 * After a file is chosen the contacts are imported and the contact list is refreshed;
	 * cancelling does nothing.
	 */
	private void onImportContacts()
	{
		if(icfc==null){
			icfc=UiSwitch.ui.newFileChooser(Manager.man.mainbox.frame);
		}
		icfc.setDialogTitle(Manager.lang.get("Import contacts..."));
		if(icfc.showOpenDialog()){
			SyreTec.log.debugPrintln("import: "+icfc.getFile());
			GaduPlugin.plug.importContacts(icfc.getFile());
			Manager.man.updateContacts();
		}
	}
	private void onExportContacts()
	{
		if(icfc==null){
			icfc=UiSwitch.ui.newFileChooser(Manager.man.mainbox.frame);
		}
		icfc.setDialogTitle(Manager.lang.get("Export contacts..."));
		// Proposes a default file name built from the localized word for contacts plus .txt.
		icfc.setFile(Manager.lang.get("contacts")+".txt");
		if(icfc.showSaveDialog()){
			SyreTec.log.debugPrintln("export: "+icfc.getFile());
			// Writes through the plugin's profile, in the same one-line-per-contact format used
			// for the plugin's own contact file.
			GaduPlugin.plug.plugProfile.exportContacts(icfc.getFile());
		}
	}
	private void onDeleteContact()
	{
		// Does nothing when the popup was not opened for a contact.
		if(contactOfMenu==null) return;
		Manager.man.removeContact(contactOfMenu);
	}
	private void onEditContact()
	{
		if(contactOfMenu==null) return;
		ContactDialog dlg=new ContactDialog(contactOfMenu,contactOfMenu);
		dlg.go();
	}
	private void onTalkContact()
	{
		if(contactOfMenu!=null)
			Manager.man.openTalk(contactOfMenu);
	}
	/**
	 * Adds the left-aligned status button with this object as its listener and paints its initial
	 * state.
	 */
	public void createButtonPanel(UiPanel panel)
	{
		panel.add(bStatus=UiSwitch.ui.newButton());
		// 2 = left alignment
		bStatus.setHorizontalAlignment(UiConst.LEFT);
		bStatus.addActionListener(this);
		updateStatus();
	}
	/**
	 * Refreshes the status button; it is left untouched while the plugin is disabled. Without a
	 * configured account it shows the not-available icon and a prompt to start.
	 */
	public void updateStatus()
	{
		if(!GaduPlugin.plug.isEnabled()) return;
		if(!GaduPlugin.plug.isConfigured()){
			bStatus.setIcon(GaduStatus.getIconNotAvailable());
			bStatus.setText(Manager.lang.get("Start GG"));
		}else{
			Status status=GaduPlugin.plug.getStatus();
			bStatus.setIcon(status.icon);
			// Text comes from the status with a length argument of 20.
			bStatus.setText(status.getText(20));
		}
	}
	public void createOptionCards(OptionDialog dlg,Vector cards)
	{
		// The second argument numbers the cards, 0 and 1.
		cards.addElement(new GaduOptionCard(dlg,0));
		cards.addElement(new GaduPublicCard(dlg,1));
	}
	public void showContactMenu(Contact c,UiComponent invoker,int x,int y)
	{
		// Remembers the contact for the edit, delete and talk handlers before showing the popup.
		contactOfMenu=c;
		contactMenu.show(Manager.man.mainbox.frame,invoker,x,y);
	}
	public void createContactCards(ContactDialog dlg,Vector cards)
	{
		cards.addElement(new GaduContactCard(dlg));
	}
	public void createSearchCards(SearchDialog dlg,Vector searchCards,Vector resultCards)
	{
		// Each search card and its result card point at each other before both are added to their
		// lists.
		SearchDialogCard search=new GaduSearchCard(dlg);
		SearchDialogCard result=new GaduSearchResultCard(dlg);
		search.resultCard=result;
		result.searchCard=search;
		searchCards.addElement(search);
		resultCards.addElement(result);
	}
	public void updateLook()
	{
		// Menus exist only after createMenus, hence the null checks.
		if(contactMenu!=null) contactMenu.updateUI();
		if(statusMenu!=null) statusMenu.updateUI();
	}
}
