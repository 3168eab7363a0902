/*
 * Wraps a java.awt.Checkbox as a UiRadioButton; it behaves as a radio button only after
 * AwtButtonGroup.add puts it in a CheckboxGroup, otherwise it stays an independent checkbox.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;

import java.awt.Checkbox;
import java.awt.event.ItemListener;

public class AwtRadioButton extends UiComponentBase implements UiRadioButton {
  Checkbox cb;

  protected AwtRadioButton() {
    super(new Checkbox());
    cb = (Checkbox)uic;
  }

  public void setText(String text) {
    cb.setLabel(text);
  }

  public boolean isSelected() { return cb.getState(); }

  public void setSelected(boolean selected) {
    cb.setState(selected);
  }

  public void addItemListener(ItemListener l) {
    cb.addItemListener(l);
  }
}
