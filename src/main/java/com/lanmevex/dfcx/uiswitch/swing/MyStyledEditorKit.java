/*
 * Editor kit whose view factory builds MyParagraphView for paragraph elements and passes every
 * other element to a standard StyledEditorKit factory, which lets per-paragraph backgrounds be
 * painted. Both factories are static and shared by all kit instances.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

class MyStyledEditorKit extends StyledEditorKit {


    private final static ViewFactory styledEditorKitFactory =
            (new StyledEditorKit()).getViewFactory();
    private final static ViewFactory defaultFactory =
            new ExtendedStyledViewFactory();
    
    
    /**
     * Returns a new kit instead of a field copy; the kit holds no per-instance state.
     */
    public Object clone() {
    return new MyStyledEditorKit();
    }
    

    public ViewFactory getViewFactory() {
    return defaultFactory;
    }
    

    static class ExtendedStyledViewFactory implements ViewFactory {
    
    /**
     * A null element name, or any name other than a paragraph, falls through to the standard
     * factory.
     */
    public View create(Element elem) {
        String kind = elem.getName();
        if (kind != null) {
                if (kind.equals(AbstractDocument.ParagraphElementName)) {
                return new MyParagraphView(elem);
            }
        }
        
        // default to text display
        return styledEditorKitFactory.create(elem);
    }
    
    }
}
