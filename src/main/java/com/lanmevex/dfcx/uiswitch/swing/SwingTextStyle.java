/*
 * Adapts a Swing Style to the toolkit-neutral text style interface by writing each setting
 * straight into the wrapped Style.
 */
package com.lanmevex.dfcx.uiswitch.swing;

import com.lanmevex.dfcx.uiswitch.UiTextStyle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class SwingTextStyle implements UiTextStyle {
	Style style;
	public SwingTextStyle ( Style style ) {
		this.style = style;
	}

	/**
	 * Copies only the family and size, so bold or italic set in the Font is dropped.
	 */
	public void setFont(Font font) {
		StyleConstants.setFontFamily(style, font.getFamily());
		StyleConstants.setFontSize(style, font.getSize());
	}

	public void setTextColor(Color c) {
		StyleConstants.setForeground(style, c);
	}

	public void setBackgroundColor(Color c) {
		StyleConstants.setBackground(style, c);
		SwingTextPane.MyStyleConstants.setParagraphBackground(style, c);
	}
}
