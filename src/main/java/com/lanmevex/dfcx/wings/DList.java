/*
 * Shows items as cells of the same size, each an optional icon plus text, filled top to bottom and
 * then column by column, so a DScrollPane parent scrolls it sideways. checkItemSize caches the
 * cell size, and doLayout turns the current height into the row count that painting, hit testing
 * and item rectangles all share. Left-button presses and drags are shifted by the parent's scroll
 * offset and mapped to an index. A changed index updates the selection, notifies the single item
 * listener and scrolls that cell into view.
 */
package com.lanmevex.dfcx.wings;

import com.lanmevex.dfcx.util.DConv;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class DList extends DScrollableComponent implements MouseListener, MouseMotionListener, ItemSelectable {
	/**
	 * Pixel gaps around each cell's contents; static and not final, so one change affects every
	 * list.
	 */
	static int HGAP = 2;
	static int VGAP = 2;
	
	private ItemListener itemListener;
	private Vector items=new Vector();
	private int selectedIndex;
	private int iconWidth;
	private int itemWidth;
	private int itemHeight;
	private int baseLine;
	/**
	 * Set false by every revalidate, so the next size query recomputes the cell size from the
	 * current items and font.
	 */
	private boolean isValidItemSize;
	
	/**
	 * Rows per column as of the last doLayout; an item's index is always col*rows + row.
	 */
	private int rows;
	/**
	 * Set only by a left-button press, so a drag counts only after one.
	 */
	private boolean mouseDown;
	
	public DList() {
		setBackground(DToolkit.t.docColorBackground);
		selectedIndex=-1;
		
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void addElement(String text,Image icon,Object userObject) {
		items.addElement(new ListItem(text,icon,userObject));
		revalidate();
	}
	
	public void revalidate() {
		// Cleared before the superclass call so any size query from then on measures the new
		// items.
		isValidItemSize=false;
		super.revalidate();
	}
	
	public void clear() {
		items.setSize(0);
		selectedIndex=-1;
		revalidate();
	}
	
	public void setSelectedIndex(int index) {
		// Stores the index as given, with no range check, no ItemEvent and no repaint, unlike
		// moveSelection.
		selectedIndex=index;
	}
	
	public Object getElementAt(int i) {
		if(items.size()<=i)
			return null;
		return ((ListItem)items.elementAt(i)).userObject;
	}
	
	public Object getSelectedValue() {
		return selectedIndex>=0?getElementAt(selectedIndex):null;
	}
	
	/**
	 * Expects content coordinates, already shifted by the scroll offset. Example: itemWidth 77,
	 * itemHeight 20, rows 5 and p=(160,65) give col 2, row 3, index 13; a point below the last row
	 * or past the last item gives -1.
	 */
	public int getIndexForPoint(Point p) {
		if(p.x<0 || p.y<0)
			return -1;
		int col=p.x/itemWidth;
		int row=p.y/itemHeight;
		if(row>=rows)
			return -1;
		int index=col*rows+row;
		if(index>=items.size())
			return -1;
		return index;
	}
	
	/**
	 * Fits as many rows as the offered height allows, at least one, and as many columns as the
	 * items need. Example: height 100, itemHeight 20 and 12 items give 5 rows, 3 columns and a
	 * size of 3*itemWidth by 100.
	 */
	public Dimension getScrollableSize(Dimension maxSize) {
		checkItemSize();
		int rows=maxSize.height/itemHeight;
		if(rows<1)rows=1;
		int cols=DConv.ceilDiv(items.size(),rows);
		return new Dimension(cols*itemWidth,rows*itemHeight);
	}
	
	public Dimension getPreferredSize() {
		checkItemSize();
		return new Dimension(itemWidth,itemHeight*items.size());
	}
	
	public void doLayout() {
		rows=getSize().height/itemHeight;
	}
	
	/**
	 * Paints only the columns that overlap the visible width, starting at the first item of the
	 * first such column. Example: itemWidth 77, scroll 100 and width 200 paint columns 1 to 3, the
	 * first at x=-23.
	 */
	public void paint2(Graphics g) {
		Dimension sz=getSize();
		int nItems=items.size();
		int hScroll=getHScorllValue();
		int endCol=DConv.ceilDiv(sz.width+hScroll,itemWidth);
		int col=hScroll/itemWidth;
		int index=col*rows;
		for(;col<endCol&&index<nItems;col++) {
			int x=col*itemWidth-hScroll;
			for(int row=0;row<rows&&index<nItems;row++) {
				int y=row*itemHeight;
				if(index==selectedIndex) {
					g.setColor(DToolkit.t.docColorSelection);
					g.fillRect(x+1,y+1,itemWidth-2,itemHeight-2);
					g.setColor(DToolkit.t.docColorText);
					g.drawRect(x,y,itemWidth-1,itemHeight-1);
				}
				ListItem item=(ListItem)items.elementAt(index++);
				if(iconWidth>0 && item.icon!=null)
					g.drawImage(item.icon,x+HGAP,y+VGAP,this);
				if(item.str!=null)
					g.drawString(item.str,x+iconWidth+HGAP,y+baseLine+VGAP);
			}
		}
	}
	
	/**
	 * Only one listener is held; adding another replaces it.
	 */
	public void addItemListener(ItemListener l) {
		itemListener=l;
	}
	
	public void removeItemListener(ItemListener l) {
		if(l==itemListener)
			itemListener=null;
	}
	
	/**
	 * Empty when nothing is selected, otherwise a single element holding the selected user object.
	 */
	public Object[] getSelectedObjects() {
		Object obj=getSelectedValue();
		Object[] objs;
		if(obj!=null) {
			objs=new Object[1];
			objs[0]=obj;
		}
		else {
			objs=new Object[0];
		}
		return objs;
	}
	
	/**
	 * Example: text widths 40 and 55 with a 16-pixel icon give iconWidth 18 and itemWidth
	 * 55+18+4=77; the height is the font height or the tallest icon, whichever is larger, plus 4.
	 */
	void checkItemSize() {
		if(isValidItemSize)
			return;
		boolean hasIcon=false;
		isValidItemSize=false;
		iconWidth=0;
		itemHeight=0;
		itemWidth=0;
		FontMetrics fm=getFontMetrics(getFont());
		itemHeight=fm.getAscent()+fm.getDescent();
		baseLine=fm.getAscent();
		
		for(int i=0;i<items.size();i++) {
			ListItem item=(ListItem)items.elementAt(i);
			if(item.str!=null) {
				itemWidth=Math.max(itemWidth,fm.stringWidth(item.str));
			}
			if(item.icon!=null) {
				hasIcon=true;
				itemHeight=Math.max(itemHeight,item.icon.getHeight(null));
				iconWidth=Math.max(iconWidth,item.icon.getWidth(null));
			}
		}
		if(hasIcon)
			iconWidth=iconWidth+HGAP;
		itemWidth+=iconWidth+HGAP*2;
		itemHeight+=2*VGAP;
		isValidItemSize=true;
	}
	
	public boolean isFocusTraversable() {
		return true;
	}
	
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		int modifiers=e.getModifiers();
		if((modifiers&InputEvent.BUTTON1_MASK)==0)
			return;
		mouseDown=true;
		Point p=e.getPoint();
		// Viewport point to content coordinates before hit testing.
		addScrollDisplacement(p);
		moveSelection(p);
	}

	public void mouseReleased(MouseEvent e) {
		mouseDown=false;
	}

	/**
	 * A point outside every cell or on the selected cell changes nothing; a new index fires
	 * ItemEvent.SELECTED with the item's user object, then scrolls and repaints.
	 */
	private void moveSelection(Point p) {
		int index=getIndexForPoint(p);
		if(index == -1)
			return;
		if(index != selectedIndex) {
			selectedIndex=index;
			ItemEvent e=new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,getElementAt(selectedIndex),ItemEvent.SELECTED);
			if(itemListener!=null)
				itemListener.itemStateChanged(e);
			scrollRectToVisible(getItemRect(selectedIndex));
			repaint();
		}
	}
	
	private Rectangle getItemRect(int index) {
		// Inverse of getIndexForPoint: index 13 with 5 rows is column 2, row 3.
		return new Rectangle((index/rows)*itemWidth,(index%rows)*itemHeight,itemWidth,itemHeight);
	}
	
	public void mouseDragged(MouseEvent e) {
		if(!mouseDown)
			return;
		Point p=e.getPoint();
		addScrollDisplacement(p);
		moveSelection(p);
	}

	public void mouseMoved(MouseEvent e) {
	}

	static class ListItem {
		private Object userObject;
		private Image icon;
		private String str;
		
		ListItem(String item,Image icon,Object userObject) {
			str=item;
			this.icon=icon;
			this.userObject=userObject;
		}
	}
}
