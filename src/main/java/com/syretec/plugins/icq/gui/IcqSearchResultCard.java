/*
 * Shows the results of an ICQ search in a table and lets the user add a selected match as a
 * contact or go back to the query form. doSearch clears the table and the infos vector, sets a
 * busy icon and asks IcqPlugin to send the query built by IcqSearchCard, with this card as
 * listener. Each match arrives through procSearchResult, which appends a row and its IcqUserInfo
 * together, so row i always matches infos element i; procSearchResultLast ends the busy state. go
 * registers for status changes, and destroy removes that registration and cancels pending
 * requests, so the two calls come as a pair.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.StatusListener;
import com.syretec.gui.ContactDialog;
import com.syretec.gui.OptionPane;
import com.syretec.gui.SearchDialog;
import com.syretec.gui.SearchDialogCard;
import com.syretec.plugins.BasePlugin;
import com.syretec.plugins.icq.IcqContact;
import com.syretec.plugins.icq.IcqMetaListener;
import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqStatus;
import com.syretec.protocol.oscar.Icq;
import com.syretec.protocol.oscar.IcqUserInfo;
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
import java.util.Vector;

public class IcqSearchResultCard extends SearchDialogCard implements ActionListener, StatusListener, IcqMetaListener {

    UiTable tbResult;
    UiButton bAdd;
    UiButton bNewSearch;
    UiLabel lRoller;
    /**
     * True while a search is pending; updateStatus uses it to warn about a lost connection only
     * when results were still expected.
     */
    boolean rolling;
    /**
     * Filled by updateLang and copied into each row as it is added, so rows already shown keep the
     * language they were added in.
     */
    String strMan;
    String strWoman;
    String strAuthorize;
    String strAlways;
    /**
     * Holds the IcqUserInfo of each table row in row order; addContact relies on that to map the
     * selected row back to its data.
     */
    Vector infos = new Vector();

    public IcqSearchResultCard(SearchDialog d) {
        super(new GridBagLayout(), d);
        build();
    }

    void build() {
        UiPanel p = panel;
        tbResult = UiSwitch.ui.newTable();
        // first column holds the status image, the rest are text
        tbResult.setColumnTypes(new int[]{UiTable.COLUMN_ICON, UiTable.COLUMN_STRING, UiTable.COLUMN_STRING, UiTable.COLUMN_STRING, UiTable.COLUMN_STRING, UiTable.COLUMN_STRING, UiTable.COLUMN_STRING, UiTable.COLUMN_STRING, UiTable.COLUMN_STRING});
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = GridBagConstraints.REMAINDER;
        UiComponent scp = UiSwitch.ui.newScrollPane(tbResult);
        scp.setPreferredSize(new Dimension(400, 300));
        p.add(scp, c);
        c.weightx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weighty = 0;
        c.insets = new Insets(0, 8, 4, 8);
        p.add(lRoller = UiSwitch.ui.newLabel());
        p.add(bAdd = UiSwitch.ui.newButton(), c);
        p.add(bNewSearch = UiSwitch.ui.newButton(), c);
        bAdd.addActionListener(this);
        bNewSearch.addActionListener(this);
    }

    public void updateLang() {
        Lang lang = Manager.lang;
        tbResult.setColumnIdentifiers(new String[]{
                    "*", lang.get("Nick"), lang.get("GG number", "ICQ"), lang.get("First name"), lang.get("Last name"), lang.get("Email"), lang.get("Age"), lang.get("Sex"), lang.get("Authorization")});
        strMan = lang.get("man");
        strWoman = lang.get("woman");
        strAuthorize = lang.get("authorize");
        strAlways = lang.get("always");
        bAdd.setText(lang.get("Add"));
        bNewSearch.setText(lang.get("New search"));
    }

    public void go() {
        Manager.man.addStatusListener(this);
    }

    public void destroy() {
        IcqPlugin.plug.cancelMetaRequests(this);
        Manager.man.removeStatusListener(this);
    }

    public void doSearch() {
        request();
    }

    private void request() {
        if (!IcqPlugin.plug.isConnected()) {
            Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
            return;
        }
        // Any earlier request for this card is cancelled before both lists are cleared, so the
        // table and infos start empty together.
        IcqPlugin.plug.cancelMetaRequests(this);
        tbResult.removeAllRows();
        infos.removeAllElements();
        lRoller.setIcon(IcqStatus.getIconConnecting());
        rolling = true;
        IcqPlugin.plug.sendSearch(((IcqSearchCard)searchCard).info,this);
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == bAdd.getComponent()) {
            addContact();
        } else if (s == bNewSearch.getComponent()) {
            owner.activateCard(searchCard);
        }
    }

    private void addContact() {
        int i = tbResult.getSelectedRow();
        // -1 means no row is selected, and then nothing happens.
        if (i == -1) {
            return;
        }
        IcqUserInfo info = (IcqUserInfo) infos.elementAt(i);
        ContactDialog cd = new ContactDialog(new IcqContact(info), null);
        cd.go();
    }

    public void updateStatus() {
        // Only a disconnect matters here: the busy icon is cleared and, if a search was running,
        // the user is warned.
        if (!IcqPlugin.plug.isConnected()) {
            if (rolling) {
                Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
            }
            lRoller.setIcon(null);
            rolling = false;
        }
    }

    public void updateContact(Contact c) {
    }

    public void procUserInfoSent(IcqUserInfo info) {
    }

    public void procUserInfoRec(IcqUserInfo info) {
    }

    public void procSearchResult(IcqUserInfo info) {
        // A null info adds neither a row nor an infos entry, keeping the two lists aligned.
        if (info == null) {
            return;
        }
        Object[] o = new Object[9];
        // searchOnlineStatus 1 shows the online icon; every other value shows offline.
        o[0] = (info.searchOnlineStatus == 1 ? IcqStatus.getIconOnline() : IcqStatus.getIconOffline()).getImage();
        o[1] = info.nick;
        o[2] = String.valueOf(info.uin);
        o[3] = info.fname;
        o[4] = info.lname;
        o[5] = info.email;
        // Age 0 or below, or a gender other than male or female, leaves the cell null instead of
        // showing a number or a word.
        o[6] = (info.age > 0 ? String.valueOf(info.age) : null);
        o[7] = (info.gender == Icq.GENDER_MALE ? strMan : info.gender == Icq.GENDER_FEMALE ? strWoman : null);
        // Flag 0 shows the authorize text; any other value shows the always text.
        o[8] = (info.authorizationFlag == 0 ? strAuthorize : strAlways);
        tbResult.addRow(o);
        infos.addElement(info);
    }

    /**
     * The last result goes through the same row path before the busy state ends; unshown counts
     * the matches left out, and any count above zero is reported in a dialog.
     */
    public void procSearchResultLast(IcqUserInfo info, int unshown) {
        procSearchResult(info);
        lRoller.setIcon(null);
        rolling = false;
        // tell the user how many matches were left out
        if (unshown > 0) {
            Lang lang = Manager.lang;
            OptionPane.showMessageDialog(Manager.man.mainbox.frame,
                    lang.get("The search you submitted has generated too many matches.")
                    + "\n" + lang.get("Please narrow down your search by providing more details.")
                    + "\n" + lang.get("Not displayed matches") + ": " + unshown,
                    SyreTec.appName, OptionPane.INFORMATION_MESSAGE);
        }
    }

    public BasePlugin getPlugin() {
        return IcqPlugin.plug;
    }
}
