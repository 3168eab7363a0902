/*
 * JPasswordField variant of SwingTextField that exposes the entered password as text.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiPasswordField;

import javax.swing.JPasswordField;

public class SwingPasswordField extends SwingTextField implements UiPasswordField
{
    SwingPasswordField() {
        super(new JPasswordField());
    }

    public SwingPasswordField(int columns) {
        super(new JPasswordField(columns));
    }

    /**
     * Builds a String from the char array that the field returns.
     */
    public String getPassword() {
        return new String(((JPasswordField) uic).getPassword());
    }

}
