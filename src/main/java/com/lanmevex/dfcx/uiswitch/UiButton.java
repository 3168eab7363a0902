/*
 * Declares a push button with text, tooltip, icon and alignment, observed through standard AWT
 * action listeners.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.event.ActionListener;

public interface UiButton extends UiComponent {

  void addActionListener(ActionListener _al);

  void setText(String _label);

  void setToolTipText(String _toolTipText);

  void setIcon(UiImageIcon _icon);

  void setHorizontalAlignment(int _alignment);

}
