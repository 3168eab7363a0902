package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiTextField;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Text field that reports every document change to one TextListener and adds the shared key
 * handling.
 */
public class SwingTextField extends SwingTextComponent implements UiTextField, DocumentListener
{
    /**
     * Only one listener is kept; addTextListener replaces it.
     */
    TextListener textListener;

    protected SwingTextField() {
        super(new JTextField());
        ((JTextField) uic).getDocument().addDocumentListener(this);
        ((JTextField) uic).addKeyListener(dummyKeyListener);
    }

    /**
     * The parameter shadows the inherited uic; after super(uic) both refer to the same field
     * object.
     */
    public SwingTextField(JTextField uic) {
        super(uic);
        uic.getDocument().addDocumentListener(this);
        uic.addKeyListener(dummyKeyListener);
    }

    public SwingTextField(int columns) {
        super(new JTextField(columns));
        ((JTextField) uic).getDocument().addDocumentListener(this);
        ((JTextField) uic).addKeyListener(dummyKeyListener);
    }

    public void addTextListener(TextListener l) {
        textListener = l;
    }

    public void changedUpdate(DocumentEvent e) {
        // Insert, remove and attribute changes all become one TEXT_VALUE_CHANGED event whose
        // source is the JTextField, not this wrapper; setText can therefore produce two.
        if (textListener != null) textListener.textValueChanged(new TextEvent(uic, TextEvent.TEXT_VALUE_CHANGED));
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * One stateless instance shared by every text component in this package.
     */
    public static DummyKeyListener dummyKeyListener = new DummyKeyListener();

    /**
     * Adds copy, paste and cut on the key combinations named beside each branch, using the system
     * clipboard.
     */
    static class DummyKeyListener implements KeyListener
    {
        /**
         * Invoked when a key has been pressed.
         * See the class description for {@link KeyEvent} for a definition of 
         * a key pressed event.
         *
         * @param e event details
         */
        public void keyPressed(KeyEvent e) {
            // Sources that are not JTextComponent raise ClassCastException, which is swallowed so
            // the key passes through untouched.
            try {
                JTextComponent textComponent = (JTextComponent) e.getSource();
                int keyCode = e.getKeyCode();
                int modifiersEx = e.getModifiersEx();
                boolean shiftDown = (modifiersEx & InputEvent.SHIFT_DOWN_MASK) != 0;
                boolean ctrlDown = (modifiersEx & InputEvent.CTRL_DOWN_MASK) != 0;
                boolean altDown = (modifiersEx & InputEvent.ALT_DOWN_MASK) != 0;
                // Each combination requires exactly its listed state of Shift, Ctrl and Alt; Meta
                // and other modifiers are not checked.
                if (keyCode == KeyEvent.VK_INSERT && shiftDown == false && ctrlDown && altDown == false) // Ctrl - Einfg
                {
                    textComponent.copy();
                    // Consumed so the component's own bindings do not act on the same key.
                    e.consume();
                } else if (keyCode == KeyEvent.VK_INSERT && shiftDown && ctrlDown == false && altDown == false) // Shift - Einfg
                {
                    textComponent.paste();
                    e.consume();
                } else if (keyCode == KeyEvent.VK_DELETE && shiftDown && ctrlDown == false && altDown == false) // Shift - Del
                {
                    textComponent.cut();
                    e.consume();
                }
            } catch (ClassCastException e1) {
            }
        }

        /**
         * Invoked when a key has been released.
         * See the class description for {@link KeyEvent} for a definition of 
         * a key released event.
         *
         * @param e event details
         */
        public void keyReleased(KeyEvent e) {
        }

        /**
         * Invoked when a key has been typed.
         * See the class description for {@link KeyEvent} for a definition of 
         * a key typed event.
         *
         * @param e event details
         */
        public void keyTyped(KeyEvent e) {
        }
    }
}
