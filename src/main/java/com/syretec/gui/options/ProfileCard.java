/*
 * Options page for the profile name (shown read-only), the language, the look theme and the window
 * layout. The combo boxes are filled from the theme and language lists and set from the current
 * profile before any listener is added, so these initial selections do not mark the card modified.
 * Applying pushes the layout, look and language to the manager. The card's optionType is
 * OPTION_USER_INFO.
 */
package com.syretec.gui.options;

import com.syretec.Lang;
import com.syretec.Look;
import com.syretec.Manager;
import com.syretec.OptionListener;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Card for profile management
 *
 */
public class ProfileCard extends AbstractOptionCard implements ActionListener {
	
	private UiLabel lProfile;
	private UiTextField tfProfile;
	private UiLabel lLang;
	private UiComboBox cbLang;
	UiButton bLangRefresh;
	private UiLabel lLook;
	private UiComboBox cbLook;
	private UiLabel lLayout;
	private UiComboBox cbLayout;
	
	public ProfileCard(OptionDialog o, int l) {
		super(o, new GridBagLayout(), l, "profile");
		// These bits are ORed into the dialog's optionType whenever this card is applied.
		this.optionType = OptionListener.OPTION_USER_INFO;
		build();
	}
	
	private void build() {
		UiPanel p = panel;
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		gc.weightx = 1.0;
		gc.insets = new Insets(6,8,2,8);
		p.add(lProfile = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		gc.weightx = 2.0;
		p.add(tfProfile = UiSwitch.ui.newTextField(), gc);
		tfProfile.setEditable(false);
		
		gc.gridy = 1;
		
		gc.weightx = 0.0;
		p.add(lLang = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		p.add(cbLang = UiSwitch.ui.newComboBox(), gc);
		p.add(bLangRefresh = UiSwitch.ui.newButton(), gc);
		
		gc.gridy = 2;
		p.add(lLook = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		p.add(cbLook = UiSwitch.ui.newComboBox(), gc);
		
		gc.gridy = 3;
		gc.insets = new Insets(6,8,6,8);
		p.add(lLayout = UiSwitch.ui.newLabel("", UiConst.RIGHT), gc);
		p.add(cbLayout = UiSwitch.ui.newComboBox(), gc);
			
		String look[] = Look.getThemeNames();
		for (int i=0; i<look.length; i++) {
			cbLook.addItem(look[i]);
		}
		
		
		// The language list must be filled before initFields, so that setSelectedItem can find the
		// current language among the items.
		onLangRefresh();
		
		p.setTitledEtchedBorder();
		updateLang();
		initFields();
		
		cbLang.addItemListener(this);
		cbLook.addItemListener(this);
		cbLayout.addItemListener(this);
		bLangRefresh.addActionListener(this);
	}
	
	private void initFields() {
		tfProfile.setText(Manager.profile.getName());
		cbLook.setSelectedItem(Look.getName());
		cbLang.setSelectedItem(Manager.lang.getLangAndDial());
		boolean tabbedLayout = Manager.profile.getTabbedLayout();
		cbLayout.setSelectedIndex(tabbedLayout?1:0);
	}
	
	public void updateLang() {
		Lang l = Manager.lang;
		this.name = l.get("Profile");
		panel.setBorderTitle(" "+name+" ");
		lLook.setText(l.get("Look")+":");
		lProfile.setText(l.get("Profile")+":");
		lLang.setText(l.get("Language")+":");
		bLangRefresh.setText(l.get("Refresh List"));
		lLayout.setText(l.get("Layout")+":");
		// Rebuilding the items fires item events, which the self-modify guard ignores. The
		// previous index is restored so the Classic or Tabbed choice survives a language change.
		selfModifyBegin();
		int i = cbLayout.getSelectedIndex();
		cbLayout.removeAllItems();
		cbLayout.addItem(l.get("Classic"));
		cbLayout.addItem(l.get("Tabbed"));
		cbLayout.setSelectedIndex(i);
		selfModifyEnd();
	}
	
	private void onLangRefresh() {
		selfModifyBegin();
		// The selection is restored by position, not by name, once the list has been reloaded.
		int i = cbLang.getSelectedIndex();
		cbLang.removeAllItems();
		String langs[] = Lang.getLangs();
		for (int j=0; j<langs.length; j++) {
			cbLang.addItem(langs[j]);
		}	
		cbLang.setSelectedIndex(i);
		selfModifyEnd();
	}
	
	public boolean checkAccept() {
		return true;
	}
	
	public void onApply() {
		// Index 1 is Tabbed, which matches initFields mapping a tabbed layout to 1.
		Manager.man.setLayout(cbLayout.getSelectedIndex()==1);
		Manager.setLook(cbLook.getSelectedItem());
		// The dialog is refreshed right after the look changes, before the language is switched.
		owner.dlg.updateUI();
		Manager.setLang(cbLang.getSelectedItem());
	}
	
	public void actionPerformed(ActionEvent e) {
		// The refresh button only reloads the language list and does not mark the card modified.
		// Every other action event falls through to setModified.
		if (e.getSource() == bLangRefresh.getComponent()) {
			onLangRefresh();
		}
		else {
			super.actionPerformed(e);
		}
	}

}
