/*
 * Wraps a JCheckBox as UiCheckBox, forwarding selection, text, item listeners and alignment to it.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiCheckBox;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class SwingCheckBox extends SwingComponent implements UiCheckBox {
    
    /**
     * Typed alias of uic.
     */
    JCheckBox cb;
    
    protected SwingCheckBox() {
        super(new JCheckBox());
        this.cb = (JCheckBox) uic;
    }

    public void setSelected(boolean b) {
        cb.setSelected(b);
    }

    public void setText(String text) {
        cb.setText(text);
    }
    
    public boolean isSelected() {
        return cb.isSelected();
    }
    
    public void addItemListener(ItemListener al) {
        // Listeners are notified whenever the selection state changes, including changes made
        // through setSelected.
        cb.addItemListener(al);
    }
    
    public void setHorizontalAlignment(int hT) {
        cb.setHorizontalAlignment(hT);
    }


}
