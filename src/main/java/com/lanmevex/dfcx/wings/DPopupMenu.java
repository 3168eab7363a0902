/*
 * Draws a PopupMenu's items itself in a Window owned by the given frame. show builds that window
 * around a PopupWindow component, keeps it on screen and gives it focus. PopupWindow measures and
 * paints the rows and keeps the row under the pointer in the menu's selectedIndex field. A mouse
 * release fires that item's event, and the release, a loss of focus or the window's deactivation
 * each close the window through windowDeactivated. Items labelled "-" are drawn as thin
 * separators.
 */
package com.lanmevex.dfcx.wings;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class DPopupMenu extends PopupMenu implements WindowListener {
	static int VGAP=4;	// vertical gap
	static int HGAP=6;	// horizontal gap
	static int SGAP=1;	// separator height
	/**
	 * Row under the pointer, or -1; PopupWindow writes it, and painting and the release handler
	 * read it.
	 */
	int selectedIndex;
	/**
	 * Non-null only while the popup is showing.
	 */
	Window window;
	
	public void show(Frame frame,Component component,int x,int y) {
		selectedIndex=-1;
		window=new Window(frame);
		window.addWindowListener(this);
		Component c=new PopupWindow(this);
		window.add(c,BorderLayout.CENTER);
		window.pack();
		Dimension sz=window.getSize();
		Dimension scrnsz=Toolkit.getDefaultToolkit().getScreenSize();
		Point p=component.getLocationOnScreen();
		p.translate(x,y);
		// Shifts left or up so the right and bottom edges stay on screen. Example: a 200-wide
		// popup at x 1800 on a 1920-wide screen moves to 1720.
		if(p.x+sz.width>scrnsz.width)
			p.x=scrnsz.width-sz.width;
		if(p.y+sz.height>scrnsz.height)
			p.y=scrnsz.height-sz.height;
		window.setLocation(p.x,p.y);
		window.setVisible(true);
		window.toFront();
		// With focus on the component, focusLost closes the popup when the user clicks elsewhere.
		c.requestFocus();
	}
	
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
		// The null check makes every call after the first do nothing, since release, focus loss
		// and deactivation can each arrive.
		if(window!=null) {
			window.setVisible(false);
			window.dispose();
			window=null;
		}
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	static class PopupWindow extends DComponent implements FocusListener, MouseListener, MouseMotionListener {
		int iconStart;
		int textStart;
		int itemHeight;
		int baseLine;
		Image checkImg;
		int itemWidth;
		int menuHeight;
		private final DPopupMenu popupMenu;
	
		PopupWindow(DPopupMenu popupMenu) {
			this.popupMenu=popupMenu;
			setBackground(DToolkit.t.docColorBackground);
			addFocusListener(this);
			addMouseListener(this);
			addMouseMotionListener(this);	
		}
	
		/**
		 * Lays out an optional check column, an icon column and a text column; the row height is
		 * the tallest of font, icons and check image, plus 2*VGAP. Example: font height 15, 16x16
		 * icons and a 12-pixel check image give iconStart 24, textStart 46 and itemHeight 24, and
		 * four rows plus one separator give a menu height of 97.
		 */
		void calcLayout() {
			boolean hasCheckbox=false;
			int count=popupMenu.getItemCount();
			int maxIconWidth=0;
			int maxTextWidth=0;
			int separators=0;
			itemHeight=0;
			FontMetrics fm=getFontMetrics(getFont());
			int height=fm.getAscent()+fm.getDescent();
			// The top gap is part of the baseline so paint2 draws text at y+baseLine.
			baseLine=fm.getAscent()+VGAP;
	
			for(int i=0;i<count;i++) {
				int icoHeight=0;
				MenuItem item=popupMenu.getItem(i);
				if(item instanceof DMenuItem) {
					DMenuItem mi=(DMenuItem)item;
					if(mi.icon!=null) {
						icoHeight=mi.icon.getHeight(null);
						int w=mi.icon.getWidth(null);
						if(w>maxIconWidth)
							maxIconWidth=w;
					}
				}
				else if(item instanceof CheckboxMenuItem) {
					hasCheckbox=true;
				}
				String s=item.getLabel();
				if(s!=null) {
					// A separator adds no text width and takes SGAP height instead of a full row.
					if(s.equals("-")) {
						separators++;
					}
					else {
						if(height>icoHeight)
							icoHeight=height;
						int w=fm.stringWidth(s);
						if(w>maxTextWidth)
							maxTextWidth=w;
					}
				}
				if(icoHeight>itemHeight)
					itemHeight=icoHeight;
			}
	
			if(hasCheckbox) {
				checkImg=DToolkit.t.getCheckboxMenuItemImage();
				int h=checkImg.getHeight(null);
				if(h>itemHeight)
					itemHeight=h;
				iconStart=2*HGAP+checkImg.getWidth(null);
			}
			else
				iconStart=HGAP;
	
			if(maxIconWidth>0)
				textStart=iconStart+maxIconWidth+HGAP;
			else
				textStart=iconStart;
	
			itemHeight+=2*VGAP;
	
			itemWidth=textStart+maxTextWidth+HGAP;
			menuHeight=itemHeight*(count-separators)+SGAP*separators;
		}
	
		public Dimension getPreferredSize() {
			calcLayout();
			return new Dimension(itemWidth,menuHeight);
		}
	
		public void paint2(Graphics g) {
			Color color=DToolkit.t.docColorText;
			int count=popupMenu.getItemCount();
			int y=0;
			for(int i=0;i<count;i++) {
				int h=itemHeight;
				MenuItem item=popupMenu.getItem(i);
				// The highlight always spans a full row height, even on a separator.
				if(i==popupMenu.selectedIndex) {
					g.setColor(DToolkit.t.docColorSelection);
					g.fillRect(0,y,itemWidth,itemHeight);
					g.setColor(color);
				}
	
				if(item instanceof DMenuItem) {
					DMenuItem mi=(DMenuItem)item;
					if(mi.icon!=null)
						g.drawImage(mi.icon,iconStart,y+VGAP,this);
				}
				else if(item instanceof CheckboxMenuItem) {
					CheckboxMenuItem ci=(CheckboxMenuItem)item;
					// The check image appears only for checked items, in the column before the
					// icons.
					if(ci.getState())
						g.drawImage(checkImg,HGAP,y+VGAP,this);
				}
	
				String s=item.getLabel();
				if(s!=null) {
					if(s.equals("-")) {
						// A separator is a line at the top of its slot, and the next row starts
						// SGAP below it.
						g.drawLine(0,y,itemWidth,y);
						h=SGAP;
					}
					else
						g.drawString(s,textStart,y+baseLine);
				}
				y+=h;
			}
			Dimension sz=getSize();
			g.drawRect(0,0,sz.width-1,sz.height-1);
		}
	
		public boolean isFocusTraversable() {
			return true;
		}
		
		public void focusGained(FocusEvent e) {
		}
	
		public void focusLost(FocusEvent e) {
			popupMenu.windowDeactivated(null);
		}
	
		public void mouseClicked(MouseEvent e) {
	
		}
	
		public void mouseEntered(MouseEvent e) {
		}
	
		public void mouseExited(MouseEvent e) {
		}
	
		public void mousePressed(MouseEvent e) {
		}
	
		/**
		 * The choice is made on release, so press, drag and release over an item picks it. A
		 * checkbox item flips its state and gets an ItemEvent; any other item gets an ActionEvent
		 * with its action command. The popup closes even if no row is under the pointer.
		 */
		public void mouseReleased(MouseEvent e) {
			selectItemForPoint(e.getPoint());
			if(popupMenu.selectedIndex!=-1) {
				MenuItem item=popupMenu.getItem(popupMenu.selectedIndex);
				if(item instanceof CheckboxMenuItem) {
					CheckboxMenuItem ci=(CheckboxMenuItem)item;
					boolean b=!ci.getState();
					ci.setState(b);
					item.dispatchEvent(new ItemEvent(ci,ItemEvent.ITEM_STATE_CHANGED,ci,b?ItemEvent.SELECTED:ItemEvent.DESELECTED));
				}
				else
					item.dispatchEvent(new ActionEvent(item,ActionEvent.ACTION_PERFORMED,item.getActionCommand()));
			}
			popupMenu.windowDeactivated(null);
		}
		
		public void mouseDragged(MouseEvent e) {
			selectItemForPoint(e.getPoint());
		}
	
		public void mouseMoved(MouseEvent e) {
			selectItemForPoint(e.getPoint());
		}
	
		private void selectItemForPoint(Point p) {
			int count=popupMenu.getItemCount();
			
			// A pointer left or right of the menu leaves the highlight unchanged.
			if(p.x<0 || p.x>itemWidth)
				return;
	
			int y=0;
			int index=-1;
			// Adds row heights until passing p.y; the last row entered is the hit. Example: rows
			// of 24 with a separator at index 1 and p.y 30 stop at index 2, whose slot spans 25 to
			// 49.
			while(p.y>y && ++index<count) {
				String s=popupMenu.getItem(index).getLabel();
				if(s!=null && s.equals("-"))
					y+=SGAP;
				else
					y+=itemHeight;
			}
			// Below the last row nothing is selected.
			if(index>=count)
				index=-1;
			int oldIndex=popupMenu.selectedIndex;
			popupMenu.selectedIndex=index;
			
			// Repaints only on a change, since every mouse move calls this.
			if(oldIndex!=popupMenu.selectedIndex) {
				repaint();
			}
		}
	}
}
