/*
 * Runs a two-step ICQ account registration in a dialog: the user first picks and confirms a
 * password, then types the code shown in a picture sent back by the server. checkAccept validates
 * the password and calls registerUIN, or, in the second step, sends the typed code; it returns
 * false in every case, so OK never closes the dialog itself. Replies come back through
 * onRequestResponse, which switches to the picture step, reports an error, or stores the new
 * number and closes with a positive result. step2 records which step is showing, setStep swaps the
 * visible widgets, and imageUpdate lays the dialog out again as the picture loads.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.MyAbstractDialog;
import com.syretec.gui.OptionPane;
import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqStatus;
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
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

public class IcqRegisterAccountDialog extends MyAbstractDialog implements ImageObserver{

  UiLabel l5; UiLabel l6;
  UiPasswordField pfPassword;
  UiPasswordField pfPassword2;
  UiCheckBox cbRememberPwd;

  UiLabel lRoller;

  /**
   * Results set by the dialog and exposed as public fields: the chosen password, the remember
   * choice, and the number assigned on success.
   */
  public String pamPassword;
  public boolean pamRememberPwd;

  public int pamNumber;
  
  /**
   * Picture decoded from the server's PNG bytes and shown as the icon of l20.
   */
  private Image imgCode;
  private UiLabel l21;
  private UiTextField tfCode;
  private UiLabel l20;
  /**
   * False while the password step shows and true once a picture has arrived; checkAccept and the
   * error path both branch on it.
   */
  private boolean step2;

  public IcqRegisterAccountDialog(UiFrame fr){
    super(fr, true);
    build();
  }

  void build(){
    UiPanel panel = UiSwitch.ui.newPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(6,8,2,8);
    c.weighty = 1;
    c.anchor = GridBagConstraints.SOUTH;
    c.gridy = 0;
    c.gridwidth = 2;
    panel.add(l5 = UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    c.gridwidth = 1;
    panel.add(pfPassword =UiSwitch.ui.newPasswordField(10), c);
    c.weighty = 0;
    c.gridy++;
    c.gridwidth = 2;
    panel.add(l6 =UiSwitch.ui.newLabel("", UiConst.RIGHT), c);
    c.gridwidth = 1;
    panel.add(pfPassword2 = UiSwitch.ui.newPasswordField(10), c);
    c.gridy++;
    c.gridwidth = 3;
    panel.add(cbRememberPwd = UiSwitch.ui.newCheckBox(), c);
    //---step2----
    c.gridy++;
    // The step-two widgets are added now but hidden by setStep(false) below, so only one set shows
    // at a time.
    panel.add(l20 = UiSwitch.ui.newLabel("", UiConst.CENTER), c);
    c.gridy++;
    panel.add(l21 = UiSwitch.ui.newLabel("", UiConst.CENTER), c);
    c.gridy++;
    panel.add(tfCode =UiSwitch.ui.newTextField(20), c);
    setStep(false);
    // buttons
    c.gridy++;
    c.gridwidth = 1;
    c.weighty = 1;
    c.anchor = GridBagConstraints.SOUTH;
    c.insets = new Insets(6,8,6,8);
    c.weightx = 0;  
    // lRoller holds the spinner icon while a request is pending.
    panel.add(lRoller = UiSwitch.ui.newLabel(), c);
    c.weightx = 1;  
    panel.add(bOk = UiSwitch.ui.newButton(), c);
    bOk.addActionListener(this);
    panel.add(bCancel = UiSwitch.ui.newButton(), c);
    bCancel.addActionListener(this);
    
    dlg.addWindowListener(this);
    
    dlg.setContentPane(panel);

    updateLang();

    centerDialog(300, 240);
  }

  public void go(){
    dlg.setVisible(true);
  }

  /**
   * Shows either the code widgets or the password widgets, never both.
   */
  void setStep(boolean codeStep){
    l20.setVisible(codeStep);
    l21.setVisible(codeStep);
    tfCode.setVisible(codeStep);
    
    l5.setVisible(!codeStep);
    l6.setVisible(!codeStep);
    pfPassword.setVisible(!codeStep);
    pfPassword2.setVisible(!codeStep);
    cbRememberPwd.setVisible(!codeStep);
    
    dlg.repaint();
  }

  /**
   * Returns false on every path, so the dialog stays open; it closes only from onRequestResponse
   * after a number arrives, or through cancel.
   */
  protected boolean checkAccept(){
    if(!step2){
      pamPassword = new String(pfPassword.getPassword());
      if(!new String(pfPassword2.getPassword()).equals(pamPassword)){
        OptionPane.showMessageDialog(Manager.man.mainbox.frame,
          Manager.lang.get("Passwords not match"),
          SyreTec.appName, OptionPane.WARNING_MESSAGE);
        return false;
      }
      // A password passes only with 6 to 8 characters, each an ASCII letter or digit; for example
      // abc12 fails on length and abc_123 on the underscore.
      boolean ok = pamPassword.length() >= 6 && pamPassword.length() <= 8;
      for(int i = 0; ok && i < pamPassword.length(); i++){
        char c = pamPassword.charAt(i);
        ok = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
      }
      if(!ok){
        OptionPane.showMessageDialog(Manager.man.mainbox.frame,
          Manager.lang.get("Type better password. Use 6-8 characters that combine numbers and letters."),
        SyreTec.appName, OptionPane.WARNING_MESSAGE);
        return false;
      }

      pamPassword = new String(pfPassword.getPassword());
      pamRememberPwd = cbRememberPwd.isSelected();
      // OK is locked and the spinner shown only when registerUIN returns true; otherwise the
      // dialog stays ready for another try.
      if(IcqPlugin.plug.registerUIN(this, pamPassword)){
        bOk.setEnabled(false);
        lRoller.setIcon(IcqStatus.getIconConnecting());
      }
    } else {
      // The password goes along with the typed code, and the reply again arrives in
      // onRequestResponse.
      IcqPlugin.plug.sendRegisterCode(pamPassword, tfCode.getText());
      bOk.setEnabled(false);
      lRoller.setIcon(IcqStatus.getIconConnecting());
    }
    return false;
  }

  protected void onCancel(){
    // Tells the plugin to drop any registration still in progress before the dialog closes.
    IcqPlugin.plug.registerUINCancel();
    super.onCancel();
  }

  public void updateLang(){
    Lang lang = Manager.lang;
    dlg.setTitle(SyreTec.appName+" - "+lang.get("GG Register", "ICQ"));
    l5.setText(lang.get("Password")+": ");
    l6.setText(lang.get("Retype password")+": ");
    cbRememberPwd.setText(lang.get("remember password"));
    bOk.setText(lang.get("OK"));
    bCancel.setText(lang.get("Cancel"));
    l21.setText(lang.get("retype code from picture"));
  }

  /**
   * Three outcomes: picture bytes mean the server wants a code, a number of 0 or less without a
   * picture is an error, and a positive number is success.
   */
  public void onRequestResponse(int number, int error, byte[] pngdata){
    if(pngdata != null)
      imgCode = Toolkit.getDefaultToolkit().createImage(pngdata);

    // Moves to the code step and clears the old code so each picture gets a fresh answer;
    // prepareImage starts loading with this dialog as observer.
    if(pngdata != null && imgCode != null){
      bOk.setEnabled(true);
      lRoller.setIcon(null);
      setStep(true);
      tfCode.setText("");
      tfCode.requestFocus();
      step2 = true;
    
      dlg.getComponent().prepareImage(imgCode, this);
      l20.setIcon(UiSwitch.ui.newImageIcon(imgCode));
      dlg.invalidate();
      dlg.validate();
      dlg.repaint();
    } else if(number <= 0){
      Lang lang = Manager.lang;
      String err;
      // Error 5 gets the unavailable-server text in either step, error 6 gets the wrong-code text
      // only during the code step, and any other value gets the general failure text.
      if(error == 5) err = lang.get("Server is temporary unavailable. Try later.");
      else if(step2 && error == 6) err = lang.get("Wrong code. Try again.");
      else err = lang.get("Can't register GG account", "ICQ");
    
      bOk.setEnabled(true);
      lRoller.setIcon(null);
      OptionPane.showMessageDialog(Manager.man.mainbox.frame, err,
      SyreTec.appName, OptionPane.WARNING_MESSAGE);
      // A failure during the code step returns to the password step, so the next OK starts a new
      // registration instead of resending a code.
      if(step2){
        setStep(false);
        step2 = false;
        dlg.invalidate();
        dlg.validate();
        dlg.repaint();
      }
    } else {
      // pamNumber and result are set before doClose so both are in place when the dialog closes.
      pamNumber = number;
      result = true;
      doClose();
    }
  }

  /**
   * Observer for imgCode only: once the width, the height or the full image is known, the label
   * and the dialog are laid out again so the picture gets its real size.
   */
  public boolean imageUpdate(Image img, int info, int x, int y, int w, int h){
    if(img == imgCode){
      if((info & (ImageObserver.WIDTH | ImageObserver.HEIGHT | ImageObserver.ALLBITS)) != 0){
        SyreTec.log.debugPrintln("relayout image, info="+info);
        l20.invalidate();
        dlg.invalidate();
        dlg.validate();
        dlg.repaint();
      }
      // Returning false after the full image, an error or an abort tells AWT that no more updates
      // are wanted; any other image gets true.
      return (info & (ImageObserver.ALLBITS | ImageObserver.ERROR | ImageObserver.ABORT)) == 0;
    }
    return true; 
  }
}
