/*
 * Shows one of several components at a time under a row of tabs, each tab with an optional icon
 * and title. Components live in a CardLayout panel under unique generated names, and the tabs
 * vector keeps the same order for painting and hit testing. Tab widths and the bar height are
 * measured together and cached until revalidate clears them. When the tabs are wider than the
 * pane, two arrow buttons at the top right move scrollTab, the first tab drawn and clickable. A
 * user click on a different tab notifies the single item listener; selecting from code does not.
 */
package com.lanmevex.dfcx.wings;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class DTabbedPane extends DComponent implements
        ActionListener, MouseListener, ItemSelectable {

    static int HGAP = 4;
    static int VGAP = 5;

    Vector tabs;
    Panel cardPanel;
    CardLayout cardLayout;
    /**
     * Counter for card names; it only grows, so names of removed tabs are never reused.
     */
    int idc;
    /**
     * -1 marks the bar measurements as stale.
     */
    private int barHeight = -1;
    private int barWidth = -1;
    private Dimension lastPrefSize;
    /**
     * Text baseline inside the bar: VGAP below the top plus the font ascent.
     */
    private int baseLine;
    DButton left;
    DButton right;
    private Tab selected;
    private int scrollTab;
    private ItemListener itemListener;

    public DTabbedPane() {
        super(null);
        tabs = new Vector();
        add(cardPanel = new Panel(cardLayout = new CardLayout()));
        left = new DButton(null, DToolkit.t.getTablLeftImage());
        right = new DButton(null, DToolkit.t.getTablRightImage());
        add(left);
        add(right);
        left.addActionListener(this);
        right.addActionListener(this);
        addMouseListener(this);
    }

    public void addTab(String title, Component c) {
        addTab(title, null, c);
    }

    public void addTab(String title, Image icon, Component c) {
        Tab tab = new Tab();
        tab.title = title;
        tab.icon = icon;
        tab.component = c;
        tab.id = "tab" + String.valueOf(++idc); //must be unique name
        tabs.addElement(tab);
        cardPanel.add(tab.id, tab.component);
        // The first tab added becomes selected, and CardLayout also shows its first card, so panel
        // and selection match.
        if (tabs.size() == 1)
            selected = tab;
        revalidate();
    }

    public void revalidate() {
        // Clears both caches so the next size query or layout measures the tabs again after a
        // title, icon or tab change.
        lastPrefSize = null;
        barHeight = -1;
        super.revalidate();
    }

    public Dimension getPreferredSize() {
        if (lastPrefSize != null)
            return lastPrefSize;
        Dimension prefSize = new Dimension(cardPanel.getPreferredSize());
        calcBarSize();
        prefSize.height += barHeight;
        lastPrefSize = prefSize;
        return prefSize;
    }

    private void calcBarSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // The bar is as tall as the font or the tallest icon, plus VGAP above and below.
        barHeight = fm.getAscent() + fm.getDescent();
        baseLine = VGAP + fm.getAscent();
        barWidth = 0;
        for (int t = 0; t < tabs.size(); t++) {
            Tab tab = (Tab) tabs.elementAt(t);
            // A tab is HGAP wide on each side, plus the icon width, an HGAP between icon and title
            // when both are set, and the title width. For example, icon 16 and title 40 give
            // 4+16+4+40+4 = 68.
            tab.width = HGAP * 2;
            if (tab.icon != null) {
                tab.width += tab.icon.getWidth(null);
                if (tab.title != null)
                    tab.width += HGAP;
                int h = tab.icon.getHeight(null);
                if (h > barHeight)
                    barHeight = h;
            }
            if (tab.title != null)
                tab.width += fm.stringWidth(tab.title);
            barWidth += tab.width;
        }
        barHeight += VGAP * 2;
    }

    public void doLayout() {
        Dimension size = getSize();
        if (barHeight == -1)
            calcBarSize();
        cardPanel.setBounds(0, barHeight, size.width, size.height - barHeight);
        // Arrows appear only when the tabs together are wider than the pane. When they all fit,
        // scrolling is reset so the first tab is drawn at the left.
        if (size.width < barWidth) {
            Dimension lPref = left.getPreferredSize();
            Dimension rPref = right.getPreferredSize();
            right.setBounds(size.width - rPref.width,
                0, rPref.width, rPref.height);
            left.setBounds(size.width - rPref.width - lPref.width,
                0, lPref.width, lPref.height);
            left.setVisible(true);
            right.setVisible(true);
        }
        else {
            scrollTab = 0;
            left.setVisible(false);
            right.setVisible(false);
        }
    }

    public void remove(Component c) {
        int idx = indexOfComponent(c);
        if (idx == -1)
            return;
        Tab tab = (Tab) tabs.elementAt(idx);
        tabs.removeElementAt(idx);
        cardPanel.remove(tab.component);
        tab.component.setVisible(true);
        // The tab after the removed one slides into its index and gets selected; removing the last
        // tab selects the one before, e.g. index 2 of 3 selects 1. With no tabs left the index
        // becomes -1 and nothing is selected.
        if (idx == tabs.size())
            idx--;
        setSelected(idx, false);
        if (tabs.size() == 0)
            selected = null;
        tab.component.setVisible(true);
        revalidate();
    }

    public void setTitleAt(int tabIndex, String title) {
        ((Tab) tabs.elementAt(tabIndex)).title = title;
        revalidate();
    }

    public void setIconAt(int tabIndex, Image icon) {
        ((Tab) tabs.elementAt(tabIndex)).icon = icon;
        revalidate();
    }

    public void addItemListener(ItemListener l) {
        itemListener = l;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int indexOfComponent(Component c) {
        for (int t = 0; t < tabs.size(); t++) {
            Tab tab = (Tab) tabs.elementAt(t);
            if (tab.component == c)
                return t;
        }
        return -1;
    }

    public void setSelectedComponent(Component c) {
        setSelected(indexOfComponent(c), false);
    }

    /**
     * The card is shown on every call. Repaint and the item event happen only when the selection
     * changes, and the event only when itemEvent is true, as for mouse clicks.
     */
    private void setSelected(int idx, boolean itemEvent) {
        if (idx == -1)
            return;
        Tab oldSelected = selected;
        selected = (Tab) tabs.elementAt(idx);
        cardLayout.show(cardPanel, selected.id);
        if (oldSelected != selected) {
            if (itemListener != null && itemEvent)
                itemListener.itemStateChanged(new ItemEvent(this,
                    ItemEvent.ITEM_STATE_CHANGED, selected.component, ItemEvent.SELECTED));
            repaint();
        }
    }

    public Component getSelectedComponent() {
        return selected != null ? selected.component : null;
    }

    public void paint2(Graphics g) {
        Tab tab;
        int x = 0;
        // scrollTab is clamped to a valid tab index before drawing from it, and drawing starts at
        // x 0.
        if (scrollTab >= tabs.size())
            scrollTab = tabs.size() - 1;
        if (scrollTab < 0)
            scrollTab = 0;
        for (int t = scrollTab; t < tabs.size(); t++) {
            tab = (Tab) tabs.elementAt(t);
            if (tab == selected)
                DToolkit.t.drawTabSelectedImage(g, x, 0, tab.width, barHeight, null);
            else
                DToolkit.t.drawTabImage(g, x, 0, tab.width, barHeight, null);
            int xi = x + HGAP;
            if (tab.icon != null) {
                // Icons are drawn VGAP from the top and titles on the shared baseline, at the same
                // offsets calcBarSize used for the width.
                g.drawImage(tab.icon, xi, VGAP, this);
                xi += tab.icon.getWidth(null);
            }
            if (tab.title != null) {
                if (tab.icon != null)
                    xi += HGAP;
                g.drawString(tab.title, xi, baseLine);
            }
            x += tab.width;
        }
    }

    public void actionPerformed(ActionEvent e) {
        int temp = scrollTab;
        // Any source other than the left button scrolls right. The index is clamped, and a repaint
        // follows only on change.
        if (e.getSource() == left)
            scrollTab--;
        else
            scrollTab++;
        if (scrollTab >= tabs.size())
            scrollTab = tabs.size() - 1;
        if (scrollTab < 0)
            scrollTab = 0;
        if (scrollTab != temp)
            repaint();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        Point p = e.getPoint();
        Tab tab;
        for (int t = scrollTab; t < tabs.size(); t++) {
            tab = (Tab) tabs.elementAt(t);
            // Walks the visible tabs from scrollTab, taking each tab's width off x until x falls
            // inside one; only x is tested. With widths 60 and 70 and x at 100, x becomes 40
            // inside the second tab.
            if (p.x < tab.width) {
                setSelected(t, true);
                return;
            }
            p.x -= tab.width;
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void removeItemListener(ItemListener l) {
        if (itemListener == l)
            itemListener = null;
    }

    public Object[] getSelectedObjects() {
        return null;
    }

    static class Tab {
        String id;
        String title;
        Image icon;
        Component component;
        int width;
    }

}
