package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiTabbedPane;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * JTabbedPane whose selection changes are passed to one ItemListener as ItemEvents.
 */
public class SwingTabbedPane extends SwingComponent implements UiTabbedPane, ChangeListener, ItemSelectable
{
    JTabbedPane pane = (JTabbedPane) uic;

    ItemListener itemListener;

    protected SwingTabbedPane() {
        super(new JTabbedPane());
        // Keeps all tabs on one scrollable row instead of wrapping into several rows.
        pane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Registered once here; stateChanged forwards only when a listener is set.
        pane.addChangeListener(this);
    }

    public void addTab(String title, Component component) {
        pane.addTab(title, component);
    }

    public void addTab(String title, UiImageIcon icon, Component component) {
        // icon must be a SwingImageIcon or null, or the cast throws.
        pane.addTab(title, (SwingImageIcon) icon, component);
    }

    public void setTitleAt(int idx, String title) {
        pane.setTitleAt(idx, title);
    }

    public void addItemListener(ItemListener l) {
        // Only one listener is kept; a second call replaces the first.
        itemListener = l;
    }

    public void stateChanged(ChangeEvent e) {
        if (itemListener != null) {
            // Fires on every selection change, including programmatic ones and those caused by
            // adding or removing tabs; the item is the JTabbedPane and the state is always
            // SELECTED.
            ItemEvent e2 = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, e.getSource(), ItemEvent.SELECTED);
            itemListener.itemStateChanged(e2);
        }
    }

    public int getTabCount() {
        return pane.getTabCount();
    }

    public void remove(Component comp) {
        pane.remove(comp);
    }

    public void setIconAt(int index, UiImageIcon icon) {
        // Same cast rule as addTab with icon.
        pane.setIconAt(index, (SwingImageIcon) icon);
    }

    public int indexOfComponent(Component comp) {
        return pane.indexOfComponent(comp);
    }

    public void setSelectedComponent(Component comp) {
        pane.setSelectedComponent(comp);
    }

    public Component getSelectedComponent() {
        return pane.getSelectedComponent();
    }

    /**
     * Removes the item listener if it is the one currently registered.
     *
     * @param l the item listener
     * @see ItemEvent
     * @see ItemListener
     */
    public void removeItemListener(ItemListener l) {
        if (itemListener == l) itemListener = null;
    }

    /**
     * returns the selected objects. Because there can only be ONE tab selected
     * this method does not really make sense for a tabbed pane
     * It is present because this implementation must comply with the ItemSelectable interface.
     * returns null according to the ItemSelectable_API-DOC: "May return null".
     *
     * @return null
     */
    public Object[] getSelectedObjects() {
        return null;
    }
}
