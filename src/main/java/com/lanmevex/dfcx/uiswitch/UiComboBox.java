/*
 * Declares a drop-down of string items that can be selected by value or index, cleared, made
 * editable and watched with item listeners.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.event.ItemListener;

public interface UiComboBox extends UiComponent {


  void addItem(String _item);
  void setSelectedItem(String _item);
  String getSelectedItem();

  int getSelectedIndex();

  void removeAllItems();

  void setSelectedIndex(int _index);

  void setEditable(boolean _editable);

  void addItemListener(ItemListener _il);

}
