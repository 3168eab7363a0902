/*
 * Checks the toolkit-neutral UI interfaces on each front end. A combo box built by AwtUi must keep
 * the index set last, and the Swing message and confirm dialogs must carry the given title. Each
 * dialog is posted to the event thread, so the test thread stays free to find and close it with
 * closeDialog.
 */
package com.lanmevex.dfcx.uiswitch;

import static org.junit.Assert.assertEquals;

import com.lanmevex.dfcx.uiswitch.awt.AwtUi;
import com.lanmevex.dfcx.uiswitch.swing.SwingUi;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;

import org.junit.Test;

/** The toolkit-neutral widgets on both front ends. Needs a display (Xvfb in CI). */
public class UiSwitchTest {

	@Test
	public void awtComboBoxSelectsFirstEntryByIndex() {
		UiComboBox cb = new AwtUi().newComboBox();
		cb.addItem("Classic");
		cb.addItem("Tabbed");
		// Moving to 1 first means the assertion sees a move back to 0, not just whatever selection
		// the box started with.
		cb.setSelectedIndex(1);
		cb.setSelectedIndex(0);
		assertEquals(0, cb.getSelectedIndex());
	}

	@Test
	public void swingDialogsShowTitleInTitleBar() throws Exception {
		final SwingUi ui = new SwingUi();
		final UiFrame f = ui.newFrame();
		// invokeLater rather than invokeAndWait, so this thread does not wait for the dialog call
		// to return before it looks for the dialog.
		EventQueue.invokeLater(() -> ui.showMessageDialog(f, "Title", "Message", 1));
		assertEquals("Title", closeDialog());
		EventQueue.invokeLater(() -> ui.showConfirmDialog(f, "Title", "Message", 0));
		assertEquals("Title", closeDialog());
	}

	/** Waits for the showing dialog, closes it and returns its title. */
	private static String closeDialog() throws Exception {
		// Polls up to 200 times with a 50 ms pause, about ten seconds, for any showing Dialog. A
		// null result means none appeared, and the caller's assertEquals then fails.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) {
					String title = ((Dialog) w).getTitle();
					EventQueue.invokeAndWait(w::dispose);
					return title;
				}
			Thread.sleep(50);
		}
		return null;
	}
}
