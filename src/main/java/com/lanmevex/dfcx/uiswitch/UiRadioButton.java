/*
 * Declares a labelled radio button with a selection state and item listeners; groups are formed
 * through UiButtonGroup.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.event.ItemListener;

/**
 * UiRadioButton - radio-button interface
 * 
 */

public interface UiRadioButton extends UiComponent {

  void setText(String _string);

  boolean isSelected();

  void setSelected(boolean _selected);

  void addItemListener(ItemListener _il);

}
