/*
 * Modal dialog that lets the user pick one of three ways to set up the plugin named plugName:
 * register a new user, enter an existing one, or hide the plugin's button. The choice is copied
 * into reg and disable only when OK is pressed; Cancel or closing the window leaves both false
 * with result false. All texts are looked up with plugName as an extra argument.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiButtonGroup;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * whether to register new gadu-gadu account
 * or enter existing one.
 */
public class RegOrHaveDialog extends MyAbstractDialog {
	UiRadioButton rReg,rHave, rDisable;
	UiButtonGroup g;
	/**
	 * With result true, reg and disable both false means "already have a user".
	 */
	public boolean disable;
	public boolean reg;
	String plugName;
	public RegOrHaveDialog(UiFrame wndOwner, String plugName) {
		super(wndOwner,true);
		this.plugName = plugName;
		disable = false;
		reg = false;
		build();
	}
	void build() {
		UiPanel uiPanel = UiSwitch.ui.newPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 2.0;
		c.weighty = 1.0;
		// Each radio button spans both button columns.
		c.gridwidth = 2;
		c.insets = new Insets(6,8,2,8);

		uiPanel.add(rReg = UiSwitch.ui.newRadioButton(),c);
		c.gridy = 1;
		uiPanel.add(rHave = UiSwitch.ui.newRadioButton(),c);
		c.gridy = 2;
		uiPanel.add(rDisable = UiSwitch.ui.newRadioButton(),c);
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.gridy=3;
		c.insets = new Insets(6,8,6,8);
		uiPanel.add(bOk = UiSwitch.ui.newButton(),c);
		bOk.addActionListener(this);
		uiPanel.add(bCancel = UiSwitch.ui.newButton(),c);
		bCancel.addActionListener(this);

		dlg.addWindowListener(this);

		// The group makes the three choices exclusive, and with rReg preselected exactly one is
		// always selected.
		g = UiSwitch.ui.newButtonGroup();
		g.add(rReg);
		g.add(rHave);
		g.add(rDisable);
		rReg.setSelected(true);
		dlg.setContentPane(uiPanel);
		updateLang();
		centerDialog(300,180);
	}
	/**
	 * Always accepts; it only records the selection.
	 */
	protected boolean checkAccept() {
		reg = rReg.isSelected();
		disable = rDisable.isSelected();
		return true;
	}
	public void updateLang() {
		Lang lang = Manager.lang;

		dlg.setTitle(SyreTec.appName+" - "+lang.get("GG Setup",plugName));
		rReg.setText(lang.get("register new GG user",plugName));
		rHave.setText(lang.get("already have GG user number",plugName));
		rDisable.setText(lang.get("don't want GG, hide button",plugName));
		bOk.setText(lang.get("OK"));
		bCancel.setText(lang.get("Cancel"));
	}
}
