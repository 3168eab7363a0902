/*
 * Shows one conversation: a read-only pane of styled messages, a message box below it in a split
 * pane, a header line with the contact info and tab/close buttons, and a row of action buttons.
 * build creates every widget, registers this object with the Manager for language and option
 * changes, writes the header and squares the small buttons. send turns the typed text into a
 * Talk.Message, appends it via appendMsg and hands it to the Talk. When options change, the Enter
 * toggle is re-synced or, for emoticons, the whole conversation is redrawn from talk.messages.
 * destroy must run when the panel closes, to store the divider position and stop those callbacks.
 */
package com.syretec.gui;

import com.syretec.SyreTec;
import com.syretec.Lang;
import com.syretec.LangListener;
import com.syretec.Manager;
import com.syretec.OptionListener;
import com.syretec.Talk;
import com.syretec.emots.EmotMap;
import com.syretec.emots.EmotString;
import com.lanmevex.dfcx.uiswitch.UiButton;
import com.lanmevex.dfcx.uiswitch.UiConst;
import com.lanmevex.dfcx.uiswitch.UiFileChooser;
import com.lanmevex.dfcx.uiswitch.UiFrame;
import com.lanmevex.dfcx.uiswitch.UiImageIcon;
import com.lanmevex.dfcx.uiswitch.UiPanel;
import com.lanmevex.dfcx.uiswitch.UiScrollPane;
import com.lanmevex.dfcx.uiswitch.UiSplitPane;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.uiswitch.UiTextArea;
import com.lanmevex.dfcx.uiswitch.UiTextPane;
import com.lanmevex.dfcx.uiswitch.UiTextStyle;
import com.lanmevex.dfcx.uiswitch.UiToggleButton;
import com.lanmevex.dfcx.util.DConv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TalkPanel implements LangListener, ActionListener, KeyListener, OptionListener
{
  /**
   * Root container that the owner places in a window or tab.
   */
  public UiPanel         panel;

  /**
   * Conversation pane; all text goes in through appendText or appendIcon with one of the four
   * styles.
   */
  UiTextPane     tTalk;

  /**
   * Header and body styles for sent messages, then for received ones, taken from the profile once
   * in build.
   */
  UiTextStyle    styleSendHead;
  UiTextStyle    styleSendText;
  UiTextStyle    styleRecHead;
  UiTextStyle    styleRecText;

  UiSplitPane    splitPane;
  /**
   * Box where the outgoing message is typed.
   */
  UiTextArea     tMsg;

  UiToggleButton tbEnter;
  UiButton       bSend;
  UiButton       bSave;
  UiButton       bOptions;
  UiButton       bEmots;
  UiButton       bFinish;
  UiButton       bTab;
  
  /**
   * Header line with the contact icon and info text, rebuilt by updateContact.
   */
  UiTextPane         info;

  Talk                   talk;
  /**
   * Save dialog, created on the first save and then reused.
   */
  UiFileChooser       icfc;

  /**
   * Counts sends in "talktest" mode, so that send can mark some of them as coming from the
   * contact.
   */
  int debugSent = 0; //hack: simulacja wiadomosci przychodzacej

  public TalkPanel(Talk _talk)
  {
    panel = UiSwitch.ui.newPanel(new BorderLayout());
    talk  = _talk;
    build();
  }

  /**
   * Order matters: updateLang calls updateContact and updateTabButton, so info and bTab must exist
   * first; headerMsg needs the styles; squareButtons runs after the icons are set.
   */
  public void build()
  {
    UiPanel p;
    //messages
    p         = panel;

    tTalk         = UiSwitch.ui.newTextPane();
    
    styleSendHead = tTalk.addStyle();
    styleSendHead.setFont(          Manager.profile.getUiSendHeadFont()    );
    styleSendHead.setBackgroundColor(Manager.profile.getUiSendHeadBkColor());
    styleSendHead.setTextColor(     Manager.profile.getUiSendHeadColor()   );
    styleSendText = tTalk.addStyle();
    styleSendText.setFont(          Manager.profile.getUiSendTextFont()    );
    styleSendText.setBackgroundColor(Manager.profile.getUiSendTextBkColor());
    styleSendText.setTextColor(     Manager.profile.getUiSendTextColor()   );
    styleRecHead = tTalk.addStyle();
    styleRecHead.setFont(           Manager.profile.getUiRecHeadFont()     );
    styleRecHead.setBackgroundColor(Manager.profile.getUiRecHeadBkColor() );
    styleRecHead.setTextColor(      Manager.profile.getUiRecHeadColor()    );
    styleRecText = tTalk.addStyle();
    styleRecText.setFont(           Manager.profile.getUiRecTextFont()     );
    styleRecText.setBackgroundColor(Manager.profile.getUiRecTextBkColor() );
    styleRecText.setTextColor(      Manager.profile.getUiRecTextColor());

    tMsg  = UiSwitch.ui.newTextArea();
    UiScrollPane sp = UiSwitch.ui.newScrollPane(tMsg);
    sp.setMinimumSize(new Dimension(10,10));
    sp.setHorizontalScrollBarPolicy(UiConst.SCROLLBAR_NEVER);
    sp.setVerticalScrollBarPolicy(UiConst.SCROLLBAR_NEVER);
    UiScrollPane sp2 = UiSwitch.ui.newScrollPane(tTalk);
    sp2.setVerticalScrollBarPolicy(UiConst.SCROLLBAR_ALWAYS);
    sp2.setHorizontalScrollBarPolicy(UiConst.SCROLLBAR_AS_NEEDED);
    splitPane = UiSwitch.ui.newSplitPane(false);
    splitPane.setLeftComponent(sp2);
    splitPane.setRightComponent(sp);
    // A resize weight of 1 gives added height to the conversation pane rather than the message
    // box.
    splitPane.setResizeWeight(1);
    panel.add(splitPane, BorderLayout.CENTER);

    UiPanel ph;
    ph = UiSwitch.ui.newPanel(new GridBagLayout());
    GridBagConstraints uphc = new GridBagConstraints();
    uphc.fill      = GridBagConstraints.BOTH;
    uphc.insets    = new Insets(0,0,1,0);
    uphc.weighty   = 0.0;
    uphc.gridwidth = 1;
    uphc.weightx   = 1.0;
    // The info pane takes all spare width (weightx 1); the two buttons after it get weightx 0 and
    // keep their own size.
    ph.add(info = UiSwitch.ui.newTextPane(), uphc);
    info.setBackground(SystemColor.info);
    info.setFont(Manager.profile.getUiInfoFont());
    info.setText(" ");

    uphc.weightx   = 0.0;
    uphc.fill      = GridBagConstraints.HORIZONTAL;
    uphc.anchor    = GridBagConstraints.NORTH;
    ph.add(bTab = UiSwitch.ui.newButton(Graph.getIconToTabs()), uphc);
    ph.add(bFinish = UiSwitch.ui.newButton(Graph.getIconClose()), uphc);

    panel.add(ph, BorderLayout.NORTH);

    //buttons
    p = UiSwitch.ui.newPanel(new GridBagLayout());
    GridBagConstraints bphc = new GridBagConstraints();
    bphc.fill      = GridBagConstraints.BOTH;
    bphc.weighty   = 0.0;
    bphc.gridwidth = 1;

    // Send gets four times the spare width of each other button, plus 40 pixels of internal
    // padding.
    bphc.weightx = 4.0;
    bphc.insets  = new Insets(2,2,2,2);
    bphc.ipadx   = 40;
    p.add(bSend    = UiSwitch.ui.newButton      (Graph.getIconSend())   , bphc);
    bphc.ipadx   = 0;
    bphc.weightx = 1.0;
    p.add(tbEnter  = UiSwitch.ui.newToggleButton(Graph.getIconEnter())  , bphc);
    p.add(bEmots   = UiSwitch.ui.newButton      (Graph.getIconEmots())  , bphc);
    p.add(bOptions = UiSwitch.ui.newButton      (Graph.getIconOptions()), bphc);
    p.add(bSave    = UiSwitch.ui.newButton      (Graph.getIconSave())   , bphc);
    panel.add(p, BorderLayout.SOUTH);
    
    tbEnter.addActionListener(this);
    bSend.addActionListener(this);
    bSave.addActionListener(this);
    bFinish.addActionListener(this);
    bTab.addActionListener(this);
    tMsg.addKeyListener(this);
    bOptions.addActionListener(this);
    bEmots.addActionListener(this);

    updateLang();
    // Sets the Enter toggle from the profile before the listeners are registered.
    updateOptions(OPTION_TALK);

    Manager.man.addLangListener(this);
    Manager.man.addOptionListener(this);
    
    headerMsg();
    
    squareButtons();
  }

  /**
   * Makes the tab and close buttons square. Each size is first reset to null so the natural size
   * is recomputed, then its width is set to its height.
   */
  private void squareButtons()
  {
    bFinish.setPreferredSize(null);
    Dimension d = new Dimension(bFinish.getPreferredSize());
    d.width = d.height;
    bFinish.setPreferredSize(d);
    
    bFinish.setMinimumSize(null);
    d = new Dimension(bFinish.getMinimumSize());
    d.width = d.height;
    bFinish.setMinimumSize(d);
    
    bTab.setPreferredSize(null);
    d = new Dimension(bTab.getPreferredSize());
    d.width = d.height;
    bTab.setPreferredSize(d);
    
    bTab.setMinimumSize(null);
    d = new Dimension(bTab.getMinimumSize());
    d.width = d.height;
    bTab.setMinimumSize(d);
  }

  /**
   * The profile keeps the message-box height, not the divider position, so the same height returns
   * when the window size differs.
   */
  public void destroy()
  {
    Manager.profile.setTalkSplitLocation(getSplitLocation());
    
    Manager.man.removeLangListener(this);
    Manager.man.removeOptionListener(this);
  }

  private void saveAs()
  {
    // The owner is the main window when the talk is tabbed, else the talk's own frame.
    if(icfc==null) icfc = UiSwitch.ui.newFileChooser(
        talk.isTabbed()?Manager.man.mainbox.frame:talk.frame.frame);
    icfc.setDialogTitle  (Manager.lang.get("Save talk as HTML..."));
    icfc.setFile(talk.talkPathHtml);
    if(icfc.showSaveDialog())
    {
      talk.save(icfc.getFile());
      SyreTec.log.debugPrintln("save talk: "+icfc.getFile());
    }
  }
  
  private UiFrame getOwner()
  {
    return talk.isTabbed()?Manager.man.mainbox.frame:talk.frame.frame;
  }
  
  private void send()
  {
    // The "talktest" parameter lets messages be sent without a connection.
    if(!talk.isConnected() && !SyreTec.params.isSet("talktest"))
    {
      Manager.man.notConnectedWarning(getOwner());
      return;
    }
    
    String msg = tMsg.getText();
    //all new lines to crlf format
    msg = DConv.replaceAll(msg,"\r\n","\n");
    msg = DConv.replaceAll(msg,"\n"  ,"\r\n");
    // A null sender marks the message as our own; appendMsg picks the sent styles and the profile
    // name from it.
    Talk.Message hm = new Talk.Message(null,new Date(),msg);
    if(SyreTec.params.isSet("talktest"))
    {
      // In test mode, sends with counter values 2 and 3, 6 and 7, and so on have (n/2)&1 = 1, so
      // they are shown as coming from the contact.
      if((debugSent++/2&1)!=0) hm.sender = talk.contact;
    }
    // The box is cleared before appending and sending.
    tMsg.setText("");
    appendMsg(hm);
    talk.doSendMsg(hm);
  }

  /**
   * Written in the received-text style; reloadTalk calls this again after clearing the pane.
   */
  public void headerMsg()
  {
    tTalk.setBackground(Color.white);
    String timeString=(new SimpleDateFormat("H:mm:ss yyyy-MM-dd")).format(new Date());
    String nick = Manager.lang.get("Talk with")
            + " "
            + talk.contact.getLocalNick();
    
    tTalk.appendText(nick+"\n"+timeString+"\n"+talk.contact.getIdentifierDesc()+"\n", styleRecText);
  }

  public void appendMsg(Talk.Message hm)
  {
    // A null sender means a local message (see send).
    boolean sender = hm.sender==null;
    UiTextStyle styleHead = sender?styleSendHead:styleRecHead;
    UiTextStyle styleText = sender?styleSendText:styleRecText;
    
    String timeString=(new SimpleDateFormat("H:mm:ss yyyy-MM-dd")).format(hm.time);
    String nick = (sender?Manager.profile.getName():hm.sender.getLocalNick());
    tTalk.appendText(nick+" ("+timeString+")\n", styleHead);
    // Emoticon level 0 shows plain text, 1 shows static icons, and any higher value shows animated
    // ones. Without an emoticon map the text is also shown plain.
    int emotl = Manager.profile.getEmotLevel();
    EmotMap em = null;
    if(emotl > 0) em = talk.getPlugin().getEmotMap();
    if(emotl > 0 && em != null)
    {
      // The message is split into pieces; a piece with no emot is plain text, otherwise its icon
      // is shown along with the piece's text.
      EmotString[] ad = em.createEmotStrings(hm.msg);
      for(int i=0; i<ad.length; i++)
      {
        if(ad[i].emot == null)
        {
          tTalk.appendText(ad[i].text, styleText);
        }
        else
        {
          if(emotl == 1)
          {
            tTalk.appendIcon(ad[i].emot.getIcon(), ad[i].text, styleText);
          }
          else
          {
            tTalk.appendIcon(ad[i].emot.getAniIcon(), ad[i].text, styleText);
          }
        }
      }
      tTalk.appendText("\n", styleText);
    }
    else
    {
      tTalk.appendText(hm.msg + "\n", styleText);
    }
    tTalk.scrollToVisible(true);
  }

  /**
   * Clears the pane and replays the header and every stored message, so a changed emoticon level
   * also applies to earlier messages.
   */
  private void reloadTalk()
  {
    tTalk.setText("");
    headerMsg();
    for(int i=0; i<talk.messages.size(); i++)
    {
      Talk.Message hm = (Talk.Message)talk.messages.elementAt(i);
      appendMsg(hm);
    }
  }

  //==============
  //== ACTIONS ==

  public void actionPerformed(ActionEvent e)
  {
    Object c = e.getSource();
    // The wrappers are compared through getComponent, since the event source is the underlying
    // component.
    if     (c == tbEnter.getComponent() )
    {
      Manager.profile.setSendOnEnter(tbEnter.isSelected());
      // Broadcasts OPTION_TALK so every listener, this panel included, re-reads the setting.
      Manager.man.updateOptions(OPTION_TALK);
    }
    else if(c == bSend.getComponent() ) send();
    else if(c == bSave.getComponent() ) saveAs();
    else if(c == bEmots.getComponent() ) showEmots();
    else if(c == bOptions.getComponent()) Manager.man.openOptions("talk");
    else if(c == bTab.getComponent()) talk.switchTab();
    else if(c == bFinish.getComponent()) Manager.man.closeTalk(talk);
  }
  
  private void showEmots()
  {
    EmotMap em = talk.getPlugin().getEmotMap();
    if(em == null) return;
    EmotWindow ew = new EmotWindow(this, em);
    ew.show(getOwner(), bEmots, 10, 10);
  }

  public void keyPressed(KeyEvent e)
  {
    if(e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // Enter sends when the toggle is on, or when Ctrl is held. Consuming the event keeps the
      // newline out of the box; otherwise Enter inserts one as usual.
      if(tbEnter.isSelected() || (e.getModifiers() & KeyEvent.CTRL_MASK)!=0)
      {
        e.consume();
        send();
      }
    }
  }

  public void keyTyped   (KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  //================
  //== OBSERVERS ==

  public void updateOptions(int type)
  {
    // type is a bit mask, so one call can cover both cases.
    if((type & OPTION_TALK) != 0)
    {
      tbEnter.setSelected(Manager.profile.getSendOnEnter());
    }
    if((type & OPTION_EMOTS) != 0)
    {
      reloadTalk();
    }
  }

  public void updateLang()
  {
    Lang l = Manager.lang;
    bSend   .setToolTipText(l.get("Send"));
    bSend   .setText       (l.get("Send"));
    bOptions.setToolTipText(l.get("Options"));
    bSave   .setToolTipText(l.get("Save talk as HTML..."));
    bFinish .setToolTipText(l.get("Finish talk"));
    tbEnter .setToolTipText(l.get("send on Enter"));
    updateTabButton();
    
    updateContact();
  }
  
  public void updateTabButton()
  {
    Lang l = Manager.lang;
    bTab.setToolTipText(talk.isTabbed()?l.get("To Window"):l.get("To Tab"));
    bTab.setIcon(talk.isTabbed()?Graph.getIconToWindows():Graph.getIconToTabs());
  }
  
  public void updateSplitLocation()
  {
    // Turns the stored message-box height back into a divider position. E.g. height 400, bottom
    // inset 2, divider 5, stored 60 -> 400-2-5-60 = 333.
    splitPane.setDividerLocation(splitPane.getSize().height-splitPane.getInsets().bottom-splitPane.getDividerSize()-Manager.profile.getTalkSplitLocation());
  }
  
  public int getSplitLocation()
  {
    // The inverse of updateSplitLocation: 400-2-5-333 gives back 60.
    return splitPane.getSize().height-splitPane.getInsets().bottom-splitPane.getDividerSize()-splitPane.getDividerLocation();
  }
  
  public void updateContact()
  {
    UiImageIcon ic = talk.getIcon();
    
    // A missing icon is skipped, and only the info text is shown.
    info.setText("");
    if(ic != null) info.appendIcon(ic, " ", null);
    info.appendText(talk.getInfo(), null);
  }
  
  public void insertText(String text)
  {
    // Puts text into the message box in place of the current selection.
    tMsg.replaceSelection(text);
  }
  
  public void updateLook()
  {
    // A new look can change button sizes, so the buttons are squared again.
    squareButtons();
  }
}
