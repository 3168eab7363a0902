/*
 * Wraps a JSplitPane that relays its layout while the divider is dragged and has one-touch
 * collapse buttons.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiSplitPane;

import javax.swing.JSplitPane;

public class SwingSplitPane extends SwingComponent implements UiSplitPane
{
    JSplitPane splitPane = (JSplitPane) uic;

    protected SwingSplitPane(boolean horizontal) {
        // true gives side-by-side panes, false gives stacked panes.
        super(new JSplitPane(horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT));
        // Children are re-laid out during the drag, not only when it ends.
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(true);
    }

    public void setLeftComponent(UiComponent ucomp) {
        // A null argument clears that side of the split.
        splitPane.setLeftComponent(ucomp == null ? null : ucomp.getComponent());
    }

    public void setRightComponent(UiComponent ucomp) {
        splitPane.setRightComponent(ucomp == null ? null : ucomp.getComponent());
    }

    public void setDividerLocation(int newLocation) {
        splitPane.setDividerLocation(newLocation);
    }

    public int getDividerLocation() {
        return splitPane.getDividerLocation();
    }

    /**
     * Weight from 0 to 1 sets how much extra space goes to the left or top pane on resize.
     */
    public void setResizeWeight(double weight) {
        splitPane.setResizeWeight(weight);
    }

    public int getDividerSize() {
        return splitPane.getDividerSize();
    }
}
