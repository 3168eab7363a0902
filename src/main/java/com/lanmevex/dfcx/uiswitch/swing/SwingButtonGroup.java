/*
 * Collects radio buttons in a Swing ButtonGroup so that at most one of them is selected at a time.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiButtonGroup;
import com.lanmevex.dfcx.uiswitch.UiRadioButton;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class SwingButtonGroup implements UiButtonGroup {
    
    ButtonGroup group = new ButtonGroup();

    SwingButtonGroup() {
    }
    
    public void add(UiRadioButton button) {
        // The button's component must be a JRadioButton, or the cast fails.
        group.add(((JRadioButton)button.getComponent()));
    }

}
