package com.lanmevex.dfcx.uiswitch;

/** UiMenuBar - interface class for a menu bar */
public interface UiMenuBar {
  /**
   * Takes only UiMenu entries, not bare menu items, at top level.
   */
  void add(UiMenu aMenu);
}
