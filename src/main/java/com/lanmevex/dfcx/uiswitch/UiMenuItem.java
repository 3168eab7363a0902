package com.lanmevex.dfcx.uiswitch;

/**
 * UiMenuItem - interface class for a menu item
 * 
 */
public interface UiMenuItem {
  void setEnabled(boolean _enabled);

  String getText();


  void setText(String _text);

  void setIcon(UiImageIcon _icon);

  /**
   * Typed Object, not Component; callers must cast to the toolkit's class.
   */
  Object getComponent(); // extra method


}
