/*
 * Declares a tree of UiTreeNode objects under a settable root. Nodes can be inserted at an index
 * or appended to a parent, and rows expanded. Nodes can also be revealed or reloaded, and the
 * selection read, while item listeners report changes.
 */
package com.lanmevex.dfcx.uiswitch;

import java.awt.event.ItemListener;

/**
 * UiTree - general tree interface
 * 
 */
public interface UiTree extends UiComponent {

  void addItemListener(ItemListener _il);

  void setRoot(UiTreeNode _treeNode);

  void expandRow(int _row);

  /**
   * Places the node at a given child index under the parent; addNodeTo appends instead.
   */
  void insertNodeInto(UiTreeNode _nodeInto, UiTreeNode _toParent, int _idx);
  
  void addNodeTo(UiTreeNode _nodeInto, UiTreeNode _toParent);

  void setRootVisible(boolean _visible);


  UiTreeNode getRoot();

  void reload();


  void makeVisible(UiTreeNode _treeNode);

  UiTreeNode getSelectedNode();

}
