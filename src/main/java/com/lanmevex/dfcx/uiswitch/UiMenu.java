/*
 * Declares a menu that holds items and separators and is itself a menu item, so menus can nest.
 */
package com.lanmevex.dfcx.uiswitch;

public interface UiMenu extends UiMenuItem {

  void add(UiMenuItem _menuItem);

  void addSeparator();

}
