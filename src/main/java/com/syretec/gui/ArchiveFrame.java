package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.LangListener;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiSplitPane;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextPane;
import com.lanmevex.dfcx.uiswitch.UiTree;
import com.lanmevex.dfcx.uiswitch.UiTreeNode;
import com.lanmevex.dfcx.util.DSortMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Archive viewer: the archived talks of the current profile, by contact and then by date and
 * time, and the selected talk's text. Manager keeps one instance; closing the frame tells
 * Manager, so the next openArchive builds a fresh one.
 */
public class ArchiveFrame implements WindowListener, ItemListener, LangListener {
	/**
	 * One archived talk, the file number_yyyy_MM_dd_H_mm[_n].html that Talk writes. Plugins list
	 * these from their archive folders and fill in user where they know the contact.
	 */
	public static class ArchiveNode {
		/** the contact's number, the first part of the file name */
		public String number;
		/** the contact's nick, or null when the plugin does not know the number */
		public String user;
		String dir;
		String path;
		String text;
		String sortKey;
		/**
		 * A name that does not follow the pattern keeps its file name as text and sorts first.
		 */
		public ArchiveNode(String fileName, String dirPath, boolean html) {
			dir = dirPath;
			path = dirPath + File.separator + fileName;
			String name = html ? fileName.substring(0, fileName.length() - 5) : fileName;
			int i = name.indexOf('_');
			number = i == -1 ? name : name.substring(0, i);
			ParsePosition pp = new ParsePosition(i + 1);
			Date time = new SimpleDateFormat("yyyy'_'MM'_'dd'_'H'_'mm").parse(name, pp);
			// "_n" after the minute numbers the further talks begun in the same minute.
			int n = 0;
			try {
				if (time != null && name.startsWith("_", pp.getIndex()))
					n = Integer.parseInt(name.substring(pp.getIndex() + 1));
			} catch (NumberFormatException e) {}
			if (time == null) {
				text = fileName;
				sortKey = "";
			} else {
				text = new SimpleDateFormat("yyyy-MM-dd H:mm").format(time);
				if (n > 0) text += " (" + (n + 1) + ")";
				// The hour is zero-padded here, so that 9:00 sorts before 10:00.
				sortKey = new SimpleDateFormat("yyyyMMddHHmm").format(time) + (100000 + n);
			}
		}
	}

	public UiFrame frame;
	private UiTree tree;
	private UiTextPane tp;

	public ArchiveFrame() {
		frame = UiSwitch.ui.newFrame();
		Manager.man.addLangListener(this);
		build();
	}

	void build() {
		UiPanel p = UiSwitch.ui.newPanel(new BorderLayout());
		tree = UiSwitch.ui.newTree();
		tree.setRootVisible(false);
		tp = UiSwitch.ui.newTextPane();

		UiSplitPane spl = UiSwitch.ui.newSplitPane(true);
		spl.setLeftComponent(UiSwitch.ui.newScrollPane(tree));
		spl.setRightComponent(UiSwitch.ui.newScrollPane(tp));
		spl.setResizeWeight(0);
		spl.setDividerLocation(200);
		p.add(spl, BorderLayout.CENTER);

		frame.setContentPane(p);
		frame.setIconImage(Manager.man.plugGetStatus().naIcon.getImage());
		frame.addWindowListener(this);
		tree.addItemListener(this);

		buildTree();
		updateLang();

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = new Rectangle((d.width - 640) / 2, (d.height - 480) / 2, 640, 480);
		MyAbstractDialog.validateScreenRect(r);
		frame.setBounds(r);
	}

	/**
	 * Contacts are sorted by their text, case-insensitively; the same number under two plugins
	 * gives two contacts, because their folders differ.
	 */
	private void buildTree() {
		Vector docs = new Vector();
		Manager.man.plugGetArchiveHtmlDocs(docs);
		DSortMap contacts = new DSortMap();
		for (int i = 0; i < docs.size(); i++) {
			ArchiveNode an = (ArchiveNode) docs.elementAt(i);
			String key = contactText(an).toLowerCase() + "\n" + an.dir + "\n" + an.number;
			DSortMap talks = (DSortMap) contacts.get(key);
			if (talks == null) {
				talks = new DSortMap();
				contacts.set(key, talks);
			}
			talks.set(an.sortKey + an.path, an);
		}
		UiTreeNode root = tree.getRoot();
		for (int i = 0; i < contacts.size(); i++) {
			DSortMap talks = (DSortMap) contacts.value(i);
			UiTreeNode cn = UiSwitch.ui.newTreeNode(contactText((ArchiveNode) talks.value(0)), null);
			tree.addNodeTo(cn, root);
			for (int j = 0; j < talks.size(); j++) {
				ArchiveNode an = (ArchiveNode) talks.value(j);
				UiTreeNode tn = UiSwitch.ui.newTreeNode(an.text, an);
				tree.addNodeTo(tn, cn);
				tree.makeVisible(tn);
			}
		}
	}

	private static String contactText(ArchiveNode an) {
		if (an.user == null) return an.number;
		return an.user + " (" + an.number + ")";
	}

	public void go() {
		frame.setVisible(true);
		frame.toFront();
	}

	/**
	 * Hide, unregister, dispose, and let Manager forget this frame; window close and
	 * Manager.closeProfile both end here.
	 */
	public void doClose() {
		frame.setVisible(false);
		Manager.man.removeLangListener(this);
		frame.dispose();
		Manager.man.closeArchive();
	}

	/**
	 * Contact nodes carry no ArchiveNode, so selecting one leaves the shown talk in place.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object o = ((UiTreeNode) e.getItem()).getUserObject();
		if (o instanceof ArchiveNode) {
			try {
				tp.setPage(((ArchiveNode) o).path);
			} catch (IOException ex) {
				tp.setText("");
			}
		}
	}

	public void windowClosing(WindowEvent e) {
		doClose();
	}
	public void windowOpened(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowActivated(WindowEvent e) { }
	public void windowDeactivated(WindowEvent e) { }

	public void updateLang() {
		frame.setTitle(SyreTec.appName + " - " + Manager.lang.get("Archive"));
	}
}
