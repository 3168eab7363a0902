/*
 * Wraps a JButton as UiButton. Each constructor passes a new JButton to SwingComponent and keeps a
 * typed reference in button, which the setters forward to. Icons must be SwingImageIcon instances
 * because UiImageIcon is cast directly.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SwingButton extends SwingComponent implements UiButton {
    
    JButton button;
    
    protected SwingButton(String txt) {
        super(new JButton(txt));
        button = (JButton) uic;
    }

    public SwingButton() {
        super(new JButton());
        button = (JButton) uic;
    }

    public SwingButton(UiImageIcon uiicon) {
        // Any other UiImageIcon implementation throws ClassCastException here.
        super(new JButton(((SwingImageIcon)uiicon)));
        button = (JButton) uic;
    }

    public void addActionListener(ActionListener al) {
        button.addActionListener(al);
    }
    
    public void setText(String txt) {
        button.setText(txt);
    }

    public void setToolTipText(String tt) {
        button.setToolTipText(tt);
    }

    public void setIcon(UiImageIcon icon) {
        // A null icon passes the cast and removes the button's icon.
        button.setIcon(((SwingImageIcon) icon));
    }
    
    public void setHorizontalAlignment(int hT) {
        button.setHorizontalAlignment(hT);
    }
    
    
}
