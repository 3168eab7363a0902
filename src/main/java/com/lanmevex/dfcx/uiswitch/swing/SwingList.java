/*
 * Adapts a single-selection JList to the UiList interface. Each added entry is stored as a
 * SwingListItem in the list's DefaultListModel, and reads hand back the entry's user data rather
 * than the item itself. Swing selection changes are relayed to one ItemListener as an ItemEvent
 * whose source is this wrapper. getIndexForPoint maps a screen point to a row by testing only the
 * cells that are currently visible.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiList;

import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwingList extends UiComponentBase implements UiList, ListSelectionListener, ItemSelectable
{
    JList list = (JList) uic;

    DefaultListModel listModel;
    /**
     * Holds a single listener; addItemListener replaces any earlier one instead of chaining them.
     */
    ItemListener itemListener;

    protected SwingList() {
        super(new JList(new DefaultListModel()));
        list.setCellRenderer(new ContactListRenderer());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL_WRAP);
        // With VERTICAL_WRAP, a row count of -1 lets the list fit as many rows as the visible
        // height allows before it wraps to a new column.
        list.setVisibleRowCount(-1);
        list.addListSelectionListener(this);
        listModel = (DefaultListModel) list.getModel();
    }

    public void addItemListener(ItemListener l) {
        itemListener = l;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (itemListener == null) return;
        // Skips the intermediate events of a drag, so the listener fires once per settled
        // selection; the event carries no item, so listeners read getSelectedValue.
        if (e.getValueIsAdjusting()) return;
        ItemEvent e2 = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED);
        itemListener.itemStateChanged(e2);
    }

    public void addElement(String text, UiImageIcon ico, Object userData) {
        SwingListItem sli = new SwingListItem();
        sli.text = text;
        if (ico != null) {
            sli.icon = new ImageIcon(ico.getImage());
            // Makes the list the image observer, so image updates such as animation frames are
            // reported to the list.
            sli.icon.setImageObserver(list);
        }
        sli.userData = userData;
        listModel.addElement(sli);
    }

    public void clear() {
        listModel.clear();
    }

    public void setSelectedIndex(int index) {
        list.setSelectedIndex(index);
    }

    public Object getElementAt(int index) {
        SwingListItem slim = (SwingListItem) listModel.getElementAt(index);
        return slim.userData;
    }

    public Object getSelectedValue() {
        SwingListItem item = (SwingListItem) list.getSelectedValue();
        return (item == null) ? null : item.userData;
    }

    public int getIndexForPoint(Point location) {
        int startIndex = list.getFirstVisibleIndex();
        int endIndex = list.getLastVisibleIndex();
        // Returns -1 when no cell is visible, for example on an empty list, and also when the
        // point misses every visible cell.
        if (startIndex < 0 || endIndex < 0) return -1;
        for (int i = startIndex; i <= endIndex; i++)
            if (list.getCellBounds(i, i).contains(location)) return i;
        return -1;
    }


    public void removeItemListener(ItemListener l) {
    }

    public Object[] getSelectedObjects() {
        return null;
    }
}
