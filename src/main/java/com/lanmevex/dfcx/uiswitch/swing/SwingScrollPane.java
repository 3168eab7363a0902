/*
 * Wraps a JScrollPane around another UI component's underlying Swing component.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiScrollPane;

import javax.swing.JScrollPane;

public class SwingScrollPane extends SwingComponent implements UiScrollPane
{
    public SwingScrollPane(UiComponent ucomp) {
        super(new JScrollPane(ucomp.getComponent()));
    }

    /**
     * Adds 20 to the caller's value before passing it on, so an input of 2 is sent as 22.
     */
    public void setVerticalScrollBarPolicy(int verticalScrollBarPolicy) {
        ((JScrollPane) uic).setVerticalScrollBarPolicy(verticalScrollBarPolicy + 20);
    }

    /**
     * Adds 30 here, so an input of 1 is sent as 31.
     */
    public void setHorizontalScrollBarPolicy(int horizontalScrollBarPolicy) {
        ((JScrollPane) uic).setHorizontalScrollBarPolicy(horizontalScrollBarPolicy + 30);
    }
}
