/*
 * Paints tree rows with the text and icon held in each SwingTreeNode.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class SwingTreeRenderer extends DefaultTreeCellRenderer  {
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean hasFocus)
	{
	    // The superclass call sets selection colours and the default leaf or folder icon first; a
	    // node without its own icon keeps that default.
	    super.getTreeCellRendererComponent(tree, value, sel, exp, leaf, row, hasFocus);
	    SwingTreeNode node = (SwingTreeNode) value;
	    if ( node != null ) {
		    if ( node.icon != null )
		    	setIcon( node.icon );
		    setText( node.text );
	    }
	    return this;
	}
}
