/*
 * Builds the ICQ query form shown inside a SearchDialog and turns its fields into an IcqUserInfo
 * when Search is pressed. build lays out the labels, fields, combos and buttons on a grid and
 * wires the listeners. Labels start empty, so updateLang must run before they show any text; it
 * also fills the sex choices. On Search the public info field is filled, the dialog switches to
 * resultCard and that card's doSearch reads info back from this card. Typing in the number field
 * disables every other criterion, since a search by number uses no other field.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.SearchDialog;
import com.syretec.gui.SearchDialogCard;
import com.syretec.plugins.BasePlugin;
import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqStatus;
import com.syretec.protocol.oscar.Icq;
import com.syretec.protocol.oscar.IcqConst;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;
import com.lanmevex.dfcx.util.DConv;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class IcqSearchCard extends SearchDialogCard implements ActionListener, TextListener {

    /**
     * WOMAN and MAN are cbSex indexes: updateLang puts an empty entry at 0, then woman at 1 and
     * man at 2, so these values must match that order.
     */
    private static int WOMAN = 1;
    private static int MAN = 2;
    private UiLabel l1;
    private UiLabel l2;
    private UiLabel l3;
    private UiLabel l4;
    private UiLabel l5;
    private UiLabel l6;
    private UiLabel l7;
    private UiLabel l9;
    private UiLabel l10;
    private UiLabel l11;
    private UiLabel l12;
    private UiTextField tNumber;
    private UiTextField tNick;
    private UiTextField tFName;
    private UiTextField tLName;
    private UiTextField tCity;
    private UiTextField tEmail;
    private UiComboBox cbSex;
    private UiComboBox cbAge;
    private UiCheckBox cbAvailable;
    private UiComboBox cbCountry;
    private UiComboBox cbLanguage;
    private UiButton bSearch;
    private UiButton bClose;
    /**
     * Filled anew on each Search press and read by IcqSearchResultCard.request to send the query;
     * a fresh object each time means no criteria from an earlier search carry over.
     */
    public IcqUserInfo info;

    public IcqSearchCard(SearchDialog d) {
        super(new GridBagLayout(), d);
        title = "ICQ";
        icon = IcqStatus.getIconOnline();
        build();
    }

    /**
     * Each row sets gridy and leaves gridx relative, so components fall left to right; weightx 1
     * from row 2 through row 6 lets those columns take spare width.
     */
    void build() {
        UiPanel p = panel;
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weighty = 0;
        c.insets = new Insets(6, 8, 2, 8);
        c.gridy = 0;
        // Created with empty text; updateLang supplies the localized caption.
        p.add(l1 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(tNumber = UiSwitch.ui.newTextField(10), c);
        c.gridy = 1;
        p.add(l2 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(tNick = UiSwitch.ui.newTextField(15), c);
        c.weightx = 1;
        c.gridy = 2;
        p.add(l3 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(tFName = UiSwitch.ui.newTextField(15), c);
        p.add(l4 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(tLName = UiSwitch.ui.newTextField(15), c);
        c.gridy = 3;
        p.add(l7 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(cbAge = UiSwitch.ui.newComboBox(), c);
        p.add(l6 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(cbSex = UiSwitch.ui.newComboBox(), c);
        c.gridy = 4;
        p.add(l5 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(tCity = UiSwitch.ui.newTextField(15), c);
        p.add(l11 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(cbCountry = IcqComboFactory.getCountryCombo(), c);
        c.gridy = 5;
        p.add(l12 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(cbLanguage = IcqComboFactory.getLanguageCombo(), c);
        c.gridy = 6;
        p.add(l10 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(tEmail = UiSwitch.ui.newTextField(15), c);
        c.weightx = 0;
        // The index order here is what actionPerformed maps to ages: index 0 means no limit, 1
        // means 18 to 22, and so on up to 6, meaning 60 to 10000.
        cbAge.addItem("");
        cbAge.addItem("18-22");
        cbAge.addItem("23-29");
        cbAge.addItem("30-39");
        cbAge.addItem("40-49");
        cbAge.addItem("50-59");
        cbAge.addItem("60-10000");
        c.gridy = 7;
        p.add(l9 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
        p.add(cbAvailable = UiSwitch.ui.newCheckBox(), c);
        c.weightx = 0;
        c.gridy = 8;
        // Each button spans two columns, and weighty 1 with the SOUTH anchor takes the leftover
        // height so the buttons sit at the bottom of the card.
        c.gridwidth = 2;
        c.insets = new Insets(6, 8, 6, 8);
        c.weighty = 1;
        c.anchor = GridBagConstraints.SOUTH;
        p.add(bSearch = UiSwitch.ui.newButton(), c);
        p.add(bClose = UiSwitch.ui.newButton(), c);
        // Only the number field is watched, because its text alone decides whether the other
        // criteria are editable.
        tNumber.addTextListener(this);
        bSearch.addActionListener(this);
        bClose.addActionListener(this);
    }

    public void updateLang() {
        Lang lang = Manager.lang;
        l1.setText(lang.get("GG number", "ICQ") + ": ");
        l2.setText(lang.get("Nick") + ": ");
        l3.setText(lang.get("First name") + ": ");
        l4.setText(lang.get("Last name") + ": ");
        l5.setText(lang.get("City") + ": ");
        l6.setText(lang.get("Sex") + ": ");
        l7.setText(lang.get("Age") + ": ");
        l9.setText(lang.get("Only available") + ": ");
        l10.setText(lang.get("Email") + ": ");
        l11.setText(lang.get("Country") + ": ");
        l12.setText(lang.get("Language") + ": ");
        bSearch.setText(lang.get("Search"));
        bClose.setText(lang.get("Close"));
        // Cleared first so a language change replaces the choices instead of appending; the order
        // empty, woman, man must stay in step with WOMAN and MAN.
        cbSex.removeAllItems();
        cbSex.addItem("");
        cbSex.addItem(lang.get("woman"));
        cbSex.addItem(lang.get("man"));
    }

    public void go() {
    }

    public void destroy() {
    }

    /**
     * Any source other than bSearch is taken as Close, since only bSearch and bClose register this
     * listener.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == bSearch.getComponent()) {
            // Checked before info is replaced, so a rejected press leaves the previous query
            // untouched.
            if (!IcqPlugin.plug.isConnected()) {
                Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
                return;
            }
            info = new IcqUserInfo();
            // Text that parses gives a lookup by number alone, and the block below is skipped;
            // anything unparseable, including an empty field, yields -1 and a search by the other
            // fields. E.g. "12345" sets uin 12345 and nothing else.
            info.uin = DConv.parseInt(tNumber.getText(), -1);
            if (info.uin == -1) {
                info.uin = -1;
                info.nick = tNick.getText();
                info.fname = tFName.getText();
                info.lname = tLName.getText();
                info.city = tCity.getText();
                info.email = tEmail.getText();
                int g = cbSex.getSelectedIndex();
                // Index 0, the empty entry, becomes GENDER_UNKNOWN, as would any index other than
                // 1 or 2.
                info.gender = g == MAN ? Icq.GENDER_MALE : g == WOMAN ? Icq.GENDER_FEMALE : Icq.GENDER_UNKNOWN;
                info.availableOnly = cbAvailable.isSelected() ? 1 : 0;
                // Index 0 sets no age bounds, leaving whatever a new IcqUserInfo holds.
                int a = cbAge.getSelectedIndex();
                if (a == 1) {
                    info.ageFrom = 18;
                    info.ageTo = 22;
                }
                if (a == 2) {
                    info.ageFrom = 23;
                    info.ageTo = 29;
                }
                if (a == 3) {
                    info.ageFrom = 30;
                    info.ageTo = 39;
                }
                if (a == 4) {
                    info.ageFrom = 40;
                    info.ageTo = 49;
                }
                if (a == 5) {
                    info.ageFrom = 50;
                    info.ageTo = 59;
                }
                if (a == 6) {
                    info.ageFrom = 60;
                    info.ageTo = 10000;
                }
                // The combo index is shifted by one against IcqConst.countries and index 0 sets no
                // country; e.g. index 3 reads countries[2]. The language combo below follows the
                // same rule.
                int c = cbCountry.getSelectedIndex();
                if (c > 0) {
                    info.country = (IcqConst.countries[c - 1].id);
                }
                int l = cbLanguage.getSelectedIndex();
                if (l > 0) {
                    info.language = (IcqConst.languages[l - 1].id);
                }
            }
            // The result card is shown first and then asked to search; it pulls info from this
            // card instead of taking it as an argument.
            owner.activateCard(resultCard);
            ((IcqSearchResultCard) resultCard).doSearch();
        } else {
            owner.doClose();
        }
    }

    public void textValueChanged(TextEvent e) {
        onNumberUpdate();
    }

    private void onNumberUpdate() {
        // Any text at all, even text that will not parse as a number, disables the other fields.
        boolean enable = (tNumber.getText().length() == 0);
        // tNick's state represents the whole group, so the setters run only when the state
        // actually flips.
        if (tNick.isEnabled() == enable) {
            return;
        }
        tNick.setEnabled(enable);
        tFName.setEnabled(enable);
        tLName.setEnabled(enable);
        tCity.setEnabled(enable);
        tEmail.setEnabled(enable);
        cbSex.setEnabled(enable);
        cbAge.setEnabled(enable);
        cbAvailable.setEnabled(enable);
        cbCountry.setEnabled(enable);
        cbLanguage.setEnabled(enable);
    }

    public BasePlugin getPlugin() {
        return IcqPlugin.plug;
    }
}
