/*
 * Pops up an emoticon picker for a TalkPanel. show builds a new dialog each time, lists the
 * visible emoticons from the EmotMap, and places it at an offset from a reference component,
 * pulled back inside the screen. A single click inserts the selected emoticon's text into the talk
 * panel and a double click closes the picker. windowClosing disposes the dialog and clears dlg; it
 * also runs when the dialog is deactivated or iconified, so the picker vanishes once it loses
 * activation.
 */
package com.syretec.gui;

import com.syretec.Manager;
import com.syretec.emots.EmotMap;
import com.syretec.emots.Emoticon;
import com.lanmevex.dfcx.uiswitch.UiComponent;
import com.lanmevex.dfcx.uiswitch.UiDialog;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiList;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class EmotWindow
    implements
        WindowListener,
        MouseListener {

    private TalkPanel tp;
    private EmotMap emotmap;

    UiDialog dlg;
    UiList list;

    /**
     * Only stores the targets; no window exists until show.
     */
    EmotWindow(TalkPanel tp, EmotMap em) {
        this.tp = tp;
        this.emotmap = em;
    }

    public void show(UiFrame owner, UiComponent refc, int offX, int offY) {
        dlg = UiSwitch.ui.newDialog(owner, false);
        UiPanel panel = UiSwitch.ui.newPanel(new BorderLayout());

        list = UiSwitch.ui.newList();
        panel.add(UiSwitch.ui.newScrollPane(list), BorderLayout.CENTER);

        Emoticon[] arr = emotmap.getVisibleEmots();
        // Each row shows just the icon, with the Emoticon kept as the row value for the click
        // handler.
        for(int t = 0; t < arr.length; ++t)
            list.addElement("", arr[t].getIcon(), arr[t]);

        dlg.setContentPane(panel);

        dlg.pack();

        // A fixed 220x160 size replaces whatever pack computed.
        Dimension s = new Dimension(220, 160);

        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Point rpnt = refc.getComponent().getLocationOnScreen();
        rpnt.translate(offX, offY);
        // Example: a reference at (1800,900) with offset (0,20) on a 1920x1080 screen gives x
        // 1800+220 > 1920, so x = 1700; y 920+160 = 1080 is not greater, so y stays 920.
        if(rpnt.x + s.width > size.width) rpnt.x = size.width - s.width;
        if(rpnt.y + s.height > size.height) rpnt.y = size.height - s.height;

        dlg.setBounds(rpnt.x, rpnt.y, s.width, s.height);
        dlg.setVisible(true);

        dlg.toFront();
        list.requestFocus();
        dlg.setTitle(Manager.lang.get("Emoticons"));
        dlg.addWindowListener(this);
        list.addMouseListener(this);
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
        // The null check makes repeated calls harmless, e.g. deactivation arriving after the
        // dialog was already closed.
        if(dlg != null) {
            dlg.setVisible(false);
            dlg.dispose();
            dlg = null;
        }
    }

    public void windowDeactivated(WindowEvent event) {
        windowClosing(null);
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
        windowClosing(null);
    }

    public void windowOpened(WindowEvent event) {
    }


    public void mouseClicked(MouseEvent event) {
        // A double click arrives as a click with count 1 and then one with count 2, so the
        // emoticon is inserted once before the picker closes.
        if(event.getClickCount() > 1)
            windowClosing(null);
        else {
            Emoticon em = (Emoticon) list.getSelectedValue();
            // No selection yields null and nothing is inserted.
            if(em != null)
                tp.insertText(em.getText());
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }
}
