package com.lanmevex.dfcx.uiswitch.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ContactListRenderer extends DefaultListCellRenderer  {
    /**
     * value must be a SwingListItem. The super call first applies selection and focus colours,
     * then the item's own icon and text replace the text that call derived from the value.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isselected,boolean cellhasfocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isselected,cellhasfocus);
        SwingListItem ci = (SwingListItem) value;
        setIcon(ci.icon);
        setText(ci.text);
        return c;
    }
}
