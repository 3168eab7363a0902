/*
 * Displays a tree of DTreeNode objects as a scrollable list of rows, one row per node whose
 * ancestors are all expanded. getPreferredSize rebuilds the `visible` row list and measures row
 * height and width, caching the result in lastPrefSize until revalidate clears it; every
 * structural change calls revalidate. paint2 draws only the rows inside the scroll window, using
 * itemHeight, itemWidth and baseLine from that measurement. Mouse presses select rows or toggle
 * handles, double-clicks on labels toggle, and drags move the selection while the button is held,
 * reporting each mouse selection to one ItemListener.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class DTree extends DScrollableComponent implements ItemSelectable,
		MouseListener, MouseMotionListener {

	static int HGAP = 2;

	static int VGAP = 2;

	static int HANDLE_WIDTH = 16;

	static int HANDLE_HEIGHT = 16;

	DTreeNode root;

	/**
	 * Rows in display order; expandRow, collapseRow, setSelectionRow and the mouse handlers all
	 * index into this list as last built.
	 */
	Vector visible;

	int itemHeight;

	int itemWidth;

	int baseLine;

	boolean rootVisible;

	Image imgExpanded;

	Image imgCollapsed;

	private DTreeNode selected;

	private boolean selecting;

	private ItemListener itemListener;

	/**
	 * Null forces getPreferredSize to rebuild rows and metrics.
	 */
	Dimension lastPrefSize;

	public DTree() {
		this(new DTreeNode("", null, null));
	}

	public DTree(DTreeNode root) {
		super();
		setBackground(DToolkit.t.docColorBackground);
		visible = new Vector();
		addMouseListener(this);
		addMouseMotionListener(this);
		setRoot(root);
	}

	public void revalidate() {
		lastPrefSize = null;
		super.revalidate();
	}

	public Dimension getScrollableSize(Dimension maxSize) {
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {
		if (lastPrefSize != null)
			return lastPrefSize;
		visible.removeAllElements();
		// Build the visible vector.
		if (root != null) {
			findVisible(root, visible);
			// findVisible always adds the root first, so element 0 is exactly the root.
			if (!rootVisible && visible.size() > 0)
				visible.removeElementAt(0);
		}

		// Iterate over the visible nodes to find the maximum item width
		// and the maximum item height.
		int x;
		itemHeight = 0;
		itemWidth = 0;
		int h;
		FontMetrics fm = getFontMetrics(getFont());
		// Example: ascent 11 and descent 3 give 14, raised to the 16-pixel handle; adding VGAP
		// twice gives 20, so 5 rows are 100 pixels tall. An 18-pixel icon would raise it to 20
		// before padding.
		itemHeight = fm.getAscent() + fm.getDescent();
		if (itemHeight < HANDLE_HEIGHT)
			itemHeight = HANDLE_HEIGHT;
		baseLine = fm.getAscent();
		for (int i = 0; i < visible.size(); i++) {
			DTreeNode n = (DTreeNode) visible.elementAt(i);
			// Width is indent plus handle (if any), text and icon; the widest row sets itemWidth
			// for every row.
			x = nodeIndent(n);
			if (!n.isLeaf())
				x += HANDLE_WIDTH + HGAP;
			if (n.text != null)
				x += fm.stringWidth(n.text);
			if (n.icon != null) {
				h = n.icon.getHeight(null) + HGAP;
				if (h > itemHeight)
					itemHeight = h;
				x += n.icon.getWidth(null);
			}
			if (x > itemWidth)
				itemWidth = x;
		}
		itemWidth += HGAP * 2;
		itemHeight += VGAP * 2;
		return new Dimension(itemWidth, itemHeight * visible.size());
	}

	/**
	 * Preorder walk: a node precedes its children, and children of collapsed nodes are skipped.
	 */
	private void findVisible(DTreeNode n, Vector visible) {
		visible.addElement(n);
		if (n.expanded) {
			for (int i = 0; i < n.childs.size(); i++) {
				findVisible((DTreeNode) n.childs.elementAt(i), visible);
			}
		}
	}

	public void setRoot(DTreeNode node) {
		this.root = node;
		revalidate();
	}

	public void expandRow(int row) {
		if (row < 0 || row >= visible.size())
			return;
		DTreeNode n = (DTreeNode) visible.elementAt(row);
		n.expanded = true;
		revalidate();
	}

	public void collapseRow(int row) {
		if (row < 0 || row >= visible.size())
			return;
		DTreeNode n = (DTreeNode) visible.elementAt(row);
		n.expanded = false;
		revalidate();
	}

	public void insertNodeInto(DTreeNode child, DTreeNode parent, int idx) {
		if (idx < 0)
			return;
		// An index at or past the end appends; negative indexes are ignored.
		if (idx >= parent.childs.size()) {
			addNodeTo(child, parent);
		} else {
			parent.childs.insertElementAt(child, idx);
			child.level = parent.level + 1;
			child.parent = parent;
			if (parent.expanded)
				revalidate();
		}
	}

	public void addNodeTo(DTreeNode child, DTreeNode parent) {
		parent.childs.addElement(child);
		child.level = parent.level + 1;
		child.parent = parent;
		if (parent.expanded)
			revalidate();
	}

	public void setRootVisible(boolean b) {
		rootVisible = b;
		revalidate();
	}

	public DTreeNode getRootNode() {
		return root;
	}

	public void reload() {
		revalidate();
	}

	/**
	 * Expands every ancestor but not the node itself, so the node becomes a row while its own
	 * children keep their state.
	 */
	public void makeVisible(DTreeNode dtreeNode) {
		DTreeNode n = dtreeNode;
		while (n.parent != null) {
			n = n.parent;
			n.expanded = true;
		}
		revalidate();
	}

	/**
	 * Only one listener is kept; adding another replaces it.
	 */
	public void addItemListener(ItemListener l) {
		this.itemListener = l;
	}

	public void removeItemListener(ItemListener l) {
		if (itemListener == l)
			itemListener = null;
	}

	public Object[] getSelectedObjects() {
		return null;
	}

	public void setSelectionRow(int row) {
		if (row < 0 || row >= visible.size())
			return;
		DTreeNode old = selected;
		selected = (DTreeNode) visible.elementAt(row);
		if (old != selected)
			repaint();
	}

	/**
	 * Notifies the listener even when the same row is selected again.
	 */
	private void setSelection(int row) {
		setSelectionRow(row);
		if (itemListener != null) {
			itemListener.itemStateChanged(new ItemEvent(this,
					ItemEvent.ITEM_STATE_CHANGED, (DTreeNode) visible
							.elementAt(row), ItemEvent.SELECTED));
		}
	}

	public DTreeNode getSelected() {
		return selected;
	}
	/**
	 * Hiding the root shifts all levels left by one: a level-2 node then indents 1 × (16 + 2) = 18
	 * pixels.
	 */
	private int nodeIndent(DTreeNode node) {
		int l = node.level;
		if (l>0 && !rootVisible){
			l--;
		}
		return l *(HANDLE_WIDTH + HGAP);
	}

	public void paint2(Graphics g) {
		Dimension size = getSize();
		// For all x coordinates the horizontal scroll-bar range is used.
		// For all y coordinates the vertical scroll-bar range is used.
		DTreeNode node;
		int count = visible.size();
		int n = 0;
		int x;
		int y;
		int offx = getHScorllValue();
		int offy = getVScorllValue();

		// Example: offy 45 with 20-pixel rows starts at row 2 drawn at y = -5, so its top is
		// clipped.
		n = offy / itemHeight;
		if (offy % itemHeight == 0)
			y = 0;
		else
			y = -(offy % itemHeight);

		while (y < size.height && n < count) {
			node = (DTreeNode) visible.elementAt(n);
			x = HGAP + nodeIndent(node) - offx;
			if (!node.isLeaf()) {
				Image img = null;
				if (node.expanded) {
					if (imgExpanded == null) {
						imgExpanded = DToolkit.t.getTreeExpandedImage();
					}
					img = imgExpanded;
				} else {
					if (imgCollapsed == null) {
						imgCollapsed = DToolkit.t.getTreeCollapsedImage();
					}
					img = imgCollapsed;
				}
				g.drawImage(img, x, y + VGAP, this);
				x += HANDLE_WIDTH + HGAP;
			}
			// The highlight starts HGAP left of the icon or text and runs to itemWidth, so rows
			// share a right edge.
			if (selected == node) {
				x -= HGAP;
				g.setColor(DToolkit.t.docColorSelection);
				g.fillRect(x + 1, y + 1, itemWidth - x - 2, itemHeight - 2);
				g.setColor(DToolkit.t.docColorText);
				g.drawRect(x, y, itemWidth - x - 1, itemHeight - 1);
				x += HGAP;
			}
			if (node.icon != null) {
				g.drawImage(node.icon, x, y + VGAP, this);
				x += node.icon.getWidth(null) + HGAP;
			}
			if (node.text != null) {
				g.drawString(node.text, x, y + baseLine + VGAP);
			}
			n++;
			y += itemHeight;
		}
	}

	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() != 2)
			return;
		mouseAction(event.getPoint(), false, true, false);
	}

	public void mouseEntered(MouseEvent event) {

	}

	public void mouseExited(MouseEvent event) {

	}

	public void mousePressed(MouseEvent event) {
		mouseAction(event.getPoint(), true, false, false);
	}

	/**
	 * Converts the point to a row index by dividing by itemHeight, then to an x relative to the
	 * row's indent.
	 */
	private void mouseAction(Point p, boolean pressed, boolean clicked,
			boolean dragged) {
		addScrollDisplacement(p);
		p.y /= itemHeight;
		if (p.y < 0 || p.y >= visible.size())
			return;
		// Dragging selects whatever row is under the pointer regardless of x.
		if (dragged) {
			setSelection(p.y);
			return;
		}
		DTreeNode n = (DTreeNode) visible.elementAt(p.y);
		p.x -= nodeIndent(n);
		if (p.x < 0)
			return;
		// On a non-leaf the first HANDLE_WIDTH + HGAP pixels after the indent are the handle;
		// elsewhere a press selects and a double-click toggles.
		if (n.isLeaf() || p.x >= HANDLE_WIDTH + HGAP) {
			if (pressed) {
				selecting = true;
				setSelection(p.y);
			} else if (clicked) {
				if (n.expanded)
					collapseRow(p.y);
				else
					expandRow(p.y);
			}
		} else if (!clicked) {
			if (n.expanded)
				collapseRow(p.y);
			else
				expandRow(p.y);
			return;
		}
	}

	public void mouseReleased(MouseEvent e) {
		selecting = false;
	}

	/**
	 * Drags act only after a press on a label set selecting; release clears it.
	 */
	public void mouseDragged(MouseEvent e) {
		if (selecting)
			mouseAction(e.getPoint(), false, false, true);
	}

	public void mouseMoved(MouseEvent e) {
	}
}
