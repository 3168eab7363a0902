/*
 * Runs the whole program on the AWT front end against a temporary profile folder. It sets the
 * static SyreTec globals, installs the AWT UI, writes a profile with one GG contact and copies the
 * default emoticon set. It then starts the app on the event thread, opens a talk with that contact
 * and feeds it one incoming message. The DTextPane item list is read to check text, styles and the
 * emoticon image, and the send-on-Enter toggle is then clicked with synthetic mouse events. All
 * globals are set before Manager.startApp runs.
 */
package com.lanmevex.dfcx.wings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.util.DLog;
import com.lanmevex.dfcx.util.DMainParams;
import com.lanmevex.dfcx.util.config.DMapConfig;
import com.syretec.Contact;
import com.syretec.Manager;
import com.syretec.SyreTec;
import com.syretec.Talk;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program started on the AWT front end with a profile holding one GG contact: a talk is opened,
 * a message comes in, the send-on-Enter toggle is clicked. Needs a display (Xvfb in CI).
 */
public class AwtTalkTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void talkPaneHoldsTheMessageWithStylesAndEmoticons() throws Exception {
		File dir = tmp.newFolder();
		SyreTec.startPath = dir.getPath() + File.separator;
		SyreTec.config = new DMapConfig();
		SyreTec.params = new DMainParams("debug;awt;swing;talktest;no-double-buffering", "p;log-file");
		SyreTec.params.procArgs(new String[] {"-p", "t"});
		SyreTec.log = new DLog(DLog.NORMAL);
		// UiSwitch.ui is a static. Clearing it before installUi(true, false) keeps a front end
		// left by another test in the same JVM from carrying over.
		UiSwitch.ui = null;
		UiSwitch.installUi(true, false);
		write(dir, "users/t/profile.ini", "look= AWT\r\nlang= English\r\n");
		write(dir, "users/t/gg.contacts.ini", ";;Ala;Ala;;;1234;\r\n");
		new File(dir, "emots/default").mkdirs();
		String[] emots = {"emots.txt", "blank.gif", "blank_a.gif"};
		// The source is emots/default relative to the working directory, so the test must run from
		// the project root.
		for (int i = 0; i < emots.length; i++)
			Files.copy(new File("emots/default", emots[i]).toPath(), new File(dir, "emots/default/" + emots[i]).toPath());

		final Date time = new Date(1714550400000L);
		final Talk[] talk = new Talk[1];
		// Start-up, opening the talk and receiving the message all run inside one invokeAndWait,
		// so the pane already holds its items when it returns. The talk is passed out through a
		// one-element array because the anonymous class can only capture final locals.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Manager.startApp();
				Contact c = (Contact) Manager.profile.contacts.elementAt(0);
				Manager.man.openTalk(c);
				talk[0] = Manager.man.talkForMsg(c);
				talk[0].receive(time, "hi :) there");
			}
		});
		Container frame = (Container) talk[0].frame.frame.getComponent();
		Vector panes = new Vector();
		find(frame, DTextPane.class, panes);
		DTextPane pane = null;
		// Only a DTextPane whose parent is a DScrollPane is taken; if several match, the last one
		// found wins.
		for (int i = 0; i < panes.size(); i++)
			if (((Component) panes.elementAt(i)).getParent() instanceof DScrollPane)
				pane = (DTextPane) panes.elementAt(i);

		// The header comes first; the message is its last five pieces.
		Vector items = pane.items;
		int n = items.size();
		String nick = talk[0].contact.getLocalNick();
		String head = nick + " (" + new java.text.SimpleDateFormat("H:mm:ss yyyy-MM-dd").format(time) + ")\n";
		StringBuffer shown = new StringBuffer();
		// The message takes five items: the header, the text before the emoticon, the emoticon,
		// the text after it and the closing line break. Icon items are bracketed, so the expected
		// string shows which piece is an image, e.g. [:)].
		for (int i = n - 5; i < n; i++) {
			DTextPane.Item item = (DTextPane.Item) items.elementAt(i);
			shown.append(item.icon != null ? "[" + item.text + "]" : item.text).append('|');
		}
		assertEquals(head + "|hi |[:)]| there|\n|", shown.toString());
		DTextPane.Item headItem = (DTextPane.Item) items.elementAt(n - 5);
		DTextPane.Item icon = (DTextPane.Item) items.elementAt(n - 3);
		assertEquals(Manager.profile.getUiRecHeadBkColor(), headItem.style.backgroundColor);
		assertEquals(Manager.profile.getUiRecHeadFont(), headItem.style.font);
		assertEquals(Manager.profile.getUiRecTextColor(), icon.style.textColor);
		// The emoticon item carries its loaded image, asserted here to be 16 pixels wide.
		assertEquals(16, icon.icon.getWidth(null));

		// One click on the send-on-Enter toggle turns the option on.
		Vector toggles = new Vector();
		find(frame, DToggleButton.class, toggles);
		// The first DToggleButton found in the frame's tree is taken as the send-on-Enter toggle.
		final DToggleButton enter = (DToggleButton) toggles.elementAt(0);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Entered, pressed and released are dispatched in that order, like a real click,
				// and this sequence must toggle the button on.
				int[] ids = {MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED};
				for (int i = 0; i < ids.length; i++)
					enter.dispatchEvent(new MouseEvent(enter, ids[i], 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertTrue(enter.isSelected());
		assertTrue(Manager.profile.getSendOnEnter());
		// Every frame is disposed, so no window of this run stays open for later tests in the JVM.
		Frame[] fs = Frame.getFrames();
		for (int i = 0; i < fs.length; i++)
			fs[i].dispose();
	}

	private static void find(Container c, Class cl, Vector found) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cl.isInstance(cs[i]))
				found.addElement(cs[i]);
			if (cs[i] instanceof Container)
				find((Container) cs[i], cl, found);
		}
	}

	private static void write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
