/*
 * Builds and runs the account tab of the contact properties dialog, laying out labels, text fields
 * and combo boxes in a grid and filling them from the edited contact when it is an IcqContact. The
 * caller is expected to call go after showing the card and destroy when closing it. go registers
 * this card for status changes and quietly asks the plugin for the contact's user info. Between
 * that request and procUserInfoRec (or a disconnect seen by updateStatus), the number field and
 * the fetch button are disabled and a connecting icon is shown. checkAccept builds a new
 * IcqContact from the last received info overlaid with the form values and hands it to
 * Manager.updateContact.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.Contact;
import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.Profile;
import com.syretec.StatusListener;
import com.syretec.gui.ContactDialog;
import com.syretec.gui.ContactDialogCard;
import com.syretec.gui.OptionPane;
import com.syretec.plugins.icq.IcqContact;
import com.syretec.plugins.icq.IcqMetaListener;
import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqStatus;
import com.syretec.protocol.oscar.IcqConst;
import com.syretec.protocol.oscar.IcqUserInfo;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiComboBox;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingConstants;

/**
 * ICQ tab of the contact properties dialog.
 */
public class IcqContactCard extends ContactDialogCard
    implements FocusListener, ActionListener, StatusListener, IcqMetaListener {
       
    /**
     * Created with empty text in build; their captions are set only by updateLang.
     */
    private UiLabel l1, l2, l3, l4, l5, l6, l10, l11, l12, l13, l14;
    
    private UiTextField tFName;
    private UiTextField tLName;
    private UiTextField tNumber;
    private UiTextField tNick;    
    private UiTextField tEmail;
    private UiTextField tfCity;
    private UiComboBox cbLocalNick;
    private UiComboBox cbCountry;
    private UiComboBox cbLanguage;
    private UiComboBox cbLanguage2;
    private UiComboBox cbLanguage3;
        
    /**
     * Shows the connecting icon while a user-info request is pending; rolling is true from onGet
     * until a reply arrives or updateStatus sees the plugin disconnected.
     */
    UiLabel lRoller;
    boolean rolling;
    UiButton bGet;
    Profile profile;

    /**
     * The contact built by checkAccept; it stays null until an accept gets past the display-name
     * check.
     */
    public IcqContact out;

    /** Received contact info, used to display data after download from server. */
    private IcqUserInfo recInfo;
    
    public IcqContactCard(ContactDialog od) {
        super(new GridBagLayout(), od);

        title = "ICQ";
        icon = IcqStatus.getIconOnline();

        build();
    }
    
    private void build() {
        UiPanel p = panel;
        
        // One constraints object is reused and mutated for every add, so each row inherits weightx
        // and insets from the rows above it unless they are reset.
        GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.fill = GridBagConstraints.HORIZONTAL;
        gridbag.weighty = 0;
        gridbag.insets = new Insets(6, 8, 2, 8);

        p.add(l1 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(tNumber = UiSwitch.ui.newTextField(10), gridbag);

        // gridx is left at its default, so each add goes into the next column and every row holds
        // up to two label/field pairs.
        gridbag.gridy = 1;
        gridbag.weightx = 1;
        p.add(l2 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(tNick = UiSwitch.ui.newTextField(15), gridbag);

        p.add(l3 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(cbLocalNick = UiSwitch.ui.newComboBox(), gridbag);

        gridbag.gridy = 2;
        p.add(l4 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(tFName = UiSwitch.ui.newTextField(15), gridbag);
        
        p.add(l5 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(tLName = UiSwitch.ui.newTextField(15), gridbag);

        gridbag.gridy = 3;
        p.add(l6 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(tEmail = UiSwitch.ui.newTextField(15), gridbag);

        gridbag.gridy = 4;
        p.add(l10 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(tfCity = UiSwitch.ui.newTextField(15), gridbag);
        
        p.add(l11 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(cbCountry = IcqComboFactory.getCountryCombo(), gridbag);

        gridbag.gridy = 5;
        p.add(l12 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(cbLanguage = IcqComboFactory.getLanguageCombo(), gridbag);

        p.add(l13 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(cbLanguage2 = IcqComboFactory.getLanguageCombo(), gridbag);

        gridbag.gridy = 6;
        p.add(l14 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(cbLanguage3 = IcqComboFactory.getLanguageCombo(), gridbag);

        // The three language combos are display-only here, but checkAccept still reads their
        // selected indexes.
        cbLanguage.setEnabled(false);
        cbLanguage2.setEnabled(false);
        cbLanguage3.setEnabled(false);
        

        // The button row spans four columns, and weighty 1 with a SOUTH anchor pushes it to the
        // bottom of the card.
        gridbag.weightx = 0;
        gridbag.gridy = 7;
        gridbag.gridwidth = 4;
        gridbag.weighty = 1;
        gridbag.anchor = GridBagConstraints.SOUTH;
        gridbag.insets = new Insets(6, 5, 6, 5);

        cbLocalNick.setEditable(true);
        
        // When editing an existing contact, its stored info fills the form first, and a number of
        // zero or less leaves the number field blank; the combo is rebuilt before the saved
        // display name is selected, so that choices exist.
        if(owner.in != null && owner.in instanceof IcqContact) {
            final IcqContact c = (IcqContact) owner.in;
            setInfo(c.icq);
            if( c.icq.uin > 0)
                tNumber.setText(String.valueOf(c.icq.uin));
            refillCombo();
            cbLocalNick.setSelectedItem(c.getLocalNick());
        }
        
        // Nested panel for the spinner and buttons; the constraints restart at gridy 0 because
        // they now address p2's own grid.
        UiPanel p2 = UiSwitch.ui.newPanel(new GridBagLayout());
        p.add(p2, gridbag);

        gridbag.insets = new Insets(0, 3, 0, 3);
        gridbag.gridwidth = 1;
        gridbag.gridy = 0;

        p2.add(lRoller = UiSwitch.ui.newLabel(), gridbag);
        lRoller.setHorizontalAlignment(SwingConstants.CENTER);

        gridbag.weightx = 1;
        // bOk and bCancel are inherited fields, and their clicks are passed to
        // super.actionPerformed.
        p2.add(bOk = UiSwitch.ui.newButton() , gridbag);
        p2.add(bCancel = UiSwitch.ui.newButton(), gridbag);

        gridbag.weightx = 0.5;
        p2.add(bGet = UiSwitch.ui.newButton(), gridbag);
        

        bOk.addActionListener(this);
        bCancel.addActionListener(this);
        bGet.addActionListener(this);

        // Losing focus in any of these four fields rebuilds the display-name choices; the email
        // field is not included.
        tFName.addFocusListener(this);
        tLName.addFocusListener(this);
        tNick.addFocusListener(this);        
        
        tNumber.addFocusListener(this);
    }
    
    public void updateLang() {
        Lang lang = Manager.lang;
        
        // Every field label gets a trailing ": ", and the second and third language labels append
        // "2" and "3" to the same translated word.
        l1.setText(lang.get("GG number", "ICQ") + ": ");
        l2.setText(lang.get("Nick") + ": ");
        l3.setText(lang.get("Display") + ": ");
        l4.setText(lang.get("First name") + ": ");
        l5.setText(lang.get("Last name") + ": ");
        l6.setText(lang.get("Email") + ": ");
        l10.setText(lang.get("City") + ": ");
        l11.setText(lang.get("Country") + ": ");
        l12.setText(lang.get("Language") + ": ");
        l13.setText(lang.get("Language") + "2: ");
        l14.setText(lang.get("Language") + "3: ");
        
        bOk.setText(lang.get("OK"));
        bCancel.setText(lang.get("Cancel"));

        bGet.setText(lang.get("Get from server"));
    }
    
    /**
     * The listener is registered before the automatic fetch so that a disconnect during the
     * request resets the controls; passing false keeps that fetch silent on failure.
     */
    public void go() {
        Manager.man.addStatusListener(this);
        
        onGet(false);
    }
    
    /**
     * Undoes go: removes the status listener and cancels any user-info request still pending for
     * this card.
     */
    public void destroy() {
        Manager.man.removeStatusListener(this);
        
        IcqPlugin.plug.cancelMetaRequests(this);
    }
    
    /**
     * Returns false, leaving the dialog open, when the display name is empty or the number belongs
     * to another contact; otherwise it replaces owner.old with the rebuilt contact and returns
     * true.
     */
    public boolean checkAccept() {
        String newname = cbLocalNick.getSelectedItem();

        if(newname == null || newname.length() == 0) {
            OptionPane.showMessageDialog(Manager.man.mainbox.frame, 
                    Manager.lang.get("Type in displayed name."), SyreTec.appName, 
                    OptionPane.WARNING_MESSAGE);
            return false;
        }
        
        // Starting from the received info keeps any server fields the form does not show; with no
        // reply yet, an empty info object is used.
        if(recInfo == null) recInfo = new IcqUserInfo();
        out = new IcqContact(recInfo);
        out.setLocalNick(newname);
        
        out.icq.nick = tNick.getText();
        out.icq.fname = tFName.getText();
        out.icq.lname = tLName.getText();
        out.icq.email = tEmail.getText();

        // A non-numeric or empty number becomes 0.
        out.icq.uin = DConv.parseInt(tNumber.getText(), 0);
        out.icq.city = tfCity.getText();
        // Combo index 0 is the leading "none" entry and leaves the value from recInfo unchanged;
        // index k maps to table entry k-1, so language index 3 stores IcqConst.languages[2].id.
        int countryIdx = cbCountry.getSelectedIndex();
        if (countryIdx > 0) {
            out.icq.country = IcqConst.countries[countryIdx - 1].id;
        }
        
        int languageIdx = cbLanguage.getSelectedIndex();
        if (languageIdx > 0) {
            out.icq.language = IcqConst.languages[languageIdx - 1].id;
        }
        int language2Idx = cbLanguage2.getSelectedIndex();
        if (language2Idx > 0) {
            out.icq.language2 = IcqConst.languages[language2Idx - 1].id;
        }
        int language3Idx = cbLanguage3.getSelectedIndex();
        if (language3Idx > 0) {
            out.icq.language3 = IcqConst.languages[language3Idx - 1].id;
        }
        
        
        // The duplicate check runs only for a valid contact and skips the contact being edited and
        // temporary contacts, so only a clash with another permanent contact blocks the accept.
        if(out.isValid()) {
            IcqContact ic = IcqPlugin.plug.plugProfile.getContact(out.icq.uin);

            //  check if chosen number is not already assigned for other contact
            if(ic != null && ic != owner.old && !ic.isTemp) {
                OptionPane.showMessageDialog(Manager.man.mainbox.frame, 
                  Manager.lang.get("GG number", "ICQ") + " "
                  + String.valueOf(out.icq.uin) + " "
                  + Manager.lang.get("belongs to contact") + " "
                  + ic.getLocalNick(),
                  SyreTec.appName, OptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        
        Manager.man.updateContact(owner.old, out);

        return true;
    }
    
    /**
     * Offers the nick, number, first name and last name as display-name choices in that order,
     * skipping empty ones without removing duplicates, then reselects the value chosen before the
     * rebuild.
     */
    private void refillCombo() {
        String now = cbLocalNick.getSelectedItem();
        
        cbLocalNick.removeAllItems();
        String s;
        if((s = tNick.getText()) != null && s.length() > 0)
            cbLocalNick.addItem(s);
        
        if((s = tNumber.getText()) != null && s.length() > 0)
            cbLocalNick.addItem(s);
        
        if((s = tFName.getText()) != null && s.length() > 0)
            cbLocalNick.addItem(s);
        
        if((s = tLName.getText()) != null && s.length() > 0)
            cbLocalNick.addItem(s);
            
        cbLocalNick.setSelectedItem(now);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        
        // Only the fetch button is handled here; OK and Cancel go to the base card.
        if(source == bGet.getComponent()) {
            onGet(true);
        } else {
            super.actionPerformed(e);
        }
    }
    
    // FocusListener interface implemenation ----------------------------------

    public void focusGained(FocusEvent e) {
    }
    
    /** Called when focus is lost on one of the name or number fields,
     *  refills the display name choices.
     */
    public void focusLost(FocusEvent e) {
        Object source = e.getSource();
        
        if (source == tFName.getComponent() || 
                source == tLName.getComponent() || 
                source == tNumber.getComponent() ||
                source == tNick.getComponent()) {
            refillCombo();
        }
    }
    
    // StatusListener interface implemenation ---------------------------------

    public void updateStatus() {
        // Only a disconnect is acted on; the not-connected warning appears only if a request was
        // pending, and then the controls are unlocked so the user can retry.
        if(!IcqPlugin.plug.isConnected()) {
            if(rolling) Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
            rolling = false;
            lRoller.setIcon(null);
            bGet.setEnabled(true);
            tNumber.setEnabled(true);
        }
    }

    public void updateContact(Contact c) {
    }
    
    // -----------------------------------------------------------------------
    
    /** Gets account info from server
     *  @param manual tells if it was called manually, warnings are shown only then
     */
    private void onGet(boolean manual) {
        // Steps: require a connection, parse the number, lock the number field and button, show
        // the spinner, then send the request with this card as the listener.
        if(!IcqPlugin.plug.isConnected()) {
            if(manual)
                Manager.man.notConnectedWarning(Manager.man.mainbox.frame);
            return;
        }

        // Unparsable text becomes 0, so it falls into the invalid-number branch.
        int i = DConv.parseInt(tNumber.getText(), 0);
        if(i <= 0) {
            // if was called manually, show some warning in case invalid uin
            if(manual)
                OptionPane.showMessageDialog(Manager.man.mainbox.frame, 
                        Manager.lang.get("Invalid GG number.", "ICQ"),
                        SyreTec.appName, OptionPane.WARNING_MESSAGE);
            return;
        }

        // The number field stays disabled until the reply or a disconnect, which keeps the form
        // from showing a number other than the one requested.
        bGet.setEnabled(false);
        tNumber.setEnabled(false);
        lRoller.setIcon(IcqStatus.getIconConnecting());
        rolling = true;

        final IcqUserInfo req = new IcqUserInfo();
        req.uin = i;
        IcqPlugin.plug.reqUserInfo(req, this);        
    }

    public void procUserInfoSent(IcqUserInfo req) {
    }

    /**
     * Reply to onGet: unlocks the controls, shows the received data and keeps it in recInfo for
     * checkAccept to build on.
     */
    public void procUserInfoRec(IcqUserInfo rec) {
        bGet.setEnabled(true);
        tNumber.setEnabled(true);
        lRoller.setIcon(null);
        rolling = false;
        
        setInfo(rec);
        
        recInfo = rec;
    }

    private void setInfo(IcqUserInfo rec) {
        tNick.setText(rec.nick);
        tFName.setText(rec.fname);
        tLName.setText(rec.lname);
        tEmail.setText(rec.email);
        tfCity.setText(rec.city);
        
        // findLanguage and findCountry give a table position or a negative value; a found position
        // p selects combo index p+1 (position 4 selects index 5), while a negative result selects
        // index 0, the "none" entry.
        int languageIdx = IcqConst.findLanguage(rec.language);
        cbLanguage.setSelectedIndex((languageIdx >= 0) ? languageIdx + 1 : 0);
        languageIdx = IcqConst.findLanguage(rec.language2);
        cbLanguage2.setSelectedIndex((languageIdx >= 0) ? languageIdx + 1 : 0);
        languageIdx = IcqConst.findLanguage(rec.language3);
        cbLanguage3.setSelectedIndex((languageIdx >= 0) ? languageIdx + 1 : 0);

        int countryIdx = IcqConst.findCountry(rec.country);
        cbCountry.setSelectedIndex((countryIdx >= 0) ? countryIdx + 1 : 0);
        
        // Rebuilds the display-name choices from the newly filled fields.
        refillCombo();
    }

    public void procSearchResult(IcqUserInfo rec) {
    }
    
    public void procSearchResultLast(IcqUserInfo rec, int usersLeft) {
    }
}
