/*
 * Paragraph view that fills the area inside its insets with a background colour taken from the
 * paragraph's attributes through SwingTextPane.MyStyleConstants, then draws the text as usual.
 * setPropertiesFromAttributes stores the insets and colour, and paint reads them.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

class MyParagraphView extends ParagraphView {
    

    /**
     * A null colour means paint skips the fill.
     */
    protected Color bgColor;
    protected Insets paraInsets;

    
    public MyParagraphView(Element elem) {
        super(elem);
    }
    

    /**
     * Runs only when attributes exist; the insets are copied after the super call has loaded them.
     */
    protected void setPropertiesFromAttributes() {
        AttributeSet ats = getAttributes();
        if (ats != null) {
            super.setPropertiesFromAttributes();
            paraInsets = new Insets(getTopInset(),getLeftInset(),
                           getBottomInset(),getRightInset());
            bgColor = SwingTextPane.MyStyleConstants.getParagraphBackground(ats);
        }
    }
    

    /**
     * Shrinks the allocation by the insets: a 0,0,200x50 box with top 5, left 10, bottom 5 and
     * right 10 fills 10,5,180x40. The previous colour is restored so the text drawn by super.paint
     * keeps its own colour.
     */
    public void paint(Graphics g, Shape allocation) {
        Rectangle box = new Rectangle(allocation.getBounds());
        
        // take care of insets...
        box.x += paraInsets.left;
        box.y += paraInsets.top;
        box.width -= (paraInsets.left + paraInsets.right);
        box.height -= (paraInsets.top + paraInsets.bottom);

        if (bgColor != null) {
            Color c = g.getColor();
            g.setColor(bgColor);
            g.fillRect(box.x, box.y,box.width, box.height);
            g.setColor(c);
        }
        super.paint(g,allocation);
    }
}
