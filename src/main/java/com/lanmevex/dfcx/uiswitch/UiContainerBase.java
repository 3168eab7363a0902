/*
 * Adds container access to the delegating base by casting the wrapped component to Container.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

public class UiContainerBase extends UiComponentBase implements UiContainer {

  protected UiContainerBase(Component _uic) {
    super(_uic);
  }

  public Container getContainer() { // not an inherited method - just an extra
    // The cast throws ClassCastException if this wrapper was built around a component that is not
    // a Container; getInsets casts the same way.
    return (Container)uic;
  }

  public Insets getInsets() {
    return ((Container)uic).getInsets();
  }

}
