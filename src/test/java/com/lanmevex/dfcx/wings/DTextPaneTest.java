package com.lanmevex.dfcx.wings;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import org.junit.Test;

public class DTextPaneTest {

	/**
	 * "\r\n" is one line break; lines wrap at spaces to the width offered; a word wider than the
	 * line is cut.
	 */
	@Test
	public void linesBreakAtNewlinesAndWrapToTheWidth() {
		DTextPane pane = new DTextPane();
		Font font = new Font("Dialog", Font.PLAIN, 12);
		pane.setFont(font);
		FontMetrics fm = pane.getFontMetrics(font);
		int line = fm.getAscent() + fm.getDescent();
		int gaps = 2 * DTextPane.HGAP;
		pane.appendText("one two\r\nthree", null);
		assertEquals(new Dimension(gaps + fm.stringWidth("one two"), 2 * line + 2 * DTextPane.VGAP),
				pane.getScrollableSize(new Dimension(1000, 0)));
		assertEquals(3 * line + 2 * DTextPane.VGAP,
				pane.getScrollableSize(new Dimension(gaps + fm.stringWidth("one tw"), 0)).height);
		pane.setText("abcdefgh");
		assertEquals(2 * line + 2 * DTextPane.VGAP,
				pane.getScrollableSize(new Dimension(gaps + fm.stringWidth("abcde"), 0)).height);
	}
}
