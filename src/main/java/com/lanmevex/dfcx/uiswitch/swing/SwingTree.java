/*
 * Presents a JTree of SwingTreeNode objects through the tree interface and turns Swing selection
 * changes into item events for one listener. The constructor installs a placeholder root and keeps
 * its model, which setRoot, insertNodeInto and addNodeTo then edit so the tree refreshes itself.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;
import com.lanmevex.dfcx.uiswitch.UiTree;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SwingTree extends UiComponentBase implements UiTree, TreeSelectionListener, ItemSelectable {
	JTree tree;
	ItemListener itemListener;
	private DefaultTreeModel treeModel;
	protected SwingTree() {
		
		// JTree(TreeNode) builds a DefaultTreeModel around this empty placeholder root, which is
		// what makes the cast to DefaultTreeModel below hold.
		super(new JTree( new SwingTreeNode("", null, null)));
		tree = (JTree) this.uic;
		tree.setCellRenderer( new SwingTreeRenderer() );		
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.setShowsRootHandles( true );
		treeModel = (DefaultTreeModel) tree.getModel();
		tree.addTreeSelectionListener( this );
	}
	@Override public void addItemListener(ItemListener l) {
		// Only one listener is kept; adding a second replaces the first.
		this.itemListener = l;
	}

	@Override public void removeItemListener(ItemListener l) {
		// The slot is cleared only when the same listener object is passed.
		if ( this.itemListener == l ) {
			this.itemListener = null;
		}
	}
	@Override public void setRoot( UiTreeNode root ) {
		treeModel.setRoot( (SwingTreeNode) root );
	}
	@Override public void expandRow(int index) {
		tree.expandRow( index );
	}
	@Override public void insertNodeInto(UiTreeNode child, UiTreeNode parent, int index ) {
		treeModel.insertNodeInto( (SwingTreeNode) child, (SwingTreeNode) parent, index );
	}
	@Override public void addNodeTo(UiTreeNode child, UiTreeNode parent) {
		// Appends after the existing children: a parent with 3 children receives the new node at
		// index 3.
		treeModel.insertNodeInto( (SwingTreeNode) child, (SwingTreeNode) parent, ((SwingTreeNode)parent).getChildCount()  );
	}
	
// TreeSelectionListener
	@Override public void valueChanged(TreeSelectionEvent e) {
		if ( itemListener == null )
			return;
		// Every selection change is reported as SELECTED, with this tree as source and the node at
		// the end of the event's path as the item.
		ItemEvent itemEvent = new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED,  e.getPath().getLastPathComponent(), ItemEvent.SELECTED );
		itemListener.itemStateChanged( itemEvent );
	}

//Specific
	public void setRootVisible( boolean enable ) {
		tree.setRootVisible( enable );
	}
		
	@Override public Object[] getSelectedObjects() {
		return null;
	}
	@Override public UiTreeNode getRoot() {
		return (SwingTreeNode) treeModel.getRoot();
	}

	@Override
	public void reload() {
		treeModel.reload();		
	}
	
	public void makeVisible(UiTreeNode node) {
		// Builds the path from the root down to the node, so all its ancestors are expanded.
		tree.makeVisible( new TreePath(((SwingTreeNode)node).getPath()) );
	}
	@Override
	public UiTreeNode getSelectedNode() {
		return (SwingTreeNode) tree.getSelectionPath().getLastPathComponent();
	}

	
}
