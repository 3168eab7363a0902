/*
 * Adapts DTree to UiTree: UiTreeNode arguments are cast to DTreeNode before delegating and nodes
 * coming back are cast to AwtTreeNode, so nodes used with this tree must be AwtTreeNode instances.
 * A new tree starts with an empty-named AwtTreeNode root that setRoot can replace.
 */
package com.lanmevex.dfcx.uiswitch.awt;

import com.lanmevex.dfcx.uiswitch.UiTree;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;
import com.lanmevex.dfcx.wings.DTree;
import com.lanmevex.dfcx.wings.DTreeNode;

import java.awt.Component;

public class AwtTree extends DTree implements UiTree {
  public AwtTree() {
    super(new AwtTreeNode("", null, null));
  }

  public void setRoot(UiTreeNode node) {
    super.setRoot((DTreeNode)node);
  }

  public void insertNodeInto(UiTreeNode newChild, UiTreeNode parent, int index) {
    super.insertNodeInto((DTreeNode)newChild, (DTreeNode)parent, index);
  }

  public void addNodeTo(UiTreeNode newChild, UiTreeNode parent) {
    super.addNodeTo((DTreeNode)newChild, (DTreeNode)parent);
  }

  public void makeVisible(UiTreeNode node) {
    super.makeVisible((DTreeNode)node);
  }

  public Component getComponent() { return this; }
  public void updateUI() {}

  public UiTreeNode getRoot() {
    // The cast holds for the default root and for any root set from an AwtTreeNode.
    return (AwtTreeNode)(super.getRootNode());
  }

  public UiTreeNode getSelectedNode() {
    return (AwtTreeNode)(super.getSelected());
  }
}
