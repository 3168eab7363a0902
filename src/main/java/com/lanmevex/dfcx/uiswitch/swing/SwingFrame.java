/*
 * Wraps a JFrame as UiFrame. frame is the same object as uic and is also read directly by
 * SwingFileChooser.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiMenuBar;
import com.lanmevex.dfcx.uiswitch.UiPanel;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public class SwingFrame extends SwingComponent implements UiFrame {
    
    JFrame frame;
    
    SwingFrame() {
        super(new JFrame());
        this.frame = (JFrame) uic;
    }
    
    public void setIconImage(Image image) {
        frame.setIconImage(image);
    }

    public void setTitle(String txt) {
        frame.setTitle(txt);
    }

    public void setMenuBar(UiMenuBar mb) {
        // mb must be a SwingMenuBar; its JMenuBar field is installed.
        frame.setJMenuBar(((SwingMenuBar)mb).mb);
    }
    
    public boolean isIconified() {
        // True only while the frame state is ICONIFIED.
        return frame.getState() == JFrame.ICONIFIED;
    }
    
    public void setContentPane(UiPanel panel) {
        // The panel's component must be a Container; it replaces the frame's content pane.
        frame.setContentPane((Container)panel.getComponent());
    }
    
    public void toFront() {
        frame.toFront();
    }
        
    public void pack() {
        frame.pack();
    }
    
    public void dispose() {
        frame.dispose();
    }
    
    public void addWindowListener(WindowListener listener) {
        frame.addWindowListener(listener);
    }
    
    public boolean isActive() {
        return frame.isActive();
    }
    
    public Window getWindow() {
        // getWindow and getFrame return the same JFrame, typed for different callers.
        return frame;
    }

    public Frame getFrame() {
        return frame;
    }
    
}
