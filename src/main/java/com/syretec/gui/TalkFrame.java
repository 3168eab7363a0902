/*
 * Separate window showing one TalkPanel, taking its bounds, title and icon from panel.talk.
 * Closing the window only hides it; destroy stores the frame size in the profile, disposes the
 * frame and stops language updates. Activating the window notifies the talk, and a language change
 * just refreshes title and icon.
 */
package com.syretec.gui;

import com.syretec.LangListener;
import com.syretec.Manager;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * frame used to contain talk (IM) panel. This is one of the containers;
 * TalkContainer stuff contains another, "tabbed".
 * 
 */
public class TalkFrame implements WindowListener, LangListener {
	public UiFrame frame;
	TalkPanel panel; 
	public TalkFrame(TalkPanel p) {
		frame = UiSwitch.ui.newFrame();
		panel = p;
		Manager.man.addLangListener(this);
		frame.setContentPane(panel.panel);
		// The starting bounds come from the talk, not from the stored profile size.
		frame.setBounds(panel.talk.frameBounds);
		frame.addWindowListener(this);
		updateContact();
	}
	void close() {
		frame.setVisible(false);
	}
	public void destroy() {
		Dimension d = frame.getSize();
		// The size is read before dispose and saved for later talk frames.
		Manager.profile.setTalkFrameSize(d.width,d.height);
		close();
		frame.dispose();
		Manager.man.removeLangListener(this);
	}
	public void windowClosing(WindowEvent e) {
		// Hides only, so the same frame can be shown again; only destroy releases it.
		close();
	}
	public void windowOpened(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowActivated(WindowEvent e) { 
		panel.talk.onActivate();
	}
	public void windowDeactivated(WindowEvent e) { }
	public void updateContact() {
		UiImageIcon icon = panel.talk.getIcon();
		// Without an icon the frame keeps its previous one.
		if (icon!=null) {
			frame.setIconImage(icon.getImage());
		}
		frame.setTitle(panel.talk.getTitle());
	}
	public void updateLang() {
		updateContact();
	}
	public void detachPanel() {
		// Swaps in an empty panel so panel.panel is no longer this frame's content and can be
		// placed elsewhere.
		frame.setContentPane(UiSwitch.ui.newPanel(new BorderLayout()));
	}
}
