package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;
import com.lanmevex.dfcx.uiswitch.UiTextComponent;

import javax.swing.text.JTextComponent;

/**
 * Base for text wrappers; uic must be a JTextComponent, since every method casts it.
 */
public class SwingTextComponent extends UiComponentBase implements UiTextComponent
{
    protected SwingTextComponent(JTextComponent tc) {
        super(tc);
    }

    public void setEditable(boolean b) {
        ((JTextComponent) uic).setEditable(b);
    }

    public void setText(String s) {
        ((JTextComponent) uic).setText(s);
    }

    public String getText() {
        return ((JTextComponent) uic).getText();
    }

    /**
     * Replaces the currently selected content of the editor with the
     * specified text.  If there is no selection then the content will
     * be inserted at the current caret position.  If there is no replacement
     * text either, then the current selection (if any) will be removed.
     *
     * @param content the content to replace the selection with.
     */
    public void replaceSelection(String content) {
        ((JTextComponent) uic).replaceSelection(content);
    }

}
