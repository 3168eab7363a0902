/*
 * Base for one page of the options dialog. The constructor builds the card's panel through the UI
 * switch and records the owning dialog, the tree depth and the card id. Subclasses register the
 * card as a listener on their widgets, so any action, item or text event marks both the card and
 * the dialog as modified. The dialog then calls checkAccept and onApply only on modified cards.
 */
package com.syretec.gui.options;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Card for option view
 */

abstract public class AbstractOptionCard implements ActionListener, TextListener, ItemListener {

	public UiPanel panel;
	public int optionType;
	public String name;
	public UiImageIcon icon;
	protected OptionDialog owner;
	/**
	 * Set by setModified. OptionDialog reads it to pick which cards to check and apply, and clears
	 * it after applying.
	 */
	boolean modified;
	boolean selfModify;
	public String id;
	public int nodeLevel;
	public UiTreeNode node;
	
	public AbstractOptionCard(OptionDialog o, LayoutManager lm, int l, String i) {
		panel = UiSwitch.ui.newPanel(lm);
		this.owner = o;
		this.nodeLevel = l;
		this.id = i;
	}

	abstract public void updateLang();
	abstract public boolean checkAccept();
	abstract public void onApply();
	
	public void go() {
	}
	
	public void activate() {
	}
	
	public void destroy() {
	}
	
	/* ============================= Listener implementation ============= */
	
	public void actionPerformed(ActionEvent e) {
		setModified();
	}

	public void itemStateChanged(ItemEvent e) {
		setModified();
	}

	public void textValueChanged(TextEvent e) {
		setModified();
	}

	public void setModified() {
		// While a card refills its own widgets between selfModifyBegin and selfModifyEnd, the
		// events this fires are ignored, so filling a combo box does not enable Apply.
		if (selfModify) {
			return;
		}
		modified = true;
		owner.setModified();
	}
	
	protected void selfModifyBegin() {
		selfModify = true;
	}
	
	protected void selfModifyEnd() {
		selfModify = false;
	}
}
