/*
 * Wraps a JMenuBar and adds menus by unwrapping their underlying JMenu.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuBar;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class SwingMenuBar implements UiMenuBar
{
    JMenuBar mb;

    protected SwingMenuBar() {
        mb = new JMenuBar();
    }

    public void add(UiMenu menu) {
        // Passing a menu that is not a SwingMenu throws ClassCastException.
        mb.add((JMenu) (((SwingMenu) menu).mi));
    }

}
