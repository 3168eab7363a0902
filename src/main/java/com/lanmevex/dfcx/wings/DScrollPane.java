/*
 * Places one client component over two AWT scrollbars and sizes it to the viewport left between
 * them. The client is never moved: a DScrollableComponent client reads the bar values to offset
 * its own painting and hit testing, and any bar change only repaints it. doLayout chooses the bars
 * and their ranges, and the remaining methods convert points, read or set bar values and scroll a
 * rectangle into view.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class DScrollPane extends DComponent implements AdjustmentListener {
	DScrollableComponent scclient;
	Component client;
	private Scrollbar hScroll;
	private Scrollbar vScroll;
	protected int hScrollHeight;
	protected int vScrollWidth;
	protected int vsbPolicy;
	protected int hsbPolicy;
	
	public DScrollPane(Component client) {
		super(null);
		this.client=client;
		if(client instanceof DScrollableComponent)
			scclient=(DScrollableComponent)client;
		add(client);
		hsbPolicy =ScrollPane.SCROLLBARS_AS_NEEDED;
		vsbPolicy =ScrollPane.SCROLLBARS_AS_NEEDED;
		hScroll=new Scrollbar(Scrollbar.HORIZONTAL);
		vScroll=new Scrollbar(Scrollbar.VERTICAL);
		hScrollHeight=10;
		vScrollWidth=10;
		add(hScroll);
		add(vScroll);
		hScroll.addAdjustmentListener(this);
		vScroll.addAdjustmentListener(this);
	}
	
	public void setVerticalScrollBarPolicy(int vsbPolicy) {
		this.vsbPolicy=vsbPolicy;
	}

	public void setHorizontalScrollBarPolicy(int hsbPolicy) {
		this.hsbPolicy=hsbPolicy;
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		client.repaint();
	}
	
	public void doLayout() {
		boolean again;
		boolean hsbEnabled;
		boolean vsbEnabled;
		Dimension pSize,size;

		size=getSize();
		hScrollHeight=hScroll.getPreferredSize().height;
		vScrollWidth=vScroll.getPreferredSize().width;
		// Only as-needed policies can change the outcome, so only they run the fitting loop.
		again=(hsbPolicy==ScrollPane.SCROLLBARS_AS_NEEDED || vsbPolicy==ScrollPane.SCROLLBARS_AS_NEEDED);
		// SCROLLBAR_ALWAYS reserves room for the scrollbar up front
		hsbEnabled=(hsbPolicy==SCROLLBAR_ALWAYS);
		vsbEnabled=(vsbPolicy==SCROLLBAR_ALWAYS);
		if(hsbEnabled) size.height-=hScrollHeight;
		if(vsbEnabled) size.width-=vScrollWidth;

		if(scclient==null)
			pSize=client.getPreferredSize();
		else
			pSize=scclient.getScrollableSize(new Dimension(size));
		// Adding one bar shrinks the viewport, which can call for the other. A scrollable client
		// is asked again each time because its content size can depend on the viewport: a shorter
		// DList gets fewer rows and more columns. Each bar is added at most once, so the loop
		// ends.
		while(again) {
			again=false;
			
			if(!hsbEnabled && hsbPolicy==ScrollPane.SCROLLBARS_AS_NEEDED && size.width < pSize.width) {
				hsbEnabled=true;
				again=true;
				size.height-=hScrollHeight;
			}
			else if(!vsbEnabled && vsbPolicy==ScrollPane.SCROLLBARS_AS_NEEDED && size.height < pSize.height) {
				vsbEnabled=true;
				again=true;
				size.width-=vScrollWidth;
			}
			else
				break;
			if(scclient!=null)
				pSize=scclient.getScrollableSize(new Dimension(size));
		}

		if(hsbEnabled) {
			int hScroll_displacement=0;
			// A bar that was hidden starts at 0; one already showing keeps its value, clamped to
			// the new range.
			if(hScroll.isVisible()) {
				hScroll_displacement=hScroll.getValue();
				if(hScroll_displacement > pSize.width-size.width)
					hScroll_displacement=pSize.width-size.width;
				if(hScroll_displacement<0)
					hScroll_displacement=0;
			}	
			hScroll.setVisible(true);
			hScroll.setBounds(0,size.height,size.width,hScrollHeight);
			// The visible amount is the viewport and the maximum is the content size, so the value
			// runs from 0 to content minus viewport.
			hScroll.setValues(hScroll_displacement,size.width,0,pSize.width);
		}
		else
			hScroll.setVisible(false);

		if(vsbEnabled) {
			int vScroll_displacement=0;
			if(vScroll.isVisible()) {
				vScroll_displacement=vScroll.getValue();
				if(vScroll_displacement < 0)
					vScroll_displacement=0;
				if(vScroll_displacement > pSize.height-size.height)
					vScroll_displacement=pSize.height-size.height;
			}
			vScroll.setVisible(true);
			vScroll.setBounds(size.width,0,vScrollWidth,size.height);
			vScroll.setValues(vScroll_displacement,size.height,0,pSize.height);
		}
		else
			vScroll.setVisible(false);

		client.setBounds(0,0,size.width,size.height);
	}
	
	public Dimension getPreferredSize() {
		if(preferredSize!=null)
			return preferredSize;
		return client.getPreferredSize();
	}

	/**
	 * Converts a viewport point to content coordinates; a hidden bar adds nothing.
	 */
	public void addScrollDisplacement(Point p) {
		if(hScroll.isVisible())
			p.x += hScroll.getValue();
		if(vScroll.isVisible())
			p.y += vScroll.getValue();
	}

	public int getHScorllValue() {
		return hScroll.isVisible()?hScroll.getValue():0;
	}

	public int getVScorllValue() {
		return vScroll.isVisible()?vScroll.getValue():0;
	}

	public void setVScroll(int y) {
		vScroll.setValue(y);
	}
	
	public void scrollToVisible(final boolean last) {
		// Deferred, so the bar's maximum and visible amount are read when it runs; last scrolls to
		// the end, otherwise to the top.
		WingUtils.invokeLater(new Runnable() {
			public void run() {
        		if(!vScroll.isVisible())
        			return;
        		if(last)
					setVScroll(vScroll.getMaximum()-vScroll.getVisibleAmount());
				else
					setVScroll(0);
			}
		});
	}

	/**
	 * On each axis, makes the smallest scroll that shows the rectangle: aligns its start when it
	 * lies above or left, its end when it lies below or right. Example: value 40, visible 100, y
	 * 130, height 20 sets 50. The result tells the caller whether to repaint.
	 */
	public boolean scrollRectToVisible(Rectangle aRect) {
		boolean scrolled=false;
		if(vScroll.isVisible()) {
			int value=vScroll.getValue();
			int visibleAmount=vScroll.getVisibleAmount();
			if(aRect.y<value) {
				vScroll.setValue(aRect.y);
				scrolled=true;
			}
			else if(aRect.y+aRect.height>value+visibleAmount) {
				vScroll.setValue(aRect.y+aRect.height-visibleAmount);
				scrolled=true;
			}
		}
		if(hScroll.isVisible()) {
			int value=hScroll.getValue();
			int visibleAmount=hScroll.getVisibleAmount();
			if(aRect.x<value) {
				hScroll.setValue(aRect.x);
				scrolled=true;
			}
			else if(aRect.x+aRect.width>value+visibleAmount) {
				hScroll.setValue(aRect.x+aRect.width-visibleAmount);
				scrolled=true;
			}
		}
		return scrolled;
	}
}
