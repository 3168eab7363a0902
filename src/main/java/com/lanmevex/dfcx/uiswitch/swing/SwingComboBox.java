/*
 * Wraps a JComboBox of strings as UiComboBox; it extends UiComponentBase directly, not
 * SwingComponent.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComboBox;
import com.lanmevex.dfcx.uiswitch.UiComponentBase;

import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class SwingComboBox extends UiComponentBase implements UiComboBox {
    
    JComboBox combo;
    
    protected SwingComboBox() {
        super(new JComboBox());
        combo = (JComboBox) uic;
    }
    
    public void addItem(String txt) {
        combo.addItem(txt);
    }
    
    public void setSelectedItem(String txt) {
        combo.setSelectedItem(txt);
    }
    
    public String getSelectedItem() {
        // Returns null when nothing is selected.
        return (String) combo.getSelectedItem();
    }
    
    public int getSelectedIndex() {
        // Returns -1 when nothing is selected.
        return combo.getSelectedIndex();
    }

    public void removeAllItems() {
        combo.removeAllItems();
    }
    
    public void setSelectedIndex(int n) {
        // JComboBox throws IllegalArgumentException for an index below -1 or at or beyond the item
        // count.
        combo.setSelectedIndex(n);
    }

    public void setEditable(boolean b) {
        combo.setEditable(b);
    }
    
    public void addItemListener(ItemListener listener) {
        combo.addItemListener(listener);
    }
}
