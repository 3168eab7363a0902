/*
 * Asks for a new profile's name, language, look and layout, starting from the system user name and
 * configured defaults. Picking another language or look in its combo boxes applies it at once
 * through Manager, so the dialog shows the choice live. On OK the chosen values are copied into
 * the public pam fields, and the dialog stays open while the name is empty or already names a
 * profile.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Look;
import com.syretec.Manager;
import com.syretec.Profile;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingConstants;

public class NewProfileDialog extends MyAbstractDialog implements ItemListener {
	UiTextField tfProfile;
	UiComboBox cbLang, cbLook,cbLayout;
	UiLabel lProfile,lLook,lLang,lLayout;
	/**
	 * The pam fields are both the initial choices and, after OK, the results the caller reads.
	 */
	public String pamProfileName = System.getProperty("user.name","user001");
	public String pamLangName = SyreTec.config.getString("default.lang",Manager.lang.getLangAndDial());
	public String pamLookName = SyreTec.config.getString("default.look",UiSwitch.ui.getLookAndFeelName());
	public boolean pamTabbedLayout = SyreTec.config.getBoolean("default.tabbed.layout",false);
	public NewProfileDialog(UiFrame wndOwner) {
		super(wndOwner,true);
		build();
	}
	void build() {
		UiPanel uiPanel =  UiSwitch.ui.newPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		// gridy starts as RELATIVE and gridx stays RELATIVE, so each label and its control share
		// one row, label first.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(6,8,2,8);

		uiPanel.add(lProfile = UiSwitch.ui.newLabel("",SwingConstants.RIGHT),c);
		uiPanel.add(tfProfile = UiSwitch.ui.newTextField(),c);

		c.gridy=1;
		// From the second row on, weightx is 0.
		c.weightx = 0.0;
		uiPanel.add(lLang = UiSwitch.ui.newLabel("",SwingConstants.RIGHT),c);
		uiPanel.add(cbLang = UiSwitch.ui.newComboBox(),c);
		
		c.gridy=2;
		uiPanel.add(lLook = UiSwitch.ui.newLabel("",SwingConstants.RIGHT),c);
		uiPanel.add(cbLook = UiSwitch.ui.newComboBox(),c);

		c.gridy=3;
		
		uiPanel.add(lLayout = UiSwitch.ui.newLabel("",SwingConstants.RIGHT),c);
		uiPanel.add(cbLayout = UiSwitch.ui.newComboBox(),c);
		
		c.gridy=4;
		c.insets = new Insets(6,8,6,8);
		uiPanel.add(bOk = UiSwitch.ui.newButton(),c);
		uiPanel.add(bCancel = UiSwitch.ui.newButton(),c);

		String[] looks = Look.getThemeNames();
		for (int i=0;i<looks.length; i++) {
			cbLook.addItem(looks[i]);
		}
		// Initial selections are made before the item listeners are added, so they do not call
		// Manager.setLook or Manager.setLang.
		cbLook.setSelectedItem(pamLookName);

		String[] langs = Lang.getLangs();
		for (int i=0;i<langs.length; i++) {
			cbLang.addItem(langs[i]);
		}
		cbLang.setSelectedItem(pamLangName);
		tfProfile.setText(pamProfileName);
		// build never calls updateLang itself; the label texts and the two layout entries are
		// filled only when updateLang is invoked as a language listener.
		Manager.setLang(pamLangName);
		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		dlg.addWindowListener(this);
		cbLang.addItemListener(this);
		cbLook.addItemListener(this);
		
		
		dlg.setContentPane(uiPanel);
		// 300x180 is a minimum; centerDialog enlarges it to the packed preferred size.
		centerDialog(300,180);
	}
	public void updateLang() {
		Lang lang = Manager.lang;

		dlg.setTitle(SyreTec.appName+" - "+lang.get("New Profile"));
		lLook.setText(lang.get("Look")+":");
		lProfile.setText(lang.get("Profile")+":");
		lLang.setText(lang.get("Language")+":");
		bOk.setText(lang.get("OK"));
		bCancel.setText(lang.get("Cancel"));

		lLayout.setText(lang.get("Layout")+":");
		// removeAllItems drops the selection, so the index is saved first; on the first fill it is
		// -1 and comes from pamTabbedLayout (true selects 1, "Tabbed").
		int idx = cbLayout.getSelectedIndex();
		if (idx==-1) idx = pamTabbedLayout ? 1 : 0;
		cbLayout.removeAllItems();
		cbLayout.addItem(lang.get("Classic"));
		cbLayout.addItem(lang.get("Tabbed"));
		cbLayout.setSelectedIndex(idx);
	}
	protected boolean checkAccept() {
		// The pam fields are overwritten even when the check fails.
		pamProfileName = tfProfile.getText();
		pamLangName = cbLang.getSelectedItem().toString();		
		pamLookName = cbLook.getSelectedItem().toString();
		// Index 1 is "Tabbed", the second item added in updateLang.
		pamTabbedLayout = (cbLayout.getSelectedIndex()==1);
		String msg = null;
		if (pamProfileName.length()==0) {
			msg = Manager.lang.get("Profile name is required.");
		}
		// Assigned after the empty-name check, so this message replaces that one when both apply.
		if (Profile.isProfile(pamProfileName)) {
			msg = Manager.lang.get("Profile") +" "
				+pamProfileName+" "+Manager.lang.get("already exists.");
		}
		if (msg!=null) {
			OptionPane.showMessageDialog(owner,msg,SyreTec.appName,OptionPane.WARNING_MESSAGE);
			// Returning false keeps the dialog open for correction.
			return false; 
		}
		return true;
	}
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == cbLook.getComponent()) {
			// The dialog's UI is refreshed only when setLook reports that the look was applied.
			if (Manager.setLook(cbLook.getSelectedItem())) {
				dlg.updateUI();
			}
		} else
		if (e.getSource() == cbLang.getComponent()) {
			Manager.setLang(cbLang.getSelectedItem());
		}
	}
}
