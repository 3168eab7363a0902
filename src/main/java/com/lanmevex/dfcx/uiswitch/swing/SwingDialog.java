/*
 * Wraps a JDialog as UiDialog, forwarding window operations to dlg, which is the same object as
 * uic.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiDialog;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiPanel;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SwingDialog extends SwingComponent implements UiDialog {
    
    JDialog dlg;

    public SwingDialog(UiFrame parentFrame, boolean modal) {
        // The parent's component must be a JFrame.
        super(new JDialog((JFrame) parentFrame.getComponent(), modal));
        dlg = (JDialog) uic;
    }
    
    public SwingDialog(boolean modal) {
        // Creates the dialog with no owner and sets modality afterwards.
        super(new JDialog());
        dlg = (JDialog) uic;
        dlg.setModal(modal);
    }
    
    public void setTitle(String title) {
        dlg.setTitle(title);
    }
    
    public void setContentPane(UiPanel panel) {
        // The panel's component must be a Container; it replaces the dialog's whole content pane.
        dlg.setContentPane((Container)panel.getComponent());
    }

    public void toFront() {
        dlg.toFront();
    }
    
    public void pack() {
        dlg.pack();
    }
    
    public void dispose() {
        dlg.dispose();
    }

    public void addWindowListener(WindowListener listener) {
        dlg.addWindowListener(listener);
    }
    
    @Override
    public void updateUI() {
        // updateComponentTreeUI walks only component children, so windows owned by the dialog are
        // refreshed one by one; windows owned by those windows are not visited.
        SwingUtilities.updateComponentTreeUI(uic);
        Window [] children = dlg.getOwnedWindows();
        for (int i = 0; i < children.length; i++) {
            SwingUtilities.updateComponentTreeUI(children[i]);
        }
    }

    public boolean isActive() {
        return dlg.isActive();
    }

    public Window getWindow() {
        return dlg;
    }


}
