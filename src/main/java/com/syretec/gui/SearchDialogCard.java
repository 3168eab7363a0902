package com.syretec.gui;

import com.syretec.plugins.BasePlugin;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiToggleButton;

import java.awt.LayoutManager;

/**
 * card is one of the plugin search dialog tabs. subclass and
 * define your own cards. 
 */
public abstract class SearchDialogCard {
	/** panel holding the content of this card */
	public UiPanel panel;
	public String title;
	/**
	 * Set by SearchDialog only for search cards; null on result cards.
	 */
	public UiToggleButton button;
	/** id of this element in layout manager */
	public String id;
	/**
	 * Used with title when SearchDialog builds the toggle button.
	 */
	public UiImageIcon icon;
	/** corresponding searchCard for resultCard. null if you're searchCard */
	public SearchDialogCard searchCard; 
	/** corresponding resultCard for this searchCard. null if you're resultCard */
	public SearchDialogCard resultCard; 		
	protected SearchDialog owner;
	/**
	 * Constructor.
	 * @param lm layout manager for panel.
	 * @param ownr owner of this card.
	 */
	public SearchDialogCard(LayoutManager lm, SearchDialog ownr) {
		panel = UiSwitch.ui.newPanel(lm);
		owner = ownr;
	}
	/**
	 * should update language ...
	 *
	 */
	public abstract void updateLang();
	/**
	 * Called by SearchDialog after the dialog becomes visible.
	 */
	public abstract void go();
	/**
	 * Called by SearchDialog when it closes, before the dialog is disposed.
	 */
	public abstract void destroy();
	/**
	 * SearchDialog preselects the first search card whose plugin is connected.
	 */
	public abstract BasePlugin getPlugin();
}
