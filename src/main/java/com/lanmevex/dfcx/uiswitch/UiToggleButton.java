/*
 * Declares a button that keeps a selected state, with action listeners and a tooltip.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.event.ActionListener;

public interface UiToggleButton extends UiComponent {

  void addActionListener(ActionListener _al);

  void setSelected(boolean _selected);

  boolean isSelected();

  void setToolTipText(String _text);
}
