/*
 * Shows a pop-up window holding one icon-and-text label in the system tooltip colors. goLabel
 * fills the label from a Balloons.BalloonAction, then calls locate, which sizes the window and
 * places it beside the main box window when there is room, or else near the lower-right screen
 * corner. close only hides the window, so the same window is reused on the next goLabel. A click
 * on the label, panel or window calls Manager.man.balloon.doBalloonAction; the other mouse
 * callbacks do nothing.
 */
package com.syretec.gui;

import com.syretec.Balloons;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiLabel;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiWindow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class BalloonWindow
    implements
        MouseListener {

    UiLabel label;
    UiPanel panel;

    /**
     * Created as a field initializer, so it already exists when the constructor body adds the
     * listener and content pane.
     */
    public UiWindow window = UiSwitch.ui.newWindow();

    public BalloonWindow() {
        panel = UiSwitch.ui.newPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        // BOTH fill with weights of 1 stretches the label over the whole panel, with 10 pixels of
        // padding above and below and 8 at each side.
        constraints.fill = java.awt.GridBagConstraints.BOTH;
        constraints.insets = new java.awt.Insets(10, 8, 10, 8);
        constraints.weightx = 1;
        constraints.weighty = 1;

        label = UiSwitch.ui.newLabel();
        label.setBackground(SystemColor.info);
        label.setForeground(SystemColor.infoText);
        panel.setBackground(SystemColor.info);
        panel.setForeground(SystemColor.infoText);

        // The same listener is registered on all three so a click anywhere on the balloon runs the
        // action.
        label.addMouseListener(this);
        window.addMouseListener(this);
        panel.addMouseListener(this);

        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        window.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        panel.setBorder(Color.black);
        panel.add(label, constraints);
        window.setContentPane(panel);
    }

    public void goLabel(Balloons.BalloonAction action) {
        // The leading space separates the text from the icon.
        label.setText(" " + action.getBaloonMessage());
        label.setIcon(action.getBaloonIcon());

        // Must run after text and icon are set, because locate packs the window to fit the label.
        locate();

        window.setVisible(true);
        window.toFront();
    }

    public void locate() {
        // The starting width and height are replaced by the packed size; dx and dy are the gaps
        // from the right and bottom screen edges used by the fallback position.
        int width = 120;
        int height = 70;
        int dx = 3;
        int dy = 83;

        window.toFront();
        window.pack();
        Dimension size = window.getSize();
        width = size.width;
        height = size.height;
        window.setSize(width, height);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        Rectangle mainboxRect = Manager.man.mainbox.getMainboxRect();
        // Fallback corner, e.g. a 200x50 window on a 1920x1080 screen lands at x = 1920-200-3 =
        // 1717, y = 1080-50-83 = 947.
        int x = screen.width - width - dx;
        int y = screen.height - height - dy;

        // Tries below, right, left, then above the main box, and the first test that passes wins;
        // e.g. a box at (100,100) sized 300x400 with a 50-high window on a 1080-high screen passes
        // 100+400+50 < 1080, so the balloon goes to (100,500).
        if(mainboxRect != null) {
            if(mainboxRect.y + mainboxRect.height + height < screen.height) {
                x = mainboxRect.x;
                y = mainboxRect.y + mainboxRect.height;
            }
            else if(mainboxRect.x + mainboxRect.width + width < screen.width) {
                x = mainboxRect.x + mainboxRect.width;
                y = mainboxRect.y + mainboxRect.height - height;
            }
            else if(mainboxRect.x - width > 0) {
                x = mainboxRect.x - width;
                y = mainboxRect.y + mainboxRect.height - height;
            }
            else if(mainboxRect.y - height > 0) {
                x = mainboxRect.x;
                y = mainboxRect.y - height;
            }
        }
        window.setLocation(x, y);
    }

    public void mouseClicked(MouseEvent event) {
        Manager.man.balloon.doBalloonAction();
    }

    /**
     * Hides without disposing, so goLabel can show the window again.
     */
    public void close() {
        window.setVisible(false);
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

}
