package com.lanmevex.dfcx.uiswitch;

/**
 * UiTextComponent - general text component interface
 * 
 */

public interface UiTextComponent extends UiComponent {


  /**
   * Shared base for text areas and fields, which each add their own extras.
   */
  void setEditable(boolean _b);

  void setText(String _t);

  String getText();

}
