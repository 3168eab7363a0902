/*
 * Drives a java.awt.FileDialog owned by an AwtFrame: setFile splits a path into directory and
 * name, a show method blocks modally and reports whether a file was chosen, and getFile rebuilds
 * the absolute path.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiFileChooser;
import com.lanmevex.dfcx.uiswitch.UiFrame;

import java.awt.FileDialog;
import java.io.File;

public class AwtFileChooser implements UiFileChooser {
  private FileDialog dlg;
  AwtFileChooser(UiFrame f) {
    // Only an AwtFrame is accepted, since the cast reads its frame field.
    dlg = new FileDialog(((AwtFrame)f).frame);
  }

  public void setDialogTitle(String t) { dlg.setTitle(t); }

  public void setFile(String f) {
    File file = new File(f);
    dlg.setFile(file.getName());
    dlg.setDirectory(file.getParent());
  }

  public boolean showSaveDialog() {
    dlg.setMode(FileDialog.SAVE);
    dlg.setModal(true);
    dlg.setVisible(true);
    // FileDialog leaves getFile null when the user cancels, so false means cancelled.
    return (dlg.getFile() != null);
  }

  public boolean showOpenDialog() {
    dlg.setMode(FileDialog.LOAD);
    dlg.setModal(true);
    dlg.setVisible(true);
    return (dlg.getFile() != null);
  }

  public String getFile() {
    String lfn = dlg.getDirectory();
    if (lfn != null && lfn.length() > 0) {
      // Adds a separator only when missing; e.g. directory "/tmp" and file "a.txt" give
      // "/tmp/a.txt".
      if (!lfn.endsWith(File.separator)) lfn+=File.separator;
    }
    // Call only after a show method returned true; otherwise the file name is null.
    lfn+=dlg.getFile();
    return (new File(lfn)).getAbsolutePath();
  }
}
