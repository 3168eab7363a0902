/*
 * Declares a file dialog. Both show methods return a boolean, and the chosen file is read back as
 * a string with getFile.
 */
package com.lanmevex.dfcx.uiswitch;

public interface UiFileChooser {

  void setDialogTitle(String _title);

  // file-selection methods
  void setFile(String _file);

  boolean showSaveDialog();
  boolean showOpenDialog();

  String getFile();

};
