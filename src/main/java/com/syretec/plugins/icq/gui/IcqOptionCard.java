/*
 * Builds the plugin's main options tab, with an enable checkbox, account number, password, a
 * remember-password checkbox and a button for registering a new account. initFields loads these
 * from the plugin profile, and onApply writes them back. Unticking the enable checkbox disables
 * the other controls. Registering a new number reloads the fields from the profile and then
 * applies the whole option dialog.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.options.AbstractOptionCard;
import com.syretec.gui.options.OptionDialog;
import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqProfile;
import com.syretec.plugins.icq.IcqStatus;
import com.syretec.protocol.gadu.GaduUtil;
import com.syretec.protocol.oscar.Icq;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPasswordField;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.SwingConstants;

/**
 * Plugin options, main tab
 */
public class IcqOptionCard extends AbstractOptionCard {
    
    UiLabel l1, l2;
    UiCheckBox cbEnable;
    UiTextField tfNumber;
    UiPasswordField pfPassword;
    UiCheckBox cbRememberPwd;
    
    private UiButton bRegisterNew;

    public IcqOptionCard(OptionDialog od, int n) {
        super(od, new GridBagLayout(), n, "icq");
        optionType = 6;
        icon = IcqStatus.getIconOnline();
         
        build();
    }
    
    private void build() {
        UiPanel p = panel;
        
        GridBagConstraints gridbag = new GridBagConstraints();

        gridbag.fill = GridBagConstraints.HORIZONTAL;
        gridbag.anchor = GridBagConstraints.NORTH;
        gridbag.weightx = 1.0;
        gridbag.insets = new Insets(6, 8, 2, 8);
    
        // The enable checkbox row and the register button row both take weighty 1, so spare
        // vertical space is split between the top and the bottom of the card.
        gridbag.weighty = 1;
        p.add(cbEnable = UiSwitch.ui.newCheckBox(), gridbag);
        
        gridbag.anchor = GridBagConstraints.CENTER;
        gridbag.weighty = 0;
        
        gridbag.gridy = 1;
        p.add(l1 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        gridbag.weightx = 2;
        p.add(tfNumber = UiSwitch.ui.newTextField(), gridbag);
        
        gridbag.weightx = 0;
        gridbag.gridy = 2;
        p.add(l2 = UiSwitch.ui.newLabel("", SwingConstants.RIGHT), gridbag);
        p.add(pfPassword = UiSwitch.ui.newPasswordField(), gridbag);

        gridbag.gridy = 3;
        // The remember-password checkbox spans both columns and is centred under the label/field
        // pairs.
        gridbag.gridwidth = 2;
        p.add(cbRememberPwd = UiSwitch.ui.newCheckBox(), gridbag);
        cbRememberPwd.setHorizontalAlignment(SwingConstants.CENTER);
        
        gridbag.gridy = 4;
        gridbag.weighty = 1;
        gridbag.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.fill = GridBagConstraints.NONE;
        
        p.add(bRegisterNew = UiSwitch.ui.newButton(), gridbag);

        p.setTitledEtchedBorder();
        
        // Captions and values are set before the listeners are added, so filling the fields does
        // not reach this card's change handlers.
        updateLang();
        initFields();
        
        // listeners
        tfNumber.addTextListener(this);
        pfPassword.addTextListener(this);
        cbEnable.addItemListener(this);
        cbRememberPwd.addItemListener(this);
        bRegisterNew.addActionListener(this);
    }
    
    /**
     * The number is shown only when it is greater than 0, and the stored password is filled in
     * only when remembering is on; the other controls are then enabled to match the enable
     * checkbox.
     */
    private void initFields() {
        // load the initial settings of current Profile
        int i = IcqPlugin.plug.plugProfile.getNumber();
        if(i > 0) tfNumber.setText(String.valueOf(i));
    
        boolean b = IcqPlugin.plug.plugProfile.getRememberPwd();
        cbRememberPwd.setSelected(b);
        if(b) pfPassword.setText(IcqPlugin.plug.plugProfile.getPassword());
    
        b = IcqPlugin.plug.plugProfile.getEnabled();
        cbEnable.setSelected(b);
        enableFields(b);
    }
    
    private void enableFields(boolean b) {
        tfNumber.setEnabled(b);
        pfPassword.setEnabled(b);
        cbRememberPwd.setEnabled(b);
        bRegisterNew.setEnabled(b);
    }

    public void updateLang() {
        Lang lang = Manager.lang;
        
        name = lang.get("GG Account", "ICQ");
        panel.setBorderTitle(" " + name + " ");
        cbEnable.setText(lang.get("Enable GG", "ICQ"));
        l1.setText(lang.get("GG Number", "ICQ") + ": ");
        l2.setText(lang.get("Password") + ": ");
        cbRememberPwd.setText(lang.get("remember password"));
        bRegisterNew.setText(lang.get("Register new GG number", "ICQ"));
    }

    public boolean checkAccept() {
        // everything is OK all the time
        return true;
    }

    /**
     * An unparsable number is saved as 0. If the number differs from the stored one, the plugin's
     * status is set to offline before the new number is written. The password is written to the
     * profile only when remember password is ticked.
     */
    public void onApply() {
        IcqProfile proff = IcqPlugin.plug.plugProfile;
        
        int n = GaduUtil.parseInt(tfNumber.getText(), 0);
        // log off, if number changed
        if(n != proff.getNumber()) IcqPlugin.plug.setStatus(Icq.STATUS_OFFLINE);
        
        String s = new String(pfPassword.getPassword());
        boolean b = cbRememberPwd.isSelected();
        
        proff.setNumber(n);
        if(b) proff.setPassword(s);
        proff.setRememberPwd(b);
        proff.setEnabled(cbEnable.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        
        // On successful registration, the fields are reloaded from the profile and the whole
        // option dialog is applied, so the new number is saved at once.
        if(source == bRegisterNew.getComponent()) {
            if(IcqPlugin.plug.newAccount()) {
                initFields();
                owner.onApply();
            }
        } else {
            super.actionPerformed(e);
        }
    }
    
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        
        // Only the enable checkbox toggles the other controls, but every item event is still
        // passed on to the base card.
        if(source == cbEnable.getComponent())
            enableFields(cbEnable.isSelected());
            
        super.itemStateChanged(e);
    }
}
