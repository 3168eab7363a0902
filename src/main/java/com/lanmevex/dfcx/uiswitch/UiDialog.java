/*
 * Declares a titled window, created by UiSwitch as modal or modeless.
 */
package com.lanmevex.dfcx.uiswitch;

public interface UiDialog extends UiWindow {

  void setTitle(String title);

}
