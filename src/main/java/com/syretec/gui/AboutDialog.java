/*
 * Lays out the program name, the version and an OK button in one grid column, then sets the title
 * and texts; updateLang holds every Lang lookup, so it alone sets the language-dependent texts.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * program name and version; OK closes it.
 */
public class AboutDialog extends MyAbstractDialog {
	UiLabel lName, lVersion;
	public AboutDialog(UiFrame wndOwner) {
		super(wndOwner,true);
		build();
	}
	void build() {
		UiPanel uiPanel = UiSwitch.ui.newPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 1.0;
		// REMAINDER puts the name, the version and OK each on its own row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		// The small bottom inset keeps the version close under the name.
		c.insets = new Insets(8,8,2,8);

		uiPanel.add(lName = UiSwitch.ui.newLabel(SyreTec.appName,UiConst.CENTER),c);
		uiPanel.add(lVersion = UiSwitch.ui.newLabel(),c);
		lVersion.setHorizontalAlignment(UiConst.CENTER);
		// NONE keeps OK at its preferred width instead of the row's full width, centred by the
		// default anchor.
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(6,8,6,8);
		uiPanel.add(bOk = UiSwitch.ui.newButton(),c);
		bOk.addActionListener(this);

		dlg.addWindowListener(this);
		dlg.setContentPane(uiPanel);
		// Called only once every component exists, since updateLang sets text on lVersion and bOk.
		updateLang();
		centerDialog(260,140);
	}
	public void updateLang() {
		Lang lang = Manager.lang;

		dlg.setTitle(SyreTec.appName+" - "+lang.get("About"));
		lVersion.setText(lang.get("Version")+" "+SyreTec.appVersion);
		bOk.setText(lang.get("OK"));
	}
}
