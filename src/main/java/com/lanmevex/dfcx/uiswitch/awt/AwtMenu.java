/*
 * Treats a java.awt.Menu as an AwtMenuItem so menus can nest; added items are unwrapped to their
 * AWT MenuItem.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;

import java.awt.Menu;

public class AwtMenu extends AwtMenuItem implements UiMenu {
  public AwtMenu(String name) {
    super(new Menu(name));
  }

  /**
   * this.mi is the Menu, while the parameter's mi is the child item; the parameter must be an
   * AwtMenuItem.
   */
  public void add(UiMenuItem mi) { ((Menu)this.mi).add(((AwtMenuItem)mi).mi); }
  public void addSeparator() { 
    ((Menu)this.mi).addSeparator();
  }
}
