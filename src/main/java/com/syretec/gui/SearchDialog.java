/*
 * Non-modal search window whose content comes from the plugins: Manager fills one list with search
 * cards and one with result cards. All cards are stacked in a CardLayout, and only the search
 * cards get a toggle button in the top strip; pressing one shows its card. go and doClose pass on
 * to every card, and the first connected plugin's search card is shown at start.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class SearchDialog extends MyAbstractDialog {
	UiPanel plugPanel;
	UiPanel cardPanel;
	/**
	 * Search cards followed by result cards; a card's position here is its layout id.
	 */
	Vector cards;
	Vector searchCards;
	Vector resultCards;
	private SearchDialogCard cur;
	public SearchDialog(UiFrame owner) {
		super(owner,false);
		build();
	}
	void build() {
		UiPanel panel = UiSwitch.ui.newPanel(new BorderLayout());
		plugPanel = UiSwitch.ui.newPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(plugPanel,BorderLayout.NORTH);
		cardPanel = UiSwitch.ui.newPanel(new CardLayout(0,0));
		panel.add(cardPanel,BorderLayout.CENTER);
		dlg.addWindowListener(this);
		buildCards();
		updateLang();
		dlg.setContentPane(panel);
		centerDialog(540,450);
	}
	private void buildCards() {
		searchCards = new Vector();
		resultCards = new Vector();
		cards = new Vector();
		Manager.man.plugCreateSearchCards(this, searchCards, resultCards);
		// Vector.clone is a shallow copy, so appending the result cards leaves searchCards
		// unchanged.
		cards = (Vector) searchCards.clone();
		for (int i=0; i<resultCards.size(); i++) {
			cards.addElement(resultCards.elementAt(i));
		}
		int index = -1;

		// layout; search cards get a toggle button, the first connected one is preselected
		for (int i = 0; i<cards.size(); i++) {
			SearchDialogCard act = (SearchDialogCard)cards.elementAt(i);
			cardPanel.add(act.id=String.valueOf(i), act.panel);
			if (i < searchCards.size()) {
				// Remembers the first search card whose plugin is connected.
				if (index==-1 && act.getPlugin().isConnected()) 
					index=i;
				act.button = 
					UiSwitch.ui.newToggleButton(act.title, act.icon);
				plugPanel.add(act.button);
				act.button.addActionListener(this);
			}
		}
		// Index 0 or -1 takes the else branch, which selects card 0, the card CardLayout shows
		// first anyway. Example: with A disconnected and B connected, index is 1 and B is
		// activated. At least one search card is required, since elementAt(0) fails on an empty
		// list.
		if (index>0) {
			activateCard((SearchDialogCard)cards.elementAt(index));
		} else {
			cur = (SearchDialogCard)searchCards.elementAt(0);
			cur.button.setSelected(true);
		}
	}
	public void updateLang() {
		Lang lang = Manager.lang;

		dlg.setTitle(SyreTec.appName+" - "+lang.get("Search..."));
		for (int i= 0; i< cards.size(); i++) {
			SearchDialogCard act = (SearchDialogCard)cards.elementAt(i);
			act.updateLang();
		}
	}
	/**
	 * Shows the window first, then starts each card.
	 */
	public void go() {
		dlg.setVisible(true);
		for (int i= 0; i< cards.size(); i++) {
			((SearchDialogCard)cards.elementAt(i)).go();
		}
	}
	public void doClose() {
		// Each card is destroyed before the base close hides, deregisters and disposes.
		for (int i= 0; i< cards.size(); i++) {
			((SearchDialogCard)cards.elementAt(i)).destroy();
		}
		super.doClose();
	}
	protected boolean checkAccept() {
		return true;
	}
	/**
	 * Replaces the base handler because this dialog creates no bOk; only the search cards' toggle
	 * buttons send events here.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		for (int i=0; i<searchCards.size(); i++) {
			SearchDialogCard act = (SearchDialogCard)searchCards.elementAt(i);
			if (act.button.getComponent()==src)
				activateCard(act);
		}
	}
	public void activateCard(SearchDialogCard act) {
		cur = act;
		for (int i=0; i<cards.size(); i++) {
			SearchDialogCard a = (SearchDialogCard)cards.elementAt(i);
			if (a.button!=null)
				a.button.setSelected(a == cur || a.resultCard == cur);
		}
		CardLayout layout = 
			(CardLayout)cardPanel.getLayout();
		layout.show(cardPanel.getContainer(), cur.id);
	}
}
