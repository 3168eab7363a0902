package com.lanmevex.dfcx.uiswitch;

/**
 * UiTreeNode - useful with UiTree
 * 
 */
public interface UiTreeNode {
  /**
   * Holds an arbitrary value alongside the node's display text.
   */
  void setUserObject(Object _o);
  Object getUserObject();

  void setText(String _text);  // extra method
}
