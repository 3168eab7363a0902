package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syretec.plugins.gadu.GaduContact;
import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.protocol.gadu.GaduPeer;
import com.syretec.protocol.gadu.GaduStandIn;
import com.syretec.protocol.gadu.GaduUtil;
import com.syretec.protocol.gadu.packet.GaduPacket;
import com.syretec.protocol.gadu.packet.GaduPacketIn_notify_reply60;
import com.syretec.protocol.gadu.packet.GaduPacketIn_recv_msg;
import com.syretec.protocol.gadu.packet.GaduPacketOut_send_msg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The program (started as its main starts it, pointed at stubs/GaduServer.java by syretec.ini)
 * as one GG user, a GaduSession as the other. Window tests, under Xvfb.
 */
public class GaduProgramTest
{
  GaduStandIn server;

  @Before
  public void setUp() throws Exception
  {
    server = new GaduStandIn(new String[] {"--account","1001:alpha","--account","1002:beta"});
  }

  @After
  public void tearDown() throws Exception
  {
    Run.stop();
    server.stop();
  }

  /** Starts the program with profile NAME of GG number 1001 and these GG contacts. */
  void start(String name,String contacts) throws Exception
  {
    // A new folder is made on first use or for profile ala. Other profiles reuse the current
    // folder, so a second start within a test sees the files and ini the first left there.
    if(Run.dir==null || name.equals("ala")) Run.newDir();
    writeIni();
    // The password is written in the form GaduUtil.hidePwd produces.
    write("users/"+name+"/profile.ini","gg.number=1001\ngg.pwd="+GaduUtil.hidePwd("alpha")+"\n");
    write("users/"+name+"/gg.contacts.ini",contacts);
    Run.start("-p",name);
    Run.waitFor("main window",() -> Manager.man.mainbox!=null && Manager.man.mainbox.frame.isShowing());
    // Status 2 is set on the event thread, and the next wait returns only once the plugin reports
    // it is connected.
    Run.edt(() -> GaduPlugin.plug.setStatus(2,null));
    Run.waitFor("connected",() -> GaduPlugin.plug.isGaduConnected());
  }

  /** Starts the program with profile NAME that has no GG number yet. */
  void startUnconfigured(String name) throws Exception
  {
    Run.newDir();
    writeIni();
    // The profile has no gg.number, so starting GG leads through setup to registration.
    write("users/"+name+"/profile.ini","gg.seq=51\n");
    Run.start("-p",name);
  }

  /** Points the program at the stand-in. */
  void writeIni() throws Exception
  {
    write("syretec.ini","gg.lru.host=127.0.0.1\ngg.lru.port="+server.ggPort+"\nhttp.proxyHost=127.0.0.1\nhttp.proxyPort="+server.httpPort+"\n");
  }

  static void write(String path,String text) throws Exception
  {
    File f = new File(Run.dir,path);
    f.getParentFile().mkdirs();
    FileOutputStream o = new FileOutputStream(f);
    o.write(text.getBytes("windows-1250"));
    o.close();
  }

  static GaduContact contact(int number)
  {
    return GaduPlugin.plug.plugProfile.getGaduContact(number);
  }

  static boolean shows(Container c,String text)
  {
    // Depth-first search of text components and button labels for a substring; other components
    // count only through their children.
    for(Component k : c.getComponents())
    {
      String t = k instanceof JTextComponent ? ((JTextComponent)k).getText()
        : k instanceof AbstractButton ? ((AbstractButton)k).getText() : null;
      if(t!=null && t.indexOf(text)!=-1) return true;
      if(k instanceof Container && shows((Container)k,text)) return true;
    }
    return false;
  }

  @Test
  public void statusesAndMessagesBothWays() throws Exception
  {
    start("ala",";;;Bob;;;1002;;0;;0;;0;\r\n");
    // The peer logs in as 1002 with 1001 on its notify list, and the first entry of the reply must
    // show the program at status 2.
    GaduPeer bob = new GaduPeer("127.0.0.1",server.ggPort).online(1002,"beta",new int[] {1001},2,null);
    assertEquals(2,((GaduPacketIn_notify_reply60)bob.next(GaduPacket.GG_IN_NOTIFY_REPLY60)).infos[0].status);
    Run.waitFor("Bob available",() -> contact(1002).gadu.status==2);

    // The message is sent before the status change, and the talk opened afterwards must show both.
    bob.s.sendPacket(new GaduPacketOut_send_msg(1001,7,"hello ala"));
    bob.status(5,"at work");
    Run.waitFor("Bob busy",() -> contact(1002).gadu.status==5);
    // the talk opened by the message shows the status Bob has now
    Run.edt(() -> Manager.man.openTalk(contact(1002)));
    // The talk window's title holds the contact's nick and current description.
    Window talk = Run.window("Bob (at work)");
    Run.waitFor("message and status in the talk",() -> shows(talk,"hello ala") && shows(talk,"at work"));

    Run.edt(() -> Manager.man.talkForMsg(contact(1002)).sendMsg("hello bob"));
    GaduPacketIn_recv_msg m = (GaduPacketIn_recv_msg)bob.next(GaduPacket.GG_IN_RECV_MSG);
    assertEquals(1001,m.sender);
    assertEquals("hello bob",m.message);

    // the same number logged in elsewhere: the program is disconnected and shows it
    new GaduPeer("127.0.0.1",server.ggPort).online(1001,"alpha",new int[0],2,null);
    Window main = (Window)Manager.man.mainbox.frame.getComponent();
    Run.waitFor("not available",() -> !GaduPlugin.plug.isGaduConnected() && shows(main,"Not available"));
  }

  @Test
  public void contactListExportedAndImportedIntoOtherProfileThenDeleted() throws Exception
  {
    start("ala",";;;Bob;;;1002;;0;;0;;0;\r\nAnna;Nowak;an;Anna;;;1003;a@example.org;0;;0;;0;\r\n");
    Run.edt(() -> GaduPlugin.plug.exportContactsToServer());
    Run.waitFor("stored",() -> server.line("userlist put 1001") != null);
    Run.stop();

    // The second profile shares the folder and the number 1001, so it imports the list stored
    // above.
    start("ola","");
    Run.edt(() -> GaduPlugin.plug.importContactsFromServer());
    Run.waitFor("imported",() -> contact(1003)!=null && contact(1002)!=null);
    assertEquals("Nowak",contact(1003).gadu.lname);
    assertTrue(new File(Run.dir,"users/ola/gg.contacts.ini").length()>0);

    // Bob's status arrives, and no longer once he is deleted
    GaduPeer bob = new GaduPeer("127.0.0.1",server.ggPort).online(1002,"beta",new int[0],2,null);
    Run.waitFor("Bob available",() -> contact(1002).gadu.status==2);
    Run.edt(() -> Manager.man.removeContact(contact(1002)));
    // The pause comes before the log position is taken, so only lines logged after the removal are
    // checked.
    Thread.sleep(300);
    int before = server.lines.size();
    bob.status(3,null);
    Run.waitFor("status stored",() -> server.line("status 1002 0x3")!=null);
    Thread.sleep(300);
    for(int i=before;i<server.lines.size();i++)
      assertTrue(!((String)server.lines.elementAt(i)).startsWith("push 1002 -> 1001"));
  }

  /** The showing text fields of a window, in the order they are laid out. */
  static java.util.Vector fields(Container c,java.util.Vector v)
  {
    for(Component k : c.getComponents())
    {
      // A showing text field is taken without looking inside it; any other container is searched
      // further.
      if(k instanceof javax.swing.JTextField && k.isShowing()) v.addElement(k);
      else if(k instanceof Container) fields((Container)k,v);
    }
    return v;
  }

  @Test
  public void registerThenPublicCardThenSearchAndContactData() throws Exception
  {
    startUnconfigured("ewa");
    Run.waitFor("main window",() -> Manager.man.mainbox!=null && Manager.man.mainbox.frame.isShowing());
    Window main = (Window)Manager.man.mainbox.frame.getComponent();
    Run.press(main,"Start GG");
    Run.press(Run.window("GG Setup"),"OK");
    Window w = Run.window("GG Register");
    String code = server.line("token ").split(" ")[3];
    java.util.Vector f = fields(w,new java.util.Vector());
    // The first field gets a wrong code first, so OK must be refused with a message before the
    // real code is typed in.
    String[] values = {"WRONG1","ewa@example.org","secret","secret"};
    Run.edt(() -> { for(int i=0;i<4;i++) ((JTextComponent)f.elementAt(i)).setText(values[i]); });
    Run.press(w,"OK");
    assertEquals("Type correct code",Run.message());
    Run.edt(() -> ((JTextComponent)f.elementAt(0)).setText(code));
    Run.press(w,"OK");
    // registered, connected, and the public card opened
    Window card = Run.window("Options");
    Run.waitFor("connected",() -> GaduPlugin.plug.isGaduConnected());
    int number = GaduPlugin.plug.plugProfile.getNumber();
    // The new number must be at least 1000000 and below 1 << 24, which is 16777216.
    assertTrue(number>=1000000 && number<(1<<24));
    // The wait holds until the card has more than two showing fields and the second of them is
    // enabled.
    Run.waitFor("card read",() -> fields(card,new java.util.Vector()).size()>2
      && ((Component)fields(card,new java.util.Vector()).elementAt(1)).isEnabled());
    java.util.Vector cf = fields(card,new java.util.Vector());
    // Field 1 takes the nickname and field 2 the first name, as the stored line checked below
    // shows.
    Run.edt(() -> { ((JTextComponent)cf.elementAt(1)).setText("Ewka"); ((JTextComponent)cf.elementAt(2)).setText("Ewa"); });
    Run.press(card,"OK");
    Run.waitFor("card stored",() -> server.line("pubdir write "+number)!=null);
    assertTrue(server.line("pubdir write "+number).indexOf("firstname=Ewa, nickname=Ewka")!=-1);

    // found by first name by another user, whose contact card then asks for the number
    GaduPeer ala = new GaduPeer("127.0.0.1",server.ggPort).online(1001,"alpha",new int[0],2,null);
    com.syretec.protocol.gadu.GaduUserInfo q = new com.syretec.protocol.gadu.GaduUserInfo();
    q.fname = "Ewa";
    // A directory search by first name from another user must find the new number first, and a
    // search by that number must return the nickname.
    assertEquals(number,ala.pubdir(3,q,0).contacts[0].number);
    q = new com.syretec.protocol.gadu.GaduUserInfo();
    q.number = number;
    assertEquals("Ewka",ala.pubdir(3,q,0).contacts[0].nick);
  }

  @Test
  public void statusChosenBeforeRegisteringIsKept() throws Exception
  {
    startUnconfigured("ida");
    Run.main();
    // Run.later queues the status change without waiting for it, so this thread can go on and
    // press OK in the GG Setup window.
    Run.later(() -> GaduPlugin.plug.setStatus(3,null));
    Run.press(Run.window("GG Setup"),"OK");
    Window w = Run.window("GG Register");
    String[] values = {server.line("token ").split(" ")[3],"ida@example.org","secret","secret"};
    java.util.Vector f = fields(w,new java.util.Vector());
    Run.edt(() -> { for(int i=0;i<4;i++) ((JTextComponent)f.elementAt(i)).setText(values[i]); });
    Run.press(w,"OK");
    Run.waitFor("busy",() -> server.line("status "+GaduPlugin.plug.plugProfile.getNumber()+" 0x3")!=null);
  }
}
