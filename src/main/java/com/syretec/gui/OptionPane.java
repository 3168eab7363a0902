/*
 * A small modal message or yes/no dialog reached through two static helpers in the style of
 * JOptionPane. Each helper builds an instance, shows it with go and, for a confirmation, turns
 * result into YES_OPTION or NO_OPTION. Reading result right after go relies on go returning only
 * once the modal dialog is closed.
 */
package com.syretec.gui;

import com.syretec.Lang;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class OptionPane extends MyAbstractDialog {
	/**
	 * YES_NO_OPTION and YES_OPTION both equal 0; NO_OPTION is 1.
	 */
	public static int YES_NO_OPTION=0,YES_OPTION=0,NO_OPTION=1;
	public static int WARNING_MESSAGE=2, INFORMATION_MESSAGE=1;
	boolean confirm;
	public static int showConfirmDialog(UiFrame parent,String msg,String title,int opt) {
		MyAbstractDialog dlg = 
			new OptionPane(parent,title,msg,true);
		dlg.go();
		return dlg.result?YES_OPTION:NO_OPTION;
	}
	public static void showMessageDialog(UiFrame parent, String msg, String title, int opt) {
		MyAbstractDialog dlg = 
			new OptionPane(parent,title,msg,false);
		dlg.go();
	}
	OptionPane(UiFrame parent, String title, String msg, boolean confirm) {
		super(parent,true);
		this.confirm = confirm;
		dlg.setTitle(title);
		UiPanel uiPanel = UiSwitch.ui.newPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10,10,10,10);
		UiTextPane l = UiSwitch.ui.newTextPane(); 
		l.setText(msg);
		l.setBackground(null);
		c.weighty=1.0;
		c.weightx=2.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The message spans the whole first row; the buttons share the second.
		c.gridwidth = GridBagConstraints.REMAINDER;
		uiPanel.add(l,c);
		c.weightx=1.0;
		c.gridwidth = 1;
		c.gridy = 1;
		c.weighty=0.0;
		bOk = UiSwitch.ui.newButton();
		bOk.addActionListener(this);
		c.fill = GridBagConstraints.NONE;
		if (confirm) {
			// In confirm mode Yes is anchored east and No west, so the pair meets in the middle.
			c.anchor = GridBagConstraints.EAST;
			uiPanel.add(bOk,c);
			bCancel = UiSwitch.ui.newButton();
			c.anchor = GridBagConstraints.WEST;
			uiPanel.add(bCancel,c);
			bCancel.addActionListener(this);
		} else {
			uiPanel.add(bOk,c);
		}
		dlg.setContentPane(uiPanel);
		dlg.addWindowListener(this);
		// Called directly once bOk and, for a confirmation, bCancel exist, since updateLang sets
		// their texts.
		updateLang();
		centerDialog(300,160);
	}
	public void updateLang() {
		Lang lang = Manager.lang;
		// bCancel is created only in confirm mode, so it is touched only then.
		if (confirm) {
			bOk.setText(lang.get("Yes"));
			bCancel.setText(lang.get("No"));
		} else {
			bOk.setText(lang.get("OK"));
		}
	}
}
