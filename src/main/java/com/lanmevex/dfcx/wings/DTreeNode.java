/*
 * Holds one tree row's label, icon, attached object, parent, children, expansion flag and depth;
 * DTree sets parent and level when linking nodes.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Image;
import java.util.Vector;

public class DTreeNode {

	Object userObject;

	public Image icon;

	DTreeNode parent;

	Vector childs;

	boolean expanded;

	int level;

	String text;

	public DTreeNode(String text, Image icon, Object userObject) {
		this.userObject = userObject;
		this.icon = icon;
		this.text = text;
		childs = new Vector();
	}

	public void setUserObject(Object object) {
		this.userObject = object;
	}

	public Object getUserObject() {
		return userObject;
	}

	/**
	 * Leaf status follows child count alone, ignoring expanded.
	 */
	public boolean isLeaf() {
		return childs.size() == 0;
	}
	public void setText(String text){
		this.text=text;
	}

}
