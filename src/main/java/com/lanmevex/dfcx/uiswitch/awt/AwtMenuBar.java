/*
 * A java.awt.MenuBar that accepts UiMenu values, which must be AwtMenu instances, and adds their
 * underlying Menu.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuBar;

import java.awt.Menu;
import java.awt.MenuBar;

public class AwtMenuBar extends MenuBar implements UiMenuBar {
  public void add(UiMenu m) { add((Menu)((AwtMenu)m).mi); }
}
