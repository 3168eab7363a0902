package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiTextPane;
import com.lanmevex.dfcx.uiswitch.UiTextStyle;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Read-only styled text pane that content is appended to with optional styles and icons.
 */
public class SwingTextPane extends UiComponentBase implements UiTextPane
{
    /**
     * Set after super(...) returns, so uic is already the JTextPane.
     */
    JTextPane textPane = (JTextPane) uic;
    private StyledDocument doc;

    protected SwingTextPane() {
        super(new JTextPane());
        textPane.addKeyListener(SwingTextField.dummyKeyListener);
        // Setting the editor kit installs a new document, so doc must be read after this line.
        textPane.setEditorKit(new MyStyledEditorKit());
        doc = textPane.getStyledDocument();
        // Blocks user edits only; appendText and appendIcon write to the document directly and
        // still work.
        textPane.setEditable(false);
    }

    /**
     * IOException from loading propagates; a malformed file URL is ignored and the page is left
     * unchanged.
     */
    public void setPage(String fileName) throws IOException {
        try {
            File file = new File(fileName);
            URL url = file.toURL();
            textPane.setPage(url);
        } catch (MalformedURLException ex) {
        }
    }

    public UiTextStyle addStyle() {
        // Each call creates a new unnamed style with no parent.
        return new SwingTextStyle(textPane.addStyle(null, null));
    }

    /**
     * Appends at the end; a null style inserts the text without attributes and skips paragraph
     * styling.
     */
    public void appendText(String text, UiTextStyle msgStyle) {
        try {
            int len = doc.getLength();
            Style style = null;
            if (msgStyle != null) style = ((SwingTextStyle) msgStyle).style;
            doc.insertString(len, text, style);
            // Covers the inserted run plus one, so the paragraph holding the end is styled too:
            // length 10 plus 5 characters gives offset 10, length 6; false merges rather than
            // replaces attributes.
            if (style != null)
                doc.setParagraphAttributes(len, doc.getLength() - len + 1, style, false);
        } catch (BadLocationException e) {
        }
    }

    /**
     * icon must not be null; the inserted text carries the icon attribute and is drawn as the
     * icon.
     */
    public void appendIcon(UiImageIcon icon, String text, UiTextStyle msgStyle) {
        try {
            int len = doc.getLength();
            Style style = null;
            if (msgStyle != null) style = ((SwingTextStyle) msgStyle).style;
            SimpleAttributeSet aset = new SimpleAttributeSet();
            // Copies the style into a fresh set so adding the icon leaves the shared style
            // unchanged.
            if (style != null) aset.addAttributes(style);
            StyleConstants.setIcon(aset, new ImageIcon(icon.getImage()));
            doc.insertString(len, text, aset);
            if (style != null)
                doc.setParagraphAttributes(len, doc.getLength() - len + 1, style, false);
        } catch (BadLocationException e) {
        }
    }

    /**
     * Replaces the whole content of the text pane with the specified text.
     *
     * @param t the new text to be set
     */
    public void setText(String t) {
        textPane.setText(t);
    }

    /**
     * toEnd false moves to offset 0; toEnd true moves to the current length, for example 250 in a
     * 250-character document.
     */
    public void scrollToVisible(boolean toEnd) {
        try {
            int pos = toEnd ? doc.getLength() : 0;
            Rectangle rect = textPane.modelToView(pos);
            // modelToView can return null before the pane is laid out; the caret is still moved.
            if (rect != null) textPane.scrollRectToVisible(rect);
            textPane.setCaretPosition(pos);
        } catch (BadLocationException e) {
        }
    }

    /**
     * Attribute keys for paragraph background colour; keys are matched by identity, so the single
     * ParagraphBackground instance must be used.
     */
    static class MyStyleConstants
    {

        /**
         * The name of the constant.
         */
        protected String name;

        /**
         * Constructs a <code>MyStyleConstants</code> object.
         *
         * @param name the string to return for toString, identifying this
         *             attribute key
         */
        public MyStyleConstants(String name) {
            this.name = name;
        }

        /**
         * Converts the attribute to a human-readable string.
         *
         * @return the string representation
         */
        public String toString() {
            return name;
        }

        /**
         * Set the background color the paragraph. This is a possible key
         * to be used in an AttributeSet.
         */
        public static void setParagraphBackground(MutableAttributeSet a, Color bg) {
            a.addAttribute(ParagraphBackground, bg);
        }

        /**
         * Get the color of the paragraph. This is a possible key
         * to be used in an AttributeSet.
         */
        public static Color getParagraphBackground(AttributeSet a) {
            return (Color) a.getAttribute(ParagraphBackground);
        }

        /**
         * The background color of the paragraph.
         *
         * @see MyStyleConstants#getParagraphBackground
         * @see MyStyleConstants#setParagraphBackground
         */
        public static final Object ParagraphBackground = MyParagraphConstants.ParagraphBackground;

        /**
         * Marked as a paragraph attribute so documents treat the key as paragraph-level.
         */
        public static class MyParagraphConstants extends MyStyleConstants implements AttributeSet.ParagraphAttribute
        {

            /**
             * Constructs a <code>MyParagraphConstants</code> object.
             *
             * @param name the string to return for toString, identifying this
             *             attribute key
             */
            private MyParagraphConstants(String name) {
                super(name);
            }

            /**
             * The private constructor keeps this the only instance of the key.
             */
            public static final Object ParagraphBackground = new MyParagraphConstants("ParagraphBackground");
        }
    }
}
