/*
 * Declares a label showing text and an optional icon, with a horizontal alignment.
 */
package com.lanmevex.dfcx.uiswitch;

public interface UiLabel extends UiComponent {

  void setText(String _string);

  void setIcon(UiImageIcon _icon);

  void setHorizontalAlignment(int _align);


}
