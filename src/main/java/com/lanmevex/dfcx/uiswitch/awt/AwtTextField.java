/*
 * Wraps a java.awt.TextField, optionally sized in columns, on the AwtTextComponent base and adds
 * text listener registration.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.TextField;
import java.awt.event.TextListener;

public class AwtTextField extends AwtTextComponent implements UiTextField {
  protected AwtTextField() {
    super(new TextField());
  }

  public AwtTextField(int columns) {
    super(new TextField(columns));
  }

  public void addTextListener(TextListener tl) {
    ((TextField)uic).addTextListener(tl);
  }
}
