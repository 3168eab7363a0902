/*
 * Options page with one checkbox that mirrors the profile's archivist mode. The checkbox is set
 * from the profile when the card is built, and written back only when the dialog applies this
 * card.
 */
package com.syretec.gui.options;

import com.syretec.Lang;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Option card for message archivist
 */

public class ArchiveCard extends AbstractOptionCard {

	private UiCheckBox cbArchive;
	
	public ArchiveCard(OptionDialog o, int l) {
		// "archive" is the key the panel is stored under in the dialog's CardLayout, and the value
		// activateCard matches against.
		super(o, new GridBagLayout(), l, "archive");
		build();
	}
	
	private void build() {
		UiPanel p = panel;
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(6, 8, 2, 8);
		gc.weightx = 1.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		// This replaces the insets set above, so the checkbox gets the 48-pixel left indent.
		gc.insets = new Insets(6, 48, 2, 8);
		p.add(cbArchive=UiSwitch.ui.newCheckBox(),gc);
		
		p.setTitledEtchedBorder();
		updateLang();
		// The checkbox is set before its listener is added, so the initial selection does not mark
		// the card modified.
		initFields();
		
		cbArchive.addItemListener(this);
	}
	
	private void initFields() {
		cbArchive.setSelected(Manager.profile.getArchivistMode());
	}
	
	public void onApply() {
		Manager.profile.setArchivistMode(cbArchive.isSelected());
	}
	
	public void updateLang() {
		Lang l = Manager.lang;
		name = l.get("Archive");
		panel.setBorderTitle(" "+l.get("HTML Message Archive")+" ");
		cbArchive.setText(l.get("Save talk"));
	}

	/**
	 * A checkbox has no invalid state, so this card never blocks Apply.
	 */
	public boolean checkAccept() {
		return true;
	}
}
