/*
 * Lays out two components on either side of a 5-pixel divider, side by side when horizontal is
 * true and stacked otherwise. dividerLocation gives the first component's width or height.
 * Dragging the divider changes the location through setDividerLocation, which either revalidates
 * for a full layout or only moves the divider. On each resize, doLayout shifts the divider by
 * resizeWeight times the size change. A negative location means unset until the first layout with
 * both components takes the first one's preferred size; with one component it fills the pane and
 * the divider is hidden.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class DSplitPane extends DComponent implements MouseListener, MouseMotionListener {

    /**
     * Divider thickness in pixels, also added between the two components in the size sums.
     */
    static int DGAP = 5;

    private boolean horizontal;
    private Component left;
    private Component right;
    private int dividerLocation;
    /**
     * Pointer position within the divider when the drag began, along the split axis.
     */
    private int dividerHandle;
    private Cursor savedCursor;
    private Divider div;
    /**
     * Size seen by the last layout, used to measure how much a resize changed the pane.
     */
    private Dimension prevSize;
    private double resizeWeight;

    public DSplitPane(boolean horizontal) {
        super(null);
        this.horizontal = horizontal;
        dividerLocation = -1;
        div = new Divider(this);
        div.addMouseListener(this);
        div.addMouseMotionListener(this);
        add(div);
    }

    public void setLeftComponent(Component c) {
        if (left != null)
            remove(left);
        left = c;
        if (left != null)
            add(left);
        revalidate();
    }

    public void setRightComponent(Component c) {
        if (right != null)
            remove(right);
        right = c;
        if (right != null)
            add(right);
        revalidate();
    }

    public void setDividerLocation(int loc) {
        setDividerLocation(loc, true);
    }

    /**
     * With redraw false only the divider is moved, and the two components keep their old bounds
     * until the next full layout.
     */
    public void setDividerLocation(int loc, boolean redraw) {
        if (dividerLocation == loc)
            return;
        dividerLocation = loc;
        if (redraw)
            revalidate();
        else
            doLayoutDiv();
    }

    public int getDividerLocation() {
        return dividerLocation;
    }

    public void setResizeWeight(double wt) {
        resizeWeight = wt;
    }

    public int getDividerSize() {
        return DGAP;
    }

    public Dimension getPreferredSize() {
        if (preferredSize != null)
            return preferredSize;
        Dimension prefSize = new Dimension();
        if (left != null)
            prefSize = new Dimension(left.getPreferredSize());
        if (right != null) {
            Dimension prefRightSize = right.getPreferredSize();
            if (left == null)
                return prefRightSize;
            // Sizes add along the split axis plus DGAP and take the larger across it: horizontal
            // with 100x50 and 80x70 gives 185x70. With one component its own size is returned,
            // with none 0x0.
            if (horizontal) {
                if (prefRightSize.height > prefSize.height)
                    prefSize.height = prefRightSize.height;
                prefSize.width += DGAP + prefRightSize.width;
            }
            else {
                if (prefRightSize.width > prefSize.width)
                    prefSize.width = prefRightSize.width;
                prefSize.height += DGAP + prefRightSize.height;
            }
        }
        return prefSize;
    }

    /**
     * Same sums as the preferred size, built from the children's minimum sizes.
     */
    public Dimension getMinimumSize() {
        if (minimumSize != null)
            return minimumSize;
        Dimension prefSize = new Dimension();
        if (left != null)
            prefSize = new Dimension(left.getMinimumSize());
        if (right != null) {
            Dimension prefRightSize = right.getMinimumSize();
            if (left == null)
                return prefRightSize;
            if (horizontal) {
                if (prefRightSize.height > prefSize.height)
                    prefSize.height = prefRightSize.height;
                prefSize.width += DGAP + prefRightSize.width;
            }
            else {
                if (prefRightSize.width > prefSize.width)
                    prefSize.width = prefRightSize.width;
                prefSize.height += DGAP + prefRightSize.height;
            }
        }
        return prefSize;
    }

    public void doLayout() {
        if (left == null && right == null)
            return;
        Dimension size = getSize();
        if (!size.equals(prevSize)) {
            // The first layout only records the size. Later ones move the divider by the change
            // times resizeWeight, e.g. a width going from 200 to 300 with weight 0.5 moves it 50
            // right. The compound assignment truncates to int, and weights outside (0, 1] leave
            // the divider fixed.
            if (prevSize != null) {
                int dSize = horizontal ? size.width - prevSize.width :
                    size.height - prevSize.height;
                if (resizeWeight > 0 && resizeWeight <= 1)
                    dividerLocation += dSize * resizeWeight;
            }
            prevSize = size;
        }
        if (left != null && right != null) {
            div.setVisible(true);
            if (dividerLocation < 0) {
                Dimension s = left.getPreferredSize();
                dividerLocation = horizontal ? s.width : s.height;
            }
            if (horizontal) {
                // The divider is kept at least DGAP from the far edge, so at width 300 the
                // location is at most 295 and the second component then gets width 0.
                if (dividerLocation >= size.width - DGAP)
                    dividerLocation = size.width - DGAP;
                left.setBounds(0, 0, dividerLocation, size.height);
                div.setBounds(dividerLocation, 0, DGAP, size.height);
                right.setBounds(dividerLocation + DGAP, 0, size.width - dividerLocation - DGAP, size.height);
            }
            else {
                if (dividerLocation >= size.height - DGAP)
                    dividerLocation = size.height - DGAP;
                left.setBounds(0, 0, size.width, dividerLocation);
                div.setBounds(0, dividerLocation, size.width, DGAP);
                right.setBounds(0, dividerLocation + DGAP, size.width, size.height - dividerLocation - DGAP);
            }
        }
        else {
            // Exactly one component is present here, and it takes the whole pane.
            div.setVisible(false);
            ((left != null) ? left : right).setBounds(0, 0, size.width, size.height);
        }
    }

    private void doLayoutDiv() {
        Dimension size = getSize();
        // Unlike doLayout, a negative location is set to 0 here instead of being filled from a
        // preferred size.
        if (dividerLocation < 0)
            dividerLocation = 0;
        if (horizontal) {
            if (dividerLocation >= size.width - DGAP)
                dividerLocation = size.width - DGAP;
            div.setBounds(dividerLocation, 0, DGAP, size.height);

        }
        else {
            if (dividerLocation >= size.height - DGAP)
                dividerLocation = size.height - DGAP;
            div.setBounds(0, dividerLocation, size.width, DGAP);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        // The divider forwards its pointer events here. The pane's own cursor is swapped for a
        // resize cursor and restored on exit.
        savedCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(horizontal ? Cursor.E_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
        setCursor(savedCursor);
    }

    public void mousePressed(MouseEvent e) {
        Point p = e.getPoint();
        // Event points are in divider coordinates, so this is the grab offset inside the 5-pixel
        // divider.
        if (horizontal)
            dividerHandle = p.x;
        else
            dividerHandle = p.y;
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * The divider moves with each drag, so the pointer's offset from the grab point is the
     * distance still to move. A drag past the left or top edge stops at 0, as a negative location
     * means unset.
     */
    public void mouseDragged(MouseEvent e) {
        Point p = e.getPoint();
        if (horizontal)
            setDividerLocation(Math.max(0, dividerLocation + p.x - dividerHandle));
        else
            setDividerLocation(Math.max(0, dividerLocation + p.y - dividerHandle));
    }

    public void mouseMoved(MouseEvent e) {
    }

    static class Divider extends DComponent {

        private final DSplitPane owner;

        Divider(DSplitPane owner) {
            this.owner = owner;
        }

        /**
         * Nothing is drawn unless both components are present. Otherwise a splitColor1 band is
         * filled, with a one-pixel splitColor2 line on each long edge.
         */
        public void paint2(Graphics g) {
            if (owner.left == null || owner.right == null)
                return;
            Dimension size = getSize();
            if (owner.horizontal) {
                g.setColor(DToolkit.t.splitColor1);
                g.fillRect(1, 0, size.width - 2, size.height);
                g.setColor(DToolkit.t.splitColor2);
                g.drawLine(0, 0, 0, size.height);
                g.drawLine(size.width - 1, 0, size.width - 1, size.height);
            }
            else {
                g.setColor(DToolkit.t.splitColor1);
                g.fillRect(0, 1, size.width, size.height - 2);
                g.setColor(DToolkit.t.splitColor2);
                g.drawLine(0, 0, size.width, 0);
                g.drawLine(0, size.height - 1, size.width, size.height - 1);
            }
        }

    }

}
