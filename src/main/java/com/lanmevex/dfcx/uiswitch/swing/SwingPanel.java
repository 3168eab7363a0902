/*
 * Wraps a JPanel with a fixed layout manager and adds other UI components by unwrapping them with
 * getComponent. Borders are either a plain line in a given colour or a lowered etched border whose
 * title can be changed later.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SwingPanel extends SwingComponent implements UiPanel
{
    JPanel panel = (JPanel) uic;
    /**
     * Kept so that setBorderTitle can retitle the etched border after creation.
     */
    private TitledBorder border;

    SwingPanel(LayoutManager lm) {
        super(new JPanel(lm));
    }

    public void setBorder(Color color) {
        panel.setBorder(BorderFactory.createLineBorder(color));
    }

    public void setTitledEtchedBorder() {
        // Starts untitled; the text is filled in by setBorderTitle.
        border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "");
        panel.setBorder(border);
    }

    public void setBorderTitle(String title) {
        // Does nothing unless setTitledEtchedBorder ran first. After setBorder(Color), it edits
        // the stored border even though that border is no longer shown.
        if (border != null) border.setTitle(title);
    }

    /**
     * obj is the layout constraint handed to the panel's layout manager.
     */
    public void add(UiComponent component, Object obj) {
        panel.add(component.getComponent(), obj);
    }

    public void add(UiComponent component) {
        panel.add(component.getComponent());
    }

    public void add(String str, UiComponent component) {
        panel.add(str, component.getComponent());
    }

    public LayoutManager getLayout() {
        return panel.getLayout();
    }

    public void removeAll() {
        panel.removeAll();
    }

    public Component getComponent(int idx) {
        return panel.getComponent(idx);
    }

}
