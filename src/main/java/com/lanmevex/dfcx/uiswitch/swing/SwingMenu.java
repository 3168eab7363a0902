/*
 * Swing menu built on SwingMenuItem, whose wrapped component is a JMenu that collects child items.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiMenu;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;

import javax.swing.JMenu;

public class SwingMenu extends SwingMenuItem implements UiMenu
{
    public SwingMenu(String text) {
        super(new JMenu(text));
    }


    /**
     * Only items created by this Swing family can be added, because of the cast.
     */
    public void add(UiMenuItem mitem) {
        ((JMenu) mi).add(((SwingMenuItem) mitem).mi);
    }

    public void addSeparator() {
        ((JMenu) mi).addSeparator();
    }

}
