package com.lanmevex.dfcx.uiswitch;

import java.awt.Component;

/**
 * UiComponentOwner - class to hold component information
 * 
 */
public class UiComponentOwner {
  /**
   * Public and never set by this class; holders assign it directly.
   */
  public Component uic;

};
