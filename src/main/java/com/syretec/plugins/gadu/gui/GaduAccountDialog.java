/*
 * Login dialog for a GG number and password. The caller fills the pam fields and calls go() to
 * show them, then reads the same fields back as the entered values. build() lays out the controls
 * and sets their texts through updateLang(). checkAccept() copies the inputs into the pam fields
 * and rejects a number that is not positive.
 */
package com.syretec.plugins.gadu.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.MyAbstractDialog;
import com.syretec.gui.OptionPane;
import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiPasswordField;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GaduAccountDialog extends MyAbstractDialog {

	UiLabel l1,l2;
	UiTextField cNumber;
	UiPasswordField cPassword;
	UiCheckBox cRememberPwd;
	
	/**
	 * Input and output of the dialog; a pamNumber of 0 or less means no number.
	 */
	public int pamNumber;
	public String pamPassword;
	public boolean pamRememberPwd;
	
    public GaduAccountDialog(UiFrame parentFr) {
        super(parentFr, true);
        build();
    }

    void build() {
    	
        UiPanel panel = UiSwitch.ui.newPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();

        con.fill = GridBagConstraints.HORIZONTAL;
        con.weighty = 1f;
        con.insets = new Insets(6,8,2,8);
        // Row 0 holds the number label and field, row 1 the password and row 2 the checkbox across
        // both columns; the two buttons share row 5.
        panel.add(l1 = UiSwitch.ui.newLabel("", UiConst.RIGHT), con);
        panel.add(cNumber = UiSwitch.ui.newTextField(), con);
        con.gridy = 1;
        panel.add(l2 = UiSwitch.ui.newLabel("", UiConst.RIGHT), con);
        panel.add(cPassword = UiSwitch.ui.newPasswordField(), con);
        con.gridy = 2;
        con.gridwidth = 2;
        panel.add(cRememberPwd = UiSwitch.ui.newCheckBox(), con);
        con.gridy = 5; 
        con.gridwidth = 1;
        con.insets = new Insets(6,8,6,8);
        con.weightx = 1f;
        panel.add(bOk = UiSwitch.ui.newButton(), con );
        bOk.addActionListener(this);
        panel.add(bCancel = UiSwitch.ui.newButton(), con);
        bCancel.addActionListener(this);

        dlg.addWindowListener(this);
        dlg.setContentPane(panel);
        
        // Labels are created empty and get their text only here; calling updateLang() again
        // switches the language.
        updateLang();
        centerDialog(300,200);
    }
    
    
    public void go() {
    	// A number of 0 or less leaves the field untouched, so an unset number is not shown as
    	// "0".
    	if (pamNumber>0)
    		cNumber.setText(String.valueOf(pamNumber));
    	cPassword.setText(pamPassword);
    	cRememberPwd.setSelected(pamRememberPwd);
    	
    	dlg.setVisible(true);
    }
    

    protected boolean checkAccept() {
    	
    	Lang lang = Manager.lang;
    	
    	// Text that is not a whole number, such as "" or "12a", becomes 0 and is rejected below.
    	// The pam fields are overwritten even when the check fails.
    	try {
    		pamNumber=Integer.parseInt(cNumber.getText());
    	}catch (NumberFormatException ne) {
    		pamNumber=0;
    	}
    	pamPassword=cPassword.getPassword();
    	pamRememberPwd=cRememberPwd.isSelected();
    	
    	String msg = null;
    	if (pamNumber<=0)
    		msg=lang.get("Wrong GG number.");
    	
    	if (msg!=null) {
    		OptionPane.showMessageDialog
    		(Manager.man.mainbox.frame,msg,SyreTec.appName,OptionPane.WARNING_MESSAGE);
    		return false;
    	}
    	
    	return true;
    }

    public void updateLang() {
    	Lang lang = Manager.lang;
    	
    	dlg.setTitle(SyreTec.appName+" - "+lang.get("GG Login"));
        l1.setText(lang.get("GG Number")+": ");
        l2.setText(lang.get("Password")+": ");

        cRememberPwd.setText(lang.get("remember password"));
        bOk.setText(lang.get("OK"));
        bCancel.setText(lang.get("Cancel"));
    }

}
