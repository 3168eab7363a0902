/*
 * Declares a top-level window with icon, title, menu bar and iconified state, exposing its AWT
 * Frame.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Frame;
import java.awt.Image;

public interface UiFrame extends UiWindow {

  void setIconImage(Image _image);

  void setTitle(String _title);

  void setMenuBar(UiMenuBar _uiMenuBar);

  boolean isIconified();

  Frame getFrame();

}
