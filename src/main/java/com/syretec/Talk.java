/*
 * Keeps one conversation with a contact: an in-memory list of messages, a TalkPanel shown either
 * in its own TalkFrame window or as a tab of the main box, and, in archivist mode, an HTML copy of
 * the talk on disk. Subclasses supply the transport (sendMsg, isConnected, getPlugin) and the
 * archive path. Incoming text enters through receive and outgoing text through doSendMsg. Both
 * call appendMessage, which adds to the list and extends the file. The fields shown and frame
 * decide which display calls apply: a null frame means tabbed. The newMessage flag drives the icon
 * and status refreshes.
 */
package com.syretec;

import com.syretec.gui.Graph;
import com.syretec.gui.MyAbstractDialog;
import com.syretec.gui.OptionPane;
import com.syretec.gui.TalkFrame;
import com.syretec.gui.TalkPanel;
import com.syretec.plugins.BasePlugin;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.util.DConv;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public abstract class Talk implements StatusListener, Balloons.BalloonAction
{
    /**
     * One chat entry; a null sender marks a message sent by the local user, which saveDocMessage
     * relies on.
     */
    public static class Message
    {
        public Message(Contact sender, Date time, String msg)
        {
            this.sender = sender;
            this.time = time;
            this.msg = msg;
        }
        
        public Contact sender;
        public Date time;
        public String msg;
    }
    
    public Vector messages = new Vector();
    public Contact contact;
    boolean shown;
    /**
     * Stays true until a message is written to the archive, so close can delete a file that never
     * received content.
     */
    protected boolean empty;
    boolean newMessage;
    public String talkPathHtml;
    public TalkFrame frame;
    TalkPanel panel;
    public Rectangle frameBounds;
        
    static String sendHeadClass = "jjsh";
    static String sendTextClass = "jjst";
    static String recHeadClass = "jjrh";
    static String recTextClass = "jjrt";
    /**
     * Closing tags that appendMessage overwrites and rewrites for every new message; it is pure
     * ASCII, so its 16 characters are also 16 UTF-8 bytes.
     */
    static String docEnd = "</body></html>\r\n";
    
    public Talk(Contact contact, boolean openNow)
    {
        this.contact = contact;
        empty = true;
        newMessage = false;
        talkPathHtml = createTalkPathHtml();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = Manager.profile.getTalkFrameWidth();
        int h = Manager.profile.getTalkFrameHeight();
        // Centres the window on the screen, e.g. a 1920x1080 screen and a 400x300 frame give
        // x=760, y=390. validateScreenRect then adjusts the rectangle to the screen.
        frameBounds = new Rectangle((dim.width - w) / 2, (dim.height - h) / 2, w, h);
        MyAbstractDialog.validateScreenRect(frameBounds);
        // The panel must exist before initialShow, which places it in a frame or tab.
        panel = new TalkPanel(this);
        if(openNow)
            initialShow();
    }
    
    protected abstract String createTalkPathHtml();
    
    public abstract boolean isConnected();
    
    public abstract void sendMsg(String msg);
    
    public abstract BasePlugin getPlugin();
    
    private void initialShow()
    {
        if(Manager.profile.getTabbedLayout())
            Manager.man.mainbox.addTab(this);
        else
        {
            frame = new TalkFrame(panel);
            frame.frame.setVisible(true);
            frame.frame.toFront();
        }
        panel.updateSplitLocation();
        panel.updateTabButton();
        // Set before updateStatus, which returns early while shown is false.
        shown = true;
        updateStatus();
    }
    
    public void activate()
    {
        // Clears the unread marker before display, so the refreshed title and icon no longer show
        // it.
        setNewMessage(false);
        if(!shown)
            initialShow();
        if(frame != null)
        {
            frame.frame.setVisible(true);
            frame.frame.toFront();
        }
        else
            Manager.man.mainbox.activateTab(panel);
        onActivate();
    }
    
    public boolean isShowing()
    {
        // True only when the user can actually see the talk: the own window is showing and
        // focused, or, when tabbed, the tab is visible and the main frame is active.
        return shown && (frame != null && frame.frame.isShowing() && frame.frame.isActive() ||
            frame == null && Manager.man.mainbox.isTabVisible(panel) && Manager.man.mainbox.frame.isActive());
    }
    
    public boolean isActive()
    {
        return shown && (frame != null && frame.frame.isActive() ||
            frame == null && Manager.man.mainbox.isTabActive(panel));
    }
    
    public void receive(Date time, String msg)
    {
        Message message = new Message(contact, time, msg);
        appendMessage(message);
        panel.appendMsg(message);
        // Marks the talk unread only when the user is not already looking at it.
        if(!isActive())
            setNewMessage(true);
    }
    
    private static String htmlReplace(String out)
    {
        // '&' is escaped first; doing it later would turn the '&' of the entities added below into
        // '&amp;'.
        out = DConv.replaceAll(out, "&", "&amp;");
        out = DConv.replaceAll(out, "<", "&lt;");
        out = DConv.replaceAll(out, ">", "&gt;");
        // Keeps runs of spaces visible in HTML, e.g. four spaces become '&nbsp; &nbsp; '.
        out = DConv.replaceAll(out, "  ", "&nbsp; ");
        // Dropping '\r' before converting '\n' makes a CRLF pair yield a single <br>.
        out = DConv.replaceAll(out, "\r", "");
        out = DConv.replaceAll(out, "\n", "<br>\r\n");
        return out;
    }
    
    private void appendMessage(Message message)
    {
        messages.addElement(message);
        RandomAccessFile raf = null;
        // Without archivist mode the message is only kept in memory, and empty stays true.
        if(Manager.profile.getArchivistMode())
        try
        {
            empty = false;
            raf = new RandomAccessFile(talkPathHtml, "rw");
            // The first message of this talk creates the document head. Later ones seek back over
            // docEnd, e.g. from byte 984 of a 1000-byte file, so the new message replaces the
            // closing tags, which are then written again.
            if(messages.size() == 1)
                saveDocBegin(raf);
            else
                raf.seek(raf.length() - docEnd.length());
            saveDocMessage(raf, message);
            raf.write(DConv.toUTF8Bytes(docEnd));
            raf.close();
        }
        catch(IOException _ex)
        {
            try { if(raf != null) raf.close(); } catch(IOException _ex2) { }
        }
    }
    
    private void saveDocMessage(RandomAccessFile raf, Message message)
        throws IOException
    {
        // Picks the CSS classes and the displayed name from the direction: our own messages use
        // the profile name, received ones the contact's local nick.
        boolean sending = message.sender == null;
        String txtClass = sending ? sendTextClass : recTextClass;
        String headClass = sending ? sendHeadClass : recHeadClass;
        String time = new SimpleDateFormat("H:mm:ss yyyy-MM-dd").format(message.time);
        
        String text = htmlReplace(message.msg);
        String sender = htmlReplace(sending ? Manager.profile.getName() : message.sender.getLocalNick());
        StringBuffer sb = new StringBuffer();
        sb.append("<table width=100% cellspacing=0 cellpadding=1 border=0><tr><td class=").
                append(headClass).append(">").append(sender).append(" (").append(time).append(")</td></tr>\r\n");
        sb.append("<tr><td class=").append(txtClass).append(">").append(text).append("</td></tr></table>\r\n");
        raf.write(DConv.toUTF8Bytes(sb.toString()));
    }

    private void saveDocBegin(RandomAccessFile raf)
        throws IOException
    {
        StringBuffer sb = new StringBuffer();
        // Emits one CSS rule per class, taking colours and font sizes from the profile. Colours
        // are formatted by DConv.toHexString with width 6 for the '#' notation.
        sb.append("<html>\r\n<head>\r\n<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>\r\n<style>\r\n.")
            .append(sendHeadClass).append(" { background-color:#")
            .append(DConv.toHexString(Manager.profile.getUiSendHeadBkColor().getRGB(), 6)).append("; color:#")
            .append(DConv.toHexString(Manager.profile.getUiSendHeadColor().getRGB(), 6))
            .append("; font-family:Helvetica; font-size:").append(String.valueOf(Manager.profile.getUiSendHeadFont().getSize())).append("px; }\r\n")
            .append(".").append(sendTextClass).append(" { background-color:#")
            .append(DConv.toHexString(Manager.profile.getUiSendTextBkColor().getRGB(), 6)).append("; color:#")
            .append(DConv.toHexString(Manager.profile.getUiSendTextColor().getRGB(), 6))
            .append("; font-family:Helvetica; font-size:").append(String.valueOf(Manager.profile.getUiSendTextFont().getSize())).append("px; }\r\n")
            .append(".").append(recHeadClass).append(" { background-color:#")
            .append(DConv.toHexString(Manager.profile.getUiRecHeadBkColor().getRGB(), 6)).append("; color:#")
            .append(DConv.toHexString(Manager.profile.getUiRecHeadColor().getRGB(), 6))
            .append("; font-family:Helvetica; font-size:").append(String.valueOf(Manager.profile.getUiRecHeadFont().getSize())).append("px; }\r\n")
            .append(".").append(recTextClass).append(" { background-color:#")
            .append(DConv.toHexString(Manager.profile.getUiRecTextBkColor().getRGB(), 6)).append("; color:#")
            .append(DConv.toHexString(Manager.profile.getUiRecTextColor().getRGB(), 6))
            .append("; font-family:Helvetica; font-size:").append(String.valueOf(Manager.profile.getUiRecTextFont().getSize())).append("px; }\r\n</style>\r\n</head>\r\n").append("<body>").append("\r\n");
        raf.write(DConv.toUTF8Bytes(sb.toString()));
        sb = new StringBuffer();
        String now = new SimpleDateFormat("H:mm:ss yyyy-MM-dd").format(new Date());
        // The nick is escaped here, after joining with the translated prefix.
        String head = Manager.lang.get("Talk with") + " " + contact.getLocalNick();
        head = htmlReplace(head);
        sb.append("<table width=100% cellspacing=0 cellpadding=10 border=0><tr><td bgcolor=white><h2 align='center'>")
            .append(head).append("</h2>")
            .append("<font face='Arial' size='2'>")
            .append(now).append("<br>")
            .append(contact.getIdentifierDesc())
            .append("</font></td></tr></table><hr noshade size=1>\r\n");
        raf.write(DConv.toUTF8Bytes(sb.toString()));
    }
    
    /**
     * Rewrites a complete document from the in-memory list, independent of the archive file.
     */
    public void save(String path)
    {
        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(path, "rw");
            // Opening in "rw" mode keeps existing bytes, so the file is truncated first to avoid
            // leftover tail content.
            raf.setLength(0);
            saveDocBegin(raf);
            for(int i = 0; i < messages.size(); i++)
            {
                Message message = (Message)messages.elementAt(i);
                saveDocMessage(raf, message);
            }
            raf.write(DConv.toUTF8Bytes(docEnd));
            raf.close();
        }
        catch(IOException _ex)
        {
            try { if(raf != null) raf.close(); } catch(IOException _ex2) { }
            // The warning is parented to whichever window currently hosts the talk.
            OptionPane.showMessageDialog(frame != null ? frame.frame : Manager.man.mainbox.frame,
                Manager.lang.get("Can't save talk to") + " " + path, SyreTec.appName, OptionPane.WARNING_MESSAGE);
        }
    }
    
    public void setNewMessage(boolean value)
    {
        // Skips repeated calls so the UI is refreshed only on a real change.
        if(value == newMessage)
            return;
        newMessage = value;
        updateStatus();
    }
    
    public void onActivate()
    {
        setNewMessage(false);
        // Also drops any pending notification balloon for this talk.
        Manager.man.balloon.removeBalloon(this);
    }

    public void close()
    {
        // Removes an archive file that never received a message.
        if(empty)
            new File(talkPathHtml).delete();
        panel.destroy();
        if(frame != null)
            frame.destroy();
        else
            Manager.man.mainbox.removeTab(panel);
    }
    
    public void doSendMsg(Message msg)
    {
        appendMessage(msg);
        sendMsg(msg.msg);
    }
    
    /**
     * Compares by identity; only the exact Contact object held here gets swapped.
     */
    public void replaceContact(Contact from, Contact to)
    {
        if(contact == from)
        {
            contact = to;
            updateContact(contact);
        }
    }
    
    public void updateContact(Contact other)
    {
        if(other == contact)
            updateStatus();
    }

    public void updateStatus()
    {
        // Nothing to refresh before the panel has been placed in a frame or tab.
        if(!shown)
            return;
        if(frame != null)
            frame.updateContact();
        else
            Manager.man.mainbox.updateTabStatus(this);
        panel.updateContact();
    }
    
    public void switchTab()
    {
        if(frame == null)
            toWindow();
        else
            toTab();
    }

    public void toTab()
    {
        if(frame == null || !shown)
            return;
        // Records the window bounds in frameBounds before the frame is destroyed.
        frameBounds = frame.frame.getBounds();
        // The panel is detached first so destroying the frame leaves it intact for reuse as a tab.
        frame.detachPanel();
        frame.destroy();
        frame = null;
        panel.updateTabButton();
        Manager.man.mainbox.addTab(this);
    }
    
    void toWindow()
    {
        if(frame != null || !shown)
            return;
        // Takes the panel out of the main box before a new frame adopts it; activate then makes
        // the window visible and focused.
        Manager.man.mainbox.removeTab(panel);
        frame = new TalkFrame(panel);
        panel.updateTabButton();
        activate();
    }
    
    public String getTitle()
    {
        return contact.getLocalNick() + " (" + contact.getShortStatusText() + ")";
    }
    
    public String getInfo()
    {
        return contact.getInfo();
    }
    
    public UiImageIcon getIcon()
    {
        return newMessage ? Graph.getIconMessage() : contact.getIcon();
    }
    
    public TalkPanel getPanel()
    {
        return panel;
    }
    
    public boolean isTabbed()
    {
        return frame == null;
    }
    
    public String getBaloonMessage()
    {
        // Text and icon for the notification balloon; clicking it calls doBaloonAction, which
        // opens the talk.
        return Manager.lang.get("Message from") + " " + contact.getLocalNick();
    }
    
    public UiImageIcon getBaloonIcon()
    {
        return Graph.getIconMessage();
    }
    
    public void doBaloonAction()
    {
        activate();
    }
}
