/*
 * A DTreeNode usable as a UiTreeNode, built from a name, an optional icon unwrapped to an Image,
 * and an attached object.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;
import com.lanmevex.dfcx.wings.DTreeNode;

public class AwtTreeNode extends DTreeNode implements UiTreeNode {
  public AwtTreeNode(String n, UiImageIcon i, Object o) {
    super(n, i != null ? i.getImage() : null, o);
  }
}
