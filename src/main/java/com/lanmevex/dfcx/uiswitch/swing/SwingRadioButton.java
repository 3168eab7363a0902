/*
 * Wraps a JRadioButton for text, selection state and item listening.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiRadioButton;

import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class SwingRadioButton extends SwingComponent implements UiRadioButton
{
    JRadioButton rb = (JRadioButton) uic;

    protected SwingRadioButton() {
        super(new JRadioButton());
    }

    public void setText(String text) {
        rb.setText(text);
    }

    public boolean isSelected() {
        return rb.isSelected();
    }

    public void setSelected(boolean newValue) {
        rb.setSelected(newValue);
    }

    /**
     * Registers on the Swing button directly, so events name the JRadioButton as their source, not
     * this wrapper.
     */
    public void addItemListener(ItemListener listener) {
        rb.addItemListener(listener);
    }
}
