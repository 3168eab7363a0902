/*
 * Wraps a JPopupMenu that takes SwingMenuItems and pops up next to a wrapped component.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;
import com.lanmevex.dfcx.uiswitch.UiPopupMenu;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SwingPopupMenu implements UiPopupMenu
{
    JPopupMenu pm;

    protected SwingPopupMenu() {
        pm = new JPopupMenu();
    }

    public void add(UiMenuItem mitem) {
        pm.add(((SwingMenuItem) mitem).mi);
    }

    public void addSeparator() {
        pm.addSeparator();
    }

    /**
     * parent is not used; x and y are relative to the element's component.
     */
    public void show(UiFrame parent, UiComponent element, int x, int y) {
        pm.show(element.getComponent(), x, y);
    }

    /**
     * Re-applies the current look and feel to the menu and its items.
     */
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(pm);
    }


}
