/*
 * Wraps a JToggleButton behind the toggle button interface; every method casts the stored
 * component back to JToggleButton and forwards the call.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiComponentBase;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiToggleButton;

import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class SwingToggleButton extends UiComponentBase implements UiToggleButton {
	/**
	 * The icon must be a SwingImageIcon or null; any other implementation fails the cast with a
	 * ClassCastException before the button is built.
	 */
	public SwingToggleButton(String text, UiImageIcon icon) {
		super( new JToggleButton( text, (SwingImageIcon) icon ) );
	}
	public SwingToggleButton(UiImageIcon icon) {
		super( new JToggleButton( (SwingImageIcon) icon ) );
	}
	@Override public void addActionListener(ActionListener listener) {
		((JToggleButton)uic).addActionListener( listener );
	}
	
	@Override public void setSelected(boolean b) {
		((JToggleButton)uic).setSelected( b );
	}
	
	@Override public boolean isSelected() {
		return ((JToggleButton)uic).isSelected();			
	}
	
	//specific
	public void setToolTipText(String text) {
		((JToggleButton)uic).setToolTipText( text );
	}
}
