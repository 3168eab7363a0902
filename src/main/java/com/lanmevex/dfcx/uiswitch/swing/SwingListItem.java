/*
 * Row entry holding display text, optional icon and caller data; toString yields the text.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import javax.swing.ImageIcon;

class SwingListItem
{
    String text;
    ImageIcon icon;
    Object userData;

    public String toString() {
        return text;
    }
}
