/*
 * Declares the UI hooks a plugin gives the host. They add items to a menu and a button panel,
 * refresh the plugin's status display, add cards to the option, contact and search dialogs, and
 * show a popup menu for one contact at given coordinates.
 */
package com.syretec.plugins;

import com.syretec.Contact;
import com.syretec.gui.ContactDialog;
import com.syretec.gui.SearchDialog;
import com.syretec.gui.options.OptionDialog;
import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiPanel;

import java.util.Vector;

public abstract class BasePluginUI {

	public abstract void createMenus(UiMenu menu);
	public abstract void createButtonPanel(UiPanel panel);
	public abstract void updateStatus();
	/**
	 * Cards are appended to the vector the caller passes in; nothing is returned.
	 */
	public abstract void createOptionCards(OptionDialog optionDialog, Vector cards);
	public abstract void createContactCards(ContactDialog contactDialog, Vector cards);
	public abstract void showContactMenu(Contact c, UiComponent parent, int x, int y);
	public abstract void createSearchCards(SearchDialog searchDialog, Vector searchCards, Vector searchResultCards);
	
	public abstract void updateLook();
}
