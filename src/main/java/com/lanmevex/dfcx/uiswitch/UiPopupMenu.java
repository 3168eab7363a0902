package com.lanmevex.dfcx.uiswitch;

/**
 * UiPopupMenu - interface class for a popup menu
 * 
 */

public interface UiPopupMenu {

  void add(UiMenuItem _mi);
  void addSeparator();

  /**
   * Needs the owning frame as well as the invoking component and the x, y position.
   */
  void show(UiFrame _uiFrame, UiComponent _uic, int _x, int _y);

  void updateUI();

}
