/*
 * ImageIcon that also implements UiImageIcon, so the Swing wrappers can cast it and hand it
 * straight to Swing components.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiImageIcon;

import java.awt.Image;

import javax.swing.ImageIcon;

public class SwingImageIcon extends ImageIcon implements UiImageIcon{

    public SwingImageIcon(Image image) {
        super(image);
    }

    /**
     * ImageIcon loads the image from this file path.
     */
    public SwingImageIcon(String file) {
        super(file);
    }

    
}
