/*
 * Wraps a JTextArea that wraps long lines at word boundaries and carries the clipboard key
 * listener shared with SwingTextField; both constructors set it up the same way.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiTextArea;

import javax.swing.JTextArea;

public class SwingTextArea extends SwingTextComponent implements UiTextArea
{
    JTextArea ta = (JTextArea) uic;

    protected SwingTextArea() {
        super(new JTextArea());
        // The shared listener adds Ctrl-Insert copy, Shift-Insert paste and Shift-Delete cut.
        ta.addKeyListener(SwingTextField.dummyKeyListener);
        ta.setWrapStyleWord(true);
        // Word-boundary wrapping only applies once line wrap is on.
        ta.setLineWrap(true);
    }

    public SwingTextArea(int rows, int columns) {
        super(new JTextArea(rows, columns));
        ta.addKeyListener(SwingTextField.dummyKeyListener);
        ta.setWrapStyleWord(true);
        ta.setLineWrap(true);
    }
}
