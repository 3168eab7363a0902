/*
 * Wraps a java.awt.Checkbox as a UiCheckBox; selection, label and item listeners go straight to
 * that checkbox, and horizontal alignment is ignored.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiCheckBox;
import com.lanmevex.dfcx.uiswitch.UiComponentBase;

import java.awt.Checkbox;
import java.awt.event.ItemListener;

public class AwtCheckBox extends UiComponentBase implements UiCheckBox {
  Checkbox cb;

  protected AwtCheckBox() {
    super(new Checkbox());
    // Keeps a typed reference to the component stored by the base class as uic, so later calls
    // need no cast.
    cb = (Checkbox)uic;
  }

  public void setSelected(boolean selected) {
    cb.setState(selected);
  }

  public void setHorizontalAlignment(int xAlignment) {
    // no effect on AWT
  }

  public void setText(String text) {
    cb.setLabel(text);
  }

  public boolean isSelected() { return cb.getState(); }

  public void addItemListener(ItemListener l) {
    cb.addItemListener(l);
  }
}
