/*
 * Check-box menu item built on SwingMenuItem: it stores a JCheckBoxMenuItem in the inherited mi
 * and casts it back to read or set the selection.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiCheckBoxMenuItem;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class SwingCheckBoxMenuItem extends SwingMenuItem implements UiCheckBoxMenuItem {
    
    public SwingCheckBoxMenuItem(String txt, boolean selected, ActionListener listener) {
        super(new JCheckBoxMenuItem(txt, selected));
        // Registered after the super call, because mi is only set there.
        mi.addActionListener(listener);
    }
    
    public void setSelected(boolean sel) {
        ((JCheckBoxMenuItem) mi).setSelected(sel);
    }

    public boolean isSelected() {
        return ((JCheckBoxMenuItem) mi).isSelected();
    }
}
