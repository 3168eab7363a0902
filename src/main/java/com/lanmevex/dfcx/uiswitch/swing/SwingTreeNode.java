/*
 * Tree node carrying display text and an icon, read by SwingTreeRenderer, beside its user object.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class SwingTreeNode extends DefaultMutableTreeNode implements UiTreeNode {
	public ImageIcon icon;
	public String text;
	public SwingTreeNode( String text, UiImageIcon icon, Object userObject) {
		super( userObject, true );
		this.icon = (SwingImageIcon) icon;
		this.text = text;
	}
	/**
	 * The model is not notified, so the row shows the new text only after a repaint or reload.
	 */
	public void setText( String text ) {
		this.text = text;
	}
}
