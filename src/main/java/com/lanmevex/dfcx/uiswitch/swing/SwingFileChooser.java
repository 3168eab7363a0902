/*
 * Keeps one JFileChooser, limited to files and reused across calls, and shows it over the parent's
 * JFrame. The show methods return true only when the user approves, and getFile then reads the
 * chosen file.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiFileChooser;
import com.lanmevex.dfcx.uiswitch.UiFrame;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class SwingFileChooser implements UiFileChooser {

    private JFileChooser dlg = new JFileChooser();
    private JFrame parent;
    
    SwingFileChooser(UiFrame parentFrame) {
        dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // parentFrame must be a SwingFrame; its JFrame is read straight from the field.
        parent = ((SwingFrame)parentFrame).frame;
    }
   
    public void setDialogTitle(String txt) {
        dlg.setDialogTitle(txt);
    }

    public void setFile(String file) {
        dlg.setSelectedFile(new File(file));
    }
    
    public boolean showSaveDialog() {
        return dlg.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION;
    }
    
    public boolean showOpenDialog() {
        return dlg.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;
    }
    
    public String getFile() {
        // Call only after an approved dialog or setFile; with no selected file, getSelectedFile
        // returns null.
        return dlg.getSelectedFile().getAbsolutePath();
    }
}
