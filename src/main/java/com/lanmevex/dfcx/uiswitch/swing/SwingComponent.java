/*
 * Base class for the Swing wrappers. The size setters cast uic to JComponent, and updateUI
 * reapplies the current look and feel to the whole component subtree.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiContainerBase;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SwingComponent extends UiContainerBase {


    protected SwingComponent(Component comp) {
        super(comp);
    }
    
    /**
     * Only valid for JComponent-backed wrappers; a top-level JFrame or JDialog is not a JComponent
     * and fails the cast.
     */
    public void setMinimumSize(Dimension dim) {
        ((JComponent) uic).setMinimumSize(dim);
    }
    
    public void setPreferredSize(Dimension dim) {
        ((JComponent) uic).setPreferredSize(dim);
    }

    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(uic);
    }
}
