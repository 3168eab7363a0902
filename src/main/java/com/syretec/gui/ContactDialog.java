/*
 * Edits a contact, or creates one, through cards that plugins supply. With no contact given,
 * Manager.man collects creation cards; otherwise the contact's own plugin UI supplies them.
 * buildCards gives each card a toggle button in the top row and puts its panel into a CardLayout
 * keyed by the card's index; clicking a button shows that card and deselects the others. go shows
 * the dialog and then starts every card, doClose destroys every card before the superclass close,
 * and acceptance depends only on the card currently shown.
 */
package com.syretec.gui;

import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ContactDialog
    extends
        MyAbstractDialog
    implements
        ActionListener {

    /**
     * in is the contact being edited, or null when creating one; both are kept for the cards to
     * read.
     */
    public Contact in, old;

    UiPanel plugPanel, cardPanel;

    Vector cards; // :: ContactDialogCard
    ContactDialogCard current;

    public ContactDialog(Contact in, Contact old) {
        // Owned by the main box frame.
        super(Manager.man.mainbox.frame, false);
        this.in = in;
        this.old = old;
        build();
    }

    void build() {
        UiPanel panel = UiSwitch.ui.newPanel(new BorderLayout());

        plugPanel = UiSwitch.ui.newPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(plugPanel, BorderLayout.NORTH);

        cardPanel = UiSwitch.ui.newPanel(new CardLayout(0, 0));
        panel.add(cardPanel, BorderLayout.CENTER);


        dlg.addWindowListener(this);

        // Must precede updateLang, which walks the cards.
        buildCards();

        updateLang();

        dlg.setContentPane(panel);
        centerDialog(540, 300);
    }

    private void buildCards() {
        cards = new Vector();

        // The list must come back non-empty: the first card is always selected afterwards, and
        // elementAt(0) on an empty Vector throws ArrayIndexOutOfBoundsException.
        if(in == null)
            Manager.man.plugCreateContactCards(this, cards);
        else
            in.getPlugin().getUI().createContactCards(this, cards);

        for(int i = 0; i < cards.size(); i++) {
            ContactDialogCard card = (ContactDialogCard) cards.elementAt(i);
            // The index string is both the CardLayout name and the key used by show when a button
            // is clicked.
            cardPanel.add(card.id = String.valueOf(i), card.panel);
            plugPanel.add(
                card.button = UiSwitch.ui.newToggleButton(card.title, card.icon));
            card.button.addActionListener(this);
        }

        //show first contact tab card
        current = (ContactDialogCard) cards.elementAt(0);
        // Only the toggle state is set here; CardLayout already shows the first panel added.
        current.button.setSelected(true);
    }

    public void updateLang() {
        Lang lang = Manager.lang;
        dlg.setTitle(SyreTec.appName
                + " - "
                + lang.get("Contact"));
        for(int i = 0; i < cards.size(); i++) {
            ContactDialogCard card = (ContactDialogCard) cards.elementAt(i);
            card.updateLang();
        }
    }

    public void go() {
        dlg.setVisible(true);
        // The dialog is visible before the cards are started.
        for(int i = 0; i < cards.size(); i++) {
            ContactDialogCard card = (ContactDialogCard) cards.elementAt(i);
            card.go();
        }
    }

    public void doClose() {
        for(int i = 0; i < cards.size(); i++) {
            ContactDialogCard card = (ContactDialogCard) cards.elementAt(i);
            card.destroy();
        }

        super.doClose();
    }

    /**
     * Only the card currently shown is asked; the other cards are not checked.
     */
    public boolean onApply() {
        // check current card for apply
        if(current.checkAccept() == false)
            return false;

        return true;
    }

    protected boolean checkAccept() {
        return onApply();
    }

    public void actionPerformed(ActionEvent event) {
        Object src = event.getSource();

        // The inner loop reuses i, so after a match is handled i equals cards.size() and the outer
        // loop ends as well.
        for(int i = 0; i < cards.size(); i++) {
            ContactDialogCard card = (ContactDialogCard) cards.elementAt(i);
            if(card.button.getComponent() == src) {
                // show card !!
                current = card;

                for(i = 0; i < cards.size(); i++) {
                    ContactDialogCard other = (ContactDialogCard) cards.elementAt(i);
                    if(other != current)
                        other.button.setSelected(false);
                }

                CardLayout cl = (CardLayout) cardPanel.getLayout();
                // CardLayout works on the real container, so the wrapper's getContainer is passed.
                cl.show(cardPanel.getContainer(), current.id);
            }
        }
    }
}
