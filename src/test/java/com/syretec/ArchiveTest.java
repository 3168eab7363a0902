/*
 * Builds a profile folder with two GG archive files for a known contact and one ICQ archive for a
 * number not on the list. It then creates the Manager, its plugins and the profile on the event
 * thread and opens the archive frame. The test reads the tree rows, selects one talk and polls the
 * text pane until that talk's text appears. Finally it closes the frame and checks that a second
 * openArchive builds a new one.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.swing.SwingTreeNode;
import com.lanmevex.dfcx.util.DLog;
import com.lanmevex.dfcx.util.DMainParams;
import com.lanmevex.dfcx.util.config.DMapConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Archive files in a profile folder, listed by both plugins through Manager.plugGetArchiveHtmlDocs
 * into the archive frame that Manager.openArchive builds. Needs a display (Xvfb in CI).
 */
public class ArchiveTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void archiveListsTalksByContactThenTimeAndShowsTheSelectedOne() throws Exception {
		File dir = tmp.newFolder();
		SyreTec.startPath = dir.getPath() + File.separator;
		SyreTec.config = new DMapConfig();
		SyreTec.params = new DMainParams("debug;awt;swing;talktest;no-double-buffering", "p;log-file");
		// No -p argument is passed; the profile is built directly on the event thread below.
		SyreTec.params.procArgs(new String[0]);
		SyreTec.log = new DLog(DLog.NORMAL);
		// The Swing front end is installed, so the archive is made of the JTree and JTextPane that
		// the lookups below cast to.
		UiSwitch.installUi(false, true);
		String prof = "users/t/";
		// Ala is a known GG contact; the ICQ number 777 is not on the list.
		write(dir, prof + "gg.contacts.ini", ";;Ala;Ala;;;1234;\r\n");
		write(dir, prof + "archive/gg_html/1234_2024_05_01_10_00.html", "<html><body>later talk</body></html>");
		write(dir, prof + "archive/gg_html/1234_2024_05_01_9_30.html", "<html><body>earlier talk</body></html>");
		write(dir, prof + "archive/icq_html/777_2024_04_01_8_00.html", "<html><body>icq talk</body></html>");

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Manager.man = new Manager();
				Manager.man.loadPlugins();
				// Manager.profile is assigned before every plugin's startProfile and before
				// openArchive, all within this one event-thread task.
				Manager.profile = new Profile("t", "English", "Metal");
				for (int i = 0; i < Manager.man.plugs.length; i++)
					Manager.man.plugs[i].startProfile();
				Manager.man.openArchive();
			}
		});
		Frame f = archiveFrame();
		assertNotNull(f);
		final JTree tree = (JTree) find(f, JTree.class);
		Vector rows = new Vector();
		// getRowCount counts only visible rows, so the five expected rows mean both contact nodes
		// come up expanded.
		for (int i = 0; i < tree.getRowCount(); i++)
			rows.addElement(((SwingTreeNode) tree.getPathForRow(i).getLastPathComponent()).text);
		// The hour is not zero-padded in the file names, yet 9:30 comes before 10:00.
		assertEquals("[777, 2024-04-01 8:00, Ala (1234), 2024-05-01 9:30, 2024-05-01 10:00]", rows.toString());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// In the asserted order, row 0 is the ICQ number, 1 its talk, 2 the GG contact and
				// 3 that contact's 9:30 talk.
				tree.setSelectionRow(3);
			}
		});
		JTextPane tp = (JTextPane) find(f, JTextPane.class);
		String shown = "";
		// The text may fill in after the selection event, so the document is polled up to 50
		// times, 100 ms apart, about five seconds.
		for (int i = 0; i < 50 && shown.indexOf("earlier talk") == -1; i++) {
			Thread.sleep(100);
			shown = tp.getDocument().getText(0, tp.getDocument().getLength());
		}
		assertTrue(shown, shown.indexOf("earlier talk") != -1);

		// Closing the window lets the next open build a new frame.
		final Frame closed = f;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// WINDOW_CLOSING is dispatched as a click on the close box would send it. The
				// openArchive in the same event-thread task must then build a new frame instead of
				// reusing the closed one.
				closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
				Manager.man.openArchive();
			}
		});
		assertFalse(closed.isDisplayable());
		f = archiveFrame();
		assertNotNull(f);
		assertNotSame(closed, f);
		f.dispose();
	}

	/**
	 * A frame matches only by title and showing state, so a closed earlier archive frame is not
	 * returned.
	 */
	private static Frame archiveFrame() {
		Frame[] fs = Frame.getFrames();
		for (int i = 0; i < fs.length; i++)
			if (fs[i].isShowing() && (SyreTec.appName + " - Archive").equals(fs[i].getTitle()))
				return fs[i];
		return null;
	}

	/**
	 * Depth-first search that returns the first component of the class, or null if there is none.
	 */
	private static Component find(Container c, Class cl) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cl.isInstance(cs[i])) return cs[i];
			if (cs[i] instanceof Container) {
				Component r = find((Container) cs[i], cl);
				if (r != null) return r;
			}
		}
		return null;
	}

	private static void write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(text.getBytes("UTF-8"));
		fos.close();
	}
}
