/*
 * Card of the contact dialog that edits the GG side of a contact: number, nick, first and last
 * name, and a display name chosen in an editable combo. When the dialog's input contact is a
 * GaduContact, its data prefill the fields; go() and destroy() register and remove the card as
 * search and status listener. "Get from server" sends a search for the typed number and remembers
 * its sequence, and procResult() fills fields only from the reply with that sequence.
 * checkAccept() builds a new contact from the fields, refuses a number owned by another
 * non-temporary contact, and passes old and new contact to Manager.man.updateContact.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.StatusListener;
import com.syretec.gui.ContactDialog;
import com.syretec.gui.ContactDialogCard;
import com.syretec.gui.OptionPane;
import com.syretec.plugins.gadu.GaduContact;
import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.gadu.GaduSearchListener;
import com.syretec.plugins.gadu.GaduStatus;
import com.syretec.protocol.gadu.GaduUserInfo;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class GaduContactCard extends ContactDialogCard
		implements FocusListener, ActionListener, GaduSearchListener, StatusListener {

	UiLabel l1, l2, l3, l4, l5;
	UiTextField tFName, tLName, tNumber, tNick;
	UiComboBox cbLocalNick;
	/**
	 * Shows the connecting icon while a search is pending; rolling is true for exactly that time.
	 */
	UiLabel lRoller;
	boolean rolling;
	UiButton bGet;
	
	public GaduContact out;
	
	/**
	 * Sequence of the last search sent, compared with each incoming result.
	 */
	private int seq;

	public GaduContactCard(ContactDialog parent) {
		super(new GridBagLayout(), parent);
		title = "GG";
		icon = GaduStatus.getIconAvailable();
		build();
	}

	private void build() {
		UiPanel panel = this.panel;
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0f;
		c.insets = new Insets(6, 8, 2, 8);

		panel.add(l1 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		panel.add(tNumber = UiSwitch.ui.newTextField(10), c);
		c.gridy = 1;
		c.weightx = 1f;
		panel.add(l2 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		panel.add(tNick = UiSwitch.ui.newTextField(15), c);
		panel.add(l3 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		panel.add(cbLocalNick = UiSwitch.ui.newComboBox(), c);
		c.gridy = 2;
		panel.add(l4 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		panel.add(tFName = UiSwitch.ui.newTextField(15), c);
		panel.add(l5 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
		panel.add(tLName = UiSwitch.ui.newTextField(15), c);
		
		c.weightx = 0f;
		// The bottom row spans four columns and takes the vertical weight, anchoring the button
		// panel at the bottom.
		c.gridy = 3; c.gridwidth =4;
		c.insets = new Insets(6, 5, 6, 5);
		c.weighty = 1f;
		c.anchor = GridBagConstraints.SOUTH;
		cbLocalNick.setEditable(true);
		if (owner.in != null && owner.in instanceof GaduContact) {
			GaduContact gc=(GaduContact)owner.in;
			if (gc.gadu.number>0)
				tNumber.setText(String.valueOf(gc.gadu.number));
			tNick.setText(gc.gadu.nick);
			tFName.setText(gc.gadu.fname);
			tLName.setText(gc.gadu.lname);

			// The candidates are filled first, then the stored display name is selected.
			refillCombo();
			cbLocalNick.setSelectedItem(gc.getLocalNick());
		}
		UiPanel myPanel = UiSwitch.ui.newPanel(new GridBagLayout());
		panel.add(myPanel, c);
		c.insets = new Insets(0, 3, 0, 3);
		c.gridwidth = 1;
		c.gridy = 0;
		myPanel.add(lRoller = UiSwitch.ui.newLabel(), c);
		lRoller.setHorizontalAlignment(UiConst.CENTER);
		c.weightx = 1f;
		myPanel.add(bOk = UiSwitch.ui.newButton(), c);
		myPanel.add(bCancel = UiSwitch.ui.newButton(), c);
		c.weightx = 0.5f;
		myPanel.add(bGet = UiSwitch.ui.newButton(), c);

		bOk.addActionListener(this);
		bCancel.addActionListener(this);
		bGet.addActionListener(this);
		tFName.addFocusListener(this);
		tLName.addFocusListener(this);
		tNick.addFocusListener(this);
		tNumber.addFocusListener(this);
	}

	public void updateLang() {
		Lang lang = Manager.lang;
		l1.setText(lang.get("GG number") + ": ");
		l2.setText(lang.get("Nick") + ": ");
		l3.setText(lang.get("Display") + ": ");
		l4.setText(lang.get("First name") + ": ");
		l5.setText(lang.get("Last name") + ": ");
		bOk.setText(lang.get("OK"));
		bCancel.setText(lang.get("Cancel"));
		bGet.setText(lang.get("Get from server"));
	}

	public void go() {
		GaduPlugin.plug.addSearchListener(this);
		Manager.man.addStatusListener(this);
	}
	
	public void destroy() {
		GaduPlugin.plug.removeSearchListener(this);
		Manager.man.removeStatusListener(this);
	}

	public boolean checkAccept() {
		Lang lang = Manager.lang;

		String displayed = cbLocalNick.getSelectedItem();

		// The display name is the only required field; a null or empty choice keeps the dialog
		// open with a warning.
		if (displayed == null || displayed.length() == 0) {
			OptionPane.showMessageDialog(Manager.man.mainbox.frame, lang
					.get("Type in displayed name."), SyreTec.appName,
					OptionPane.WARNING_MESSAGE);
			return false;
		}

		out = new GaduContact(new GaduUserInfo());
		out.setLocalNick(displayed);
		out.gadu.nick = tNick.getText();
		out.gadu.fname = tFName.getText();
		out.gadu.lname = tLName.getText();
		try {
			// A non-numeric number becomes 0; the ownership check below runs only when
			// out.isValid() returns true.
			out.gadu.number = Integer.parseInt(tNumber.getText());
		} catch (Exception e) {
			out.gadu.number = 0;
		}
		
		if (out.isValid()) {
			GaduContact gc=GaduPlugin.plug.plugProfile.getGaduContact(out.gadu.number);
			// Keeping the contact's own number passes because gc is owner.old, and a temporary
			// contact holding the number does not block it.
			if (gc!=null && gc!=owner.old && !gc.isTemp) {
				OptionPane.showMessageDialog(Manager.man.mainbox.frame, 
						lang.get("GG number")+" "
						+String.valueOf(out.gadu.number)+" "+lang.get("belongs to contact")+" "+gc.getLocalNick(), 
						SyreTec.appName, OptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		
		Manager.man.updateContact(owner.old, out);
		return true;
	}
	
	private void refillCombo() {
		
		// The current text is kept across removeAllItems and restored at the end, so a typed
		// display name survives the refill. Candidates are added as nick, number, first name, last
		// name, skipping empty ones; equal values appear twice.
		String curr = cbLocalNick.getSelectedItem();
		cbLocalNick.removeAllItems();
		
		String s;
		if ((s=tNick.getText())!=null && s.length()>0)
			cbLocalNick.addItem(s);
		if ((s=tNumber.getText())!=null && s.length()>0)
			cbLocalNick.addItem(s);
    	if ((s=tFName.getText())!=null && s.length()>0)
    		cbLocalNick.addItem(s);
        if ((s=tLName.getText())!=null && s.length()>0)
        	cbLocalNick.addItem(s);
    	
    	cbLocalNick.setSelectedItem(curr);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bGet.getComponent()) {
			onGet();
		} else {
			super.actionPerformed(e);
		}
	}
	
    public void focusLost(FocusEvent e) {
    	Object source=e.getSource();
    	// Leaving any of the four source fields refreshes the candidates.
    	if (source==tFName.getComponent() || source==tLName.getComponent()
    			|| source==tNumber.getComponent() || source==tNick.getComponent())
    		refillCombo();
    }
    
    public void focusGained(FocusEvent e) {
    }



	public void procResult(int aseq, GaduUserInfo[] users, int nextstart) {

		// Results carrying another sequence belong to other or older searches and are ignored,
		// leaving the controls locked until the matching reply or a disconnect.
		if (aseq != seq)
			return;
		
		bGet.setEnabled(true);
		tNumber.setEnabled(true);
		lRoller.setIcon(null);
		rolling=false;

		// Controls are unlocked even for an empty result; only the first user found is copied, and
		// the number field keeps its typed value.
		if (users.length>0) {
			GaduUserInfo gu=users[0];
			tNick.setText(gu.nick);
			tFName.setText(gu.fname);
			tLName.setText(gu.lname);
			refillCombo();
		}
		
	}

	public void updateStatus() {
		if (!GaduPlugin.plug.isGaduConnected()) {
			// A disconnect while a search is pending warns the user and unlocks the controls.
			if (rolling) {
				Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
			}
			lRoller.setIcon(null);
			rolling=false;
			bGet.setEnabled(true);
			tNumber.setEnabled(true);
		}
	}

	public void updateContact(Contact contact) {
	}
	
	private void onGet() {
		// sprawdz czy polaczony
		if (!GaduPlugin.plug.isGaduConnected()) {
			Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
			return;
		}
		
		// sprawdz numer
		int n;
		try {
			n = Integer.parseInt(tNumber.getText());
		} catch (Exception e) {
			n = 0;
		}
		if (n<=0) {
			OptionPane.showMessageDialog
			(Manager.man.mainbox.frame, Manager.lang.get("Invalid GG number."), SyreTec.appName, OptionPane.WARNING_MESSAGE);
			return;
		}
		
		// wysylaj
		bGet.setEnabled(false);
		tNumber.setEnabled(false);
		lRoller.setIcon(GaduStatus.getIconConnecting());
		rolling=true;
		seq = GaduPlugin.plug.sendSearch(n);
	}
}
