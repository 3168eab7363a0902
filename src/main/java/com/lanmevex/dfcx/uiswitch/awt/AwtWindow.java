/*
 * Wraps a java.awt.Window behind UiWindow. Both constructors let the superclass store the
 * component, cast it to Window into w, and paint it with the toolkit's dialog background. Every
 * UiWindow method then forwards to w.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiContainerBase;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiWindow;
import com.lanmevex.dfcx.wings.DToolkit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowListener;

public class AwtWindow extends UiContainerBase implements UiWindow {

    /**
     * Same object as uic, kept with its Window type to avoid repeated casts.
     */
    Window w;
    
    /**
     * For subclasses that supply their own Window subtype; comp must be a Window, otherwise the
     * cast throws ClassCastException.
     */
    protected AwtWindow(Component comp) {
        super(comp);
        w = (Window) uic;
        uic.setBackground(DToolkit.getToolkit().getDialogBackground());
    }
    
    AwtWindow(Frame f) {
        // Creates a fresh Window owned by f.
        super(new Window(f));
        w = (Window) uic;
        uic.setBackground(DToolkit.getToolkit().getDialogBackground());
    }
    
    /**
     * Installs a new BorderLayout on every call and adds the panel at CENTER; earlier children are
     * not removed.
     */
    public void setContentPane(UiPanel panel) {
        w.setLayout(new BorderLayout());
        w.add(panel.getComponent(), BorderLayout.CENTER);
    }
    
    public void toFront() {
        w.toFront();
    }
        
    public void pack() {
        w.pack();
    }
    
    public void dispose() {
        w.dispose();
    }
        
    public void addWindowListener(WindowListener listener) {
        w.addWindowListener(listener);
    }
        
    public boolean isActive() {
        try {
            return w.isActive();
        } catch (Throwable e) {
            return true;    // assume active when the check is unavailable
        }
    }

    public Window getWindow() {
        return w;
    }

   
}
