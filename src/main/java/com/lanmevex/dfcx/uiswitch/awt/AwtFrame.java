/*
 * Wraps a java.awt.Frame in the AwtWindow base and keeps it in frame, which AwtFileChooser reads
 * to parent its dialog; menu bars must be AwtMenuBar instances.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiMenuBar;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;

public class AwtFrame extends AwtWindow implements UiFrame {
  Frame frame;

  protected AwtFrame() {
    super((Component)(new Frame()));
    frame = (Frame)uic;
  }

  public void setIconImage(Image i) {
    frame.setIconImage(i);
  }

  /**
   * Always reports not iconified, without asking the frame.
   */
  public boolean isIconified() { return false; }
  public void setTitle(String t) { frame.setTitle(t); }
  public void setMenuBar(UiMenuBar mb) {
    frame.setMenuBar((AwtMenuBar)mb);
  }
  
  public Frame getFrame() { return frame; }
}
