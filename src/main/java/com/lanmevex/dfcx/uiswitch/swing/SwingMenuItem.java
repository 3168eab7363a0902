/*
 * Wraps a JMenuItem that the rest of the Swing family unwraps through the package-visible mi
 * field. Subclasses such as SwingMenu can supply their own component, and the public constructors
 * attach the action listener at creation.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiMenuItem;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SwingMenuItem implements UiMenuItem
{
    JMenuItem mi;

    /**
     * Lets SwingMenu pass in a JMenu instead of a plain item.
     */
    protected SwingMenuItem(JMenuItem mi) {
        this.mi = mi;
    }

    public SwingMenuItem(String name, final ActionListener listener) {
        mi = new JMenuItem(name);
        mi.addActionListener(listener);
    }

    /**
     * The icon must be a SwingImageIcon, or the cast throws.
     */
    public SwingMenuItem(String name, UiImageIcon icon, final ActionListener listener) {
        mi = new JMenuItem(name, (SwingImageIcon) icon);
        mi.addActionListener(listener);
    }

    public void setEnabled(boolean enabled) {
        mi.setEnabled(enabled);
    }

    public String getText() {
        return mi.getText();
    }

    public void setText(String text) {
        mi.setText(text);
    }

    public void setIcon(UiImageIcon icon) {
        mi.setIcon((SwingImageIcon) icon);
    }

    /**
     * Returns the raw Swing component, which may be a JMenu.
     */
    public Object getComponent() {
        return mi;
    }
}
