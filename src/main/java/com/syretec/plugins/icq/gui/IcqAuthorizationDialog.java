/*
 * Shows one of two ICQ authorization forms, chosen by sendRequest: composing a request to pamUin,
 * or answering a request from pamUin whose text arrives in pamMsg. build lays out the controls for
 * the chosen mode, then calls updateLang to fill labels and default message text for that same
 * mode. checkAccept copies the text typed in tMyMsg into pamMsg, and resultReject tells an
 * answer's rejection apart from its approval.
 */
package com.syretec.plugins.icq.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.Manager;
import com.syretec.gui.MyAbstractDialog;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

/***
 * IcqAuthorizationDialog -
 * Input: sendRequest, uin, message
 * Output: pamMsg, resultReject
 */
public class IcqAuthorizationDialog extends MyAbstractDialog
{
  public int pamUin;
  public String pamMsg;
  /**
   * sendRequest is fixed at construction; build and updateLang both branch on it and must agree on
   * which controls exist.
   */
  public boolean sendRequest, resultReject;

  private UiLabel l1, l2, l3;
  private UiTextArea tMyMsg, tReqMsg;
  /**
   * bReject is created only in answer mode, bCancel only in request mode, so each stays null in
   * the other mode.
   */
  private UiButton bReject;

  public IcqAuthorizationDialog(boolean sendRequest, int pamUin, String pamMsg)
  {
    super(Manager.man.mainbox.frame, true);
    this.sendRequest = sendRequest;
    this.pamUin = pamUin;
    this.pamMsg = pamMsg;
    build();
  }

  void build()
  {
    // panel
    UiPanel panel = UiSwitch.ui.newPanel(new GridBagLayout());
    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    // Text areas get weighty 1 and fill BOTH to absorb extra vertical space, while labels and
    // buttons keep weighty 0.
    constr.weighty = 0;
    constr.weightx = 2;
    constr.insets = new Insets(6,8,2,8);

    if (sendRequest)
    {
      // send request

      constr.gridwidth = 2;
      panel.add(l1 = UiSwitch.ui.newLabel("",UiConst.LEFT), constr);
      constr.gridy = 1;
      panel.add(l2 = UiSwitch.ui.newLabel("",UiConst.LEFT), constr);
      constr.gridy = 2;
      constr.weighty = 1;
      constr.fill = GridBagConstraints.BOTH;
      panel.add(tMyMsg = UiSwitch.ui.newTextArea(3, 20), constr);
      constr.weighty = 0;
      constr.fill = GridBagConstraints.HORIZONTAL;
      // The two buttons share row 3, each one column wide with weightx 1, so they split the width
      // evenly.
      constr.gridy = 3;
      constr.weightx = 1;
      constr.gridwidth = 1;
      panel.add(bOk = UiSwitch.ui.newButton(), constr);
      panel.add(bCancel = UiSwitch.ui.newButton(), constr);
      bOk.addActionListener(this);
      bCancel.addActionListener(this);
    }
    else
    {
      // answer
      constr.gridwidth = 2;
      panel.add(l1 = UiSwitch.ui.newLabel("",UiConst.LEFT), constr);
      constr.gridy = 1;
      panel.add(l2 = UiSwitch.ui.newLabel("",UiConst.LEFT), constr);
      constr.gridy = 2;
      constr.weighty = 1;
      constr.fill = GridBagConstraints.BOTH;
      panel.add(tReqMsg = UiSwitch.ui.newTextArea(3, 20), constr);
      // Holds the other user's incoming message, so it is display-only.
      tReqMsg.setEditable(false);
      constr.gridy = 3;
      constr.weighty = 0;
      constr.fill = GridBagConstraints.HORIZONTAL;
      panel.add(l3 = UiSwitch.ui.newLabel("",UiConst.LEFT), constr);
      constr.gridy = 4;
      constr.weighty = 1;
      constr.fill = GridBagConstraints.BOTH;
      panel.add(tMyMsg = UiSwitch.ui.newTextArea(3, 20), constr);
      constr.gridy = 5;
      constr.gridwidth = 1;
      constr.weightx = 1;
      constr.fill = GridBagConstraints.HORIZONTAL;
      panel.add(bOk = UiSwitch.ui.newButton(), constr);
      panel.add(bReject = UiSwitch.ui.newButton(), constr);
      bOk.addActionListener(this);
      bReject.addActionListener(this);
    }

    // dialog
    dlg.addWindowListener(this);
    dlg.setContentPane(panel);
    updateLang();
    centerDialog(360, 300);
  }

  /***
   * Update language
   */
  public void updateLang()
  {
    // Each call resets tMyMsg to its default text, so calling this again discards anything typed.
    Lang lang = Manager.lang;
    dlg.setTitle(SyreTec.appName + " - " + lang.get("GG Authorization", "ICQ"));

    if (sendRequest)
    {
      // request
      l1.setText(lang.get("Send authorization request to user") + " " + String.valueOf(pamUin));
      l2.setText(lang.get("Message") + " :");
      tMyMsg.setText(lang.get("Please authorize my request ..."));
      bOk.setText(lang.get("Send"));
      bCancel.setText(lang.get("Cancel"));
    }
    else
    {
      // answer
      l1.setText(lang.get("User") + " " + String.valueOf(pamUin) + " " + lang.get("has requested your authorization"));
      l2.setText(lang.get("Message") + " :");
      l3.setText(lang.get("My answer") + " :");
      // In answer mode pamMsg still holds the incoming request text here; checkAccept replaces it
      // only later.
      tReqMsg.setText(pamMsg);
      tMyMsg.setText(lang.get("OK"));
      bOk.setText(lang.get("Authorize"));
      bReject.setText(lang.get("Reject"));
    }
  }

  protected boolean checkAccept()
  {
    // No validation is done, so an empty message is accepted.
    pamMsg = tMyMsg.getText();
    return true;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The null check is needed because request mode never creates bReject; the flag is set before
    // onAccept, and the event is still passed to the base handler afterwards.
    if (bReject != null && e.getSource() == bReject.getComponent())
    {
      resultReject = true;
      onAccept();
    }
    super.actionPerformed(e);
  }

}
