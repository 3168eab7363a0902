/*
 * Wraps a new java.awt.Dialog owned by the given frame in the AwtWindow base, adding only a title
 * setter.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiDialog;

import java.awt.Dialog;
import java.awt.Frame;

public class AwtDialog extends AwtWindow implements UiDialog {
  public AwtDialog(Frame parent, boolean modal) {
    super(new Dialog(parent, modal));
  }

  public void setTitle(String title) {
    ((Dialog)uic).setTitle(title);
  }

}
