/*
 * Maps UiComboBox onto a java.awt.Choice, which is not editable, so setEditable does nothing and
 * the selection setters ignore null or negative input.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiComponentBase;

import java.awt.Choice;
import java.awt.event.ItemListener;

public class AwtComboBox extends UiComponentBase implements UiComboBox {

  Choice choice;

  protected AwtComboBox() {
    super(new Choice());
    choice = (Choice)uic;
  }

  public void addItem(String str) {
    choice.add(str);
  }

  public void setSelectedItem(String str) {
    // Null names are skipped instead of passed to Choice.select.
    if (str != null)
      choice.select(str);
  }

  public String getSelectedItem() {
    return choice.getSelectedItem();
  }

  public int getSelectedIndex() {
    return choice.getSelectedIndex();
  }

  public void setEditable(boolean flag) {
    // noop
  }

  public void removeAllItems() {
    choice.removeAll();
  }

  public void setSelectedIndex(int idx) {
    // Negative indexes, such as the -1 that getSelectedIndex returns on an empty Choice, are
    // ignored and leave the current choice.
    if (idx >= 0)
      choice.select(idx);
  }

  public void addItemListener(ItemListener il) {
    choice.addItemListener(il);
  }
}
