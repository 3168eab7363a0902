/*
 * An AwtTextField that masks input with '*' and returns its plain text as the password.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiPasswordField;

import java.awt.TextField;

public class AwtPasswordField extends AwtTextField implements UiPasswordField {
  /**
   * The implicit no-argument AwtTextField constructor runs first, so uic already holds the
   * TextField.
   */
  AwtPasswordField() {
    ((TextField)uic).setEchoChar('*');
  }

  AwtPasswordField(int columns) {
    super(columns);
    ((TextField)uic).setEchoChar('*');
  }

  public String getPassword() { return getText(); }
}
