/*
 * Declares a two-part container with left and right components. The divider position and resize
 * weight can be set, and the divider location and size can be read.
 */
package com.lanmevex.dfcx.uiswitch;

/**
 * UiSplitPane - split-pane interface
 * 
 */

public interface UiSplitPane extends UiContainer {

  void setLeftComponent(UiComponent _uic);

  void setRightComponent(UiComponent _uic);

  void setDividerLocation(int _loc);

  int getDividerLocation();


  void setResizeWeight(double _resizeWeight);

  int getDividerSize();

}
