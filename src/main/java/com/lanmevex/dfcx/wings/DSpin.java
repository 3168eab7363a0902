/*
 * Integer spinner: a text field beside two stacked arrow buttons, with the value clamped to
 * min..max. Pressing an arrow steps the value once. A background thread then waits 500 ms and
 * repeats the step every 100 ms while that arrow reports it is pressed with the pointer inside.
 * Typed text is read only when the field loses focus. The listener hears of changes made by the
 * arrows or by typing; setValue and setSpinBounds change value and text without notifying it.
 */
package com.lanmevex.dfcx.wings;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

public class DSpin extends DComponent implements Runnable, FocusListener {

    private DSpinButton up;
    private DSpinButton down;
    private TextField edit;
    private int min;
    private int max;
    private int value;
    private Thread spinThread;
    /**
     * One listener only; addActionListener replaces any earlier one.
     */
    private ActionListener listener;

    /** Only fires action listener when value changes */
    public DSpin() {
        super(null);
        edit = new TextField("0", 4);
        add(edit);
        up = new DSpinButton(this, null, DToolkit.t.getSpinUpImage());
        down = new DSpinButton(this, null, DToolkit.t.getSpinDownImage());
        add(up);
        add(down);
        edit.addFocusListener(this);
    }

    public void addActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public Dimension getPreferredSize() {
        Dimension prefSize = new Dimension(edit.getPreferredSize());
        Dimension prefSpSize = up.getPreferredSize();
        prefSize.width += prefSpSize.width;
        return prefSize;
    }

    public void doLayout() {
        Dimension size = getSize();
        Dimension prefSpSize = up.getPreferredSize();
        // The field takes the width left of the arrow column. Each arrow is size.height / 2 high,
        // so at height 21 the arrows cover rows 0 to 19.
        edit.setBounds(0, 0, size.width - prefSpSize.width, size.height);
        up.setBounds(size.width - prefSpSize.width,
            0, prefSpSize.width, size.height / 2);
        down.setBounds(size.width - prefSpSize.width,
            size.height / 2, prefSpSize.width, size.height / 2);
    }

    public void setSpinBounds(int min, int max) {
        this.min = min;
        this.max = max;
        // min and max start at 0, so until this is called every value clamps to 0. A current value
        // now outside the range is pulled to the nearer bound, e.g. 0 with bounds 1..10 becomes 1.
        if (value < min || value > max) {
            value = checkBounds(value);
            edit.setText(String.valueOf(value));
        }
    }

    public void setValue(int newValue) {
        int boundValue = checkBounds(newValue);
        if (boundValue == value)
            return;
        value = boundValue;
        edit.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    private int checkBounds(int value) {
        if (value < min)
            value = min;
        else if (value > max)
            value = max;
        return value;
    }

    private void spinBegin(DSpinButton d) {
        // The first step happens at once on the press and the thread only adds the repeats. While
        // a thread is already running, no second one is started.
        spinAction(d == up);
        if (spinThread != null)
            return;
        spinThread = new Thread(this);
        spinThread.start();
    }

    private void spinAction(boolean up) {
        int newValue = value;
        if (up)
            newValue++;
        else
            newValue--;
        newValue = checkBounds(newValue);
        // At a bound the clamp gives back the old value, so holding an arrow there neither
        // rewrites the text nor fires the listener.
        if (newValue == value)
            return;
        value = newValue;
        edit.setText(String.valueOf(newValue));
        if (listener != null)
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        int newValue;
        try {
            newValue = Integer.parseInt(edit.getText());
        }
        catch (NumberFormatException ne) {
            // Text that is not an integer is read as 0 and then clamped, so the field shows a
            // number again.
            newValue = 0;
        }
        int boundValue = checkBounds(newValue);
        // The text is rewritten only when clamping changed the number; the listener fires only
        // when the stored value differs.
        if (boundValue != newValue)
            edit.setText(String.valueOf(boundValue));
        if (boundValue == value)
            return;
        value = boundValue;
        if (listener != null)
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
    }

    public void run() {
        try {
            synchronized (this) {
                wait(500);
            }
            // Each pass steps toward whichever arrow is still held with the pointer over it;
            // releasing or leaving ends the loop.
            while (true) {
                if (up.mousePressed && up.mouseEntered)
                    spinAction(true);
                else if (down.mousePressed && down.mouseEntered)
                    spinAction(false);
                else
                    break;
                synchronized (this) {
                    wait(100);
                }
            }
        }
        catch (InterruptedException e) {
        }
        // Clearing the field lets the next press start a new thread.
        spinThread = null;
    }

    private static class DSpinButton extends DButton {

        private final DSpin owner;

        public DSpinButton(DSpin owner, String label, Image img) {
            super(label, img);
            this.owner = owner;
        }

        public void mousePressed(MouseEvent e) {
            // The step and thread start come before the button's own press handling; the thread
            // reads the button's flags only after its 500 ms wait.
            owner.spinBegin(this);
            super.mousePressed(e);
        }

    }

}
