/*
 * Collects an ICQ login number, password and remember-password choice in a dialog. Callers set the
 * pam fields, call go to copy them into the controls and show the dialog, and read the pam fields
 * back afterwards. checkAccept runs when OK is pressed: it rewrites the pam fields from the
 * controls and rejects a number that is not positive.
 */
package com.syretec.plugins.icq.gui;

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

/***
 * IcqAccountDialog - login dialog box
 * Input: frame
 * Parameters: pamNumber, pamPassword, pamRememberPwd
 */
public class IcqAccountDialog extends MyAbstractDialog
{
  UiLabel l1, l2;
  UiTextField cNumber;
  UiPasswordField cPassword;
  UiCheckBox cRememberPwd;

  /**
   * Becomes 0 when the typed text cannot be parsed.
   */
  public int pamNumber;
  public String pamPassword;
  public boolean pamRememberPwd;

  public IcqAccountDialog(UiFrame frame)
  {
    super(frame, true);
    build();
  }

  /**
   * Controls must exist before updateLang runs at the end, since it sets text on l1, l2,
   * cRememberPwd, bOk and bCancel.
   */
  void build()
  {
    UiPanel panel = UiSwitch.ui.newPanel(new GridBagLayout());
    GridBagConstraints constr = new GridBagConstraints();
    // Each label and field pair shares a gridy and lands in adjacent columns.
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.weighty = 1;
    constr.insets = new Insets(6,8,2,8);

    panel.add(l1 = UiSwitch.ui.newLabel("",UiConst.RIGHT), constr);
    panel.add(cNumber = UiSwitch.ui.newTextField(), constr);
    constr.gridy = 1;
    panel.add(l2 = UiSwitch.ui.newLabel("",UiConst.RIGHT), constr);
    panel.add(cPassword = UiSwitch.ui.newPasswordField(), constr);
    constr.gridy = 2;
    // The checkbox spans both columns under the label and field pairs.
    constr.gridwidth = 2;
    panel.add(cRememberPwd = UiSwitch.ui.newCheckBox(), constr);

    // Both buttons sit in row 5 with weightx 1, so they split the width evenly; rows 3 and 4 hold
    // nothing and take no height.
    constr.gridy = 5;
    constr.gridwidth = 1;
    constr.insets = new Insets(6,8,6,8);
    constr.weightx = 1;
    panel.add(bOk = UiSwitch.ui.newButton(), constr);
    bOk.addActionListener(this);
    panel.add(bCancel = UiSwitch.ui.newButton(), constr);
    bCancel.addActionListener(this);

    dlg.addWindowListener(this);

    dlg.setContentPane(panel);
    updateLang();
    centerDialog(300, 200);
  }

  /***
   * Load parameters and show dialog
   */
  public void go()
  {
    // The number is filled in only when positive, so the default 0 leaves the field blank.
    if (pamNumber>0) cNumber.setText(String.valueOf(pamNumber));
    cPassword.setText(pamPassword);
    cRememberPwd.setSelected(pamRememberPwd);
    dlg.setVisible(true);
  }

  /***
   * ok button pushed - return true if the input is valid
   */
  protected boolean checkAccept()
  {
    Lang lang = Manager.lang;

    // check params
    try { pamNumber = Integer.parseInt(cNumber.getText()); }
    catch(NumberFormatException e) { pamNumber = 0; }
    // The pam fields are overwritten even when the input is then rejected.
    pamPassword = new String(cPassword.getPassword());
    pamRememberPwd = cRememberPwd.isSelected();

    // errors ?
    String err = null;
    // Example: "abc", an empty field or a value beyond int range throws and becomes 0; "-5" parses
    // but is refused here, and a false return keeps the dialog open for correction.
    if (pamNumber <= 0) err = lang.get("Wrong GG number.", "ICQ");
    if (err != null)
    {
      OptionPane.showMessageDialog(Manager.man.mainbox.frame, err, SyreTec.appName, OptionPane.WARNING_MESSAGE);
      return false;
    }

    return true;
  }

  /***
   * Update language
   */
  public void updateLang()
  {
    Lang lang = Manager.lang;
    dlg.setTitle(SyreTec.appName + " - " + lang.get("GG Login", "ICQ"));
    l1.setText(lang.get("GG Number", "ICQ") + ": ");
    l2.setText(lang.get("Password") + ": ");
    cRememberPwd.setText(lang.get("remember password"));
    bOk.setText(lang.get("OK"));
    bCancel.setText(lang.get("Cancel"));
  }

}
