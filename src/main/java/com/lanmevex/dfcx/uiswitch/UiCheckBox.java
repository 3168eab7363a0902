/*
 * Declares a labelled checkbox with alignment and a selection state, observed through standard AWT
 * item listeners.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.event.ItemListener;

/**
 * UiCheckBox - checkbox interface
 * 
 */
public interface UiCheckBox extends UiComponent {
  void setSelected(boolean _selected);

  void setText(String _string);

  boolean isSelected();

  void addItemListener(ItemListener _il);

  void setHorizontalAlignment(int _align);

}
