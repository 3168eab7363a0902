/*
 * Base for the AWT text adapters: stores the TextComponent both as the base component uic and as
 * tc, and forwards text and editability to it.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;

import java.awt.TextComponent;

public class AwtTextComponent extends UiComponentBase {
  TextComponent tc;

  protected AwtTextComponent(TextComponent c) {
    super(c);
    tc = c;
  }

  public void setText(String text) {
    tc.setText(text);
  }

  public void setEditable(boolean editable) {
    tc.setEditable(editable);
  }

  public String getText() { return tc.getText(); }
}
