/*
 * Wraps a JLabel as UiLabel. It keeps no typed field, so each setter casts uic. Icon arguments
 * must be SwingImageIcon instances.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiLabel;

import javax.swing.JLabel;

public class SwingLabel extends UiComponentBase implements UiLabel {
    
    protected SwingLabel() {
        super(new JLabel());
    }
    
    public SwingLabel(String txt, int alignment) {
        // alignment is a SwingConstants horizontal value such as LEFT or CENTER, passed straight
        // to JLabel.
        super(new JLabel(txt, alignment));
    }

    public SwingLabel(UiImageIcon iicon) {
        super(new JLabel((SwingImageIcon) iicon));
    }

    public SwingLabel(String txt, UiImageIcon iicon, int alignment) {
        super(new JLabel(txt, (SwingImageIcon) iicon, alignment));
    }
    
    public void setText(String txt) {
        ((JLabel)uic).setText(txt);
    }

    public void setIcon(UiImageIcon iicon) {
        ((JLabel)uic).setIcon((SwingImageIcon) iicon);
    }

    public void setHorizontalAlignment(int hor) {
        ((JLabel)uic).setHorizontalAlignment(hor);
    }

}
