/*
 * Shows Gadu-Gadu directory search results in a table, one page per request, and lets the user
 * fetch the next page, add a selected result as a contact, or go back to the search form. go()
 * registers the card for search replies and status changes, and destroy() unregisters it.
 * doSearch() starts from offset 0, and request() sends the form's query together with the current
 * offset and remembers the returned sequence number. procResult() accepts only the reply with that
 * number, then fills the table and stores the page.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.Contact;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.StatusListener;
import com.syretec.gui.ContactDialog;
import com.syretec.gui.SearchDialog;
import com.syretec.gui.SearchDialogCard;
import com.syretec.plugins.BasePlugin;
import com.syretec.plugins.gadu.GaduContact;
import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.gadu.GaduSearchListener;
import com.syretec.plugins.gadu.GaduStatus;
import com.syretec.protocol.gadu.GaduUserInfo;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GaduSearchResultCard extends SearchDialogCard implements ActionListener, StatusListener, GaduSearchListener {
	UiTable tbResult;
	UiButton bMore;
	UiButton bAdd;
	UiButton bNewSearch;
	UiLabel lRoller;
	/**
	 * True while a request is outstanding, so a disconnect warns the user only when a search was
	 * actually pending.
	 */
	boolean rolling;

	/**
	 * Offset for the next page, taken from the last accepted reply; it is reset to 0 by doSearch()
	 * or by an empty (null) reply.
	 */
	int nextstart;
	/**
	 * Sequence number of the latest request; replies carrying any other number are dropped in
	 * procResult().
	 */
	public int seq;
	/**
	 * Last accepted page, kept in the same order as the table rows so a selected row index picks
	 * its entry.
	 */
	GaduUserInfo[] contacts;

	public GaduSearchResultCard(SearchDialog dialog) {
		super(new GridBagLayout(), dialog);
		build();
	}

	void build() {
		UiPanel panel = this.panel;

		tbResult = UiSwitch.ui.newTable();
		// first column holds the status icon, the rest are text
		tbResult.setColumnTypes(new int[] { 1, 0, 0, 0, 0, 0 });

		GridBagConstraints gbConstr = new GridBagConstraints();
		gbConstr.fill = GridBagConstraints.BOTH;
		gbConstr.weighty = 1.0;
		gbConstr.insets = new Insets(2, 2, 2, 2);
		gbConstr.gridwidth = GridBagConstraints.REMAINDER;

		UiComponent scroll = UiSwitch.ui.newScrollPane(tbResult);
		scroll.setPreferredSize(new Dimension(400, 300));
		panel.add(scroll, gbConstr);

		gbConstr.weightx = 1.0;
		gbConstr.gridy = 1;
		gbConstr.gridwidth = 1;
		gbConstr.weighty = 0.0;
		gbConstr.insets = new Insets(0, 8, 4, 8);

		panel.add(lRoller = UiSwitch.ui.newLabel());
		panel.add(bAdd = UiSwitch.ui.newButton(), gbConstr);
		panel.add(bMore = UiSwitch.ui.newButton(), gbConstr);
		panel.add(bNewSearch = UiSwitch.ui.newButton(), gbConstr);
		bAdd.addActionListener(this);
		bMore.addActionListener(this);
		bNewSearch.addActionListener(this);
	}

	public void updateLang() {
		Lang lang = Manager.lang;
		tbResult.setColumnIdentifiers(new String[] { "*", lang.get("Nick"), lang.get("GG number"), lang.get("First name"),
				lang.get("City"), lang.get("Birth year") });

		bAdd.setText(lang.get("Add"));
		bMore.setText(lang.get("More..."));
		bNewSearch.setText(lang.get("New search"));
	}

	public void go() {
		GaduPlugin.plug.addSearchListener(this);
		Manager.man.addStatusListener(this);
	}

	public void destroy() {
		GaduPlugin.plug.removeSearchListener(this);
		Manager.man.removeStatusListener(this);
	}

	public void doSearch() {
		tbResult.removeAllRows();
		nextstart = 0;
		request();
	}

	private void request() {
		// Returning before bMore is disabled leaves the card usable when the request was never
		// sent.
		if (!GaduPlugin.plug.isGaduConnected()) {
			Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
			return;
		}
		// More stays disabled until a matching reply or a disconnect re-enables it, so page
		// requests cannot overlap.
		bMore.setEnabled(false);

		lRoller.setIcon(GaduStatus.getIconConnecting());
		rolling = true;

		// Requires searchCard to be a GaduSearchCard; its query info is sent with the offset saved
		// from the previous reply.
		seq = GaduPlugin.plug.sendSearch(((GaduSearchCard) searchCard).info, nextstart);
	}

	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();

		if (o == bAdd.getComponent()) {
			addContact();
		} else if (o == bMore.getComponent()) {
			request();
		} else if (o == bNewSearch.getComponent()) {
			owner.activateCard(searchCard);
		}
	}

	private void addContact() {
		int row = tbResult.getSelectedRow();
		if (row == -1)
			return;

		// The row index works as an array index because procResult() adds rows in array order.
		GaduContact con = new GaduContact(contacts[row]);
		new ContactDialog(con, null).go();
	}

	public void updateStatus() {
		// On disconnect the pending search can never be answered, so the spinner is cleared and
		// More is re-enabled.
		if (!GaduPlugin.plug.isGaduConnected()) {
			if (rolling) {
				Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
			}
			bMore.setEnabled(true);
			lRoller.setIcon(null);
			rolling = false;
		}
	}

	// interfejs Statuselistener
	public void updateContact(Contact c) {
	}

	// implementacja interfejsu GaduSearchListener
	public void procResult(int seq, GaduUserInfo[] contacts, int nextstart) {
		// A stale reply is ignored: with seq 7 pending, a late reply for seq 6 changes nothing.
		if (seq != this.seq)
			return;

		bMore.setEnabled(true);
		lRoller.setIcon(null);
		rolling = false;

		// Each page replaces the table instead of appending to it.
		tbResult.removeAllRows();
		if (contacts == null) {
			this.nextstart = 0;
			return;
		}
		this.nextstart = nextstart;
		this.contacts = contacts;

		for (int i = 0; i < contacts.length; i++) {
			GaduUserInfo c = contacts[i];
			Object[] row = new Object[6];
			row[0] = GaduStatus.getIcon(c.status).getImage();
			row[1] = c.nick;
			row[2] = String.valueOf(c.number);
			row[3] = c.fname;
			row[4] = c.city;
			// A birth year of 0 or below is shown as an empty cell.
			row[5] = c.birthyear > 0 ? String.valueOf(c.birthyear) : null;

			tbResult.addRow(row);
		}
	}

	public BasePlugin getPlugin() {
		return GaduPlugin.plug;
	}

}
