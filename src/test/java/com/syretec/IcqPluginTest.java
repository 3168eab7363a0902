/*
 * Drives the running program's ICQ plugin against a local ICQ server that the class starts once
 * and stops after all tests, while the program itself is stopped after each test. The start helper
 * builds a profile folder by hand, with profile.ini holding the ICQ number and the hex of the
 * hashed password plus a contacts file, then starts the program on that profile with -p and waits
 * for its main window. The tests cover a remembered password surviving a restart, exporting
 * contacts without connecting, and the public card being read again after a reconnect.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;

import com.lanmevex.dfcx.util.DConv;
import com.syretec.plugins.icq.IcqPlugin;
import com.syretec.plugins.icq.IcqProfile;
import com.syretec.protocol.oscar.Icq;
import com.syretec.protocol.oscar.IcqSessionTest;
import com.syretec.protocol.oscar.OscarUtil;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The ICQ plugin in the running program, against stubs/IcqServer.java (window test, under Xvfb). */
public class IcqPluginTest
{
  @BeforeClass
  public static void startServer() throws Exception
  {
    IcqSessionTest.startServer();
  }

  @After
  public void stopProgram() throws Exception
  {
    Run.stop();
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    IcqSessionTest.stopServer();
  }

  /** Starts the program with profile NAME of ICQ number UIN, its password remembered, and these contacts. */
  static void start(String name,int uin,String pwd,String contacts) throws Exception
  {
    Run.newDir();
    // The password goes into the file as the hex of OscarUtil.hashPassword, not as the typed text.
    GaduProgramTest.write("users/"+name+"/profile.ini","icq.number="+uin+"\nicq.pwd="+DConv.bytesToHex(OscarUtil.hashPassword(pwd))+"\n");
    GaduProgramTest.write("users/"+name+"/icq.contacts.ini",contacts);
    Run.start("-p",name);
    Run.main();
  }

  @Test
  public void remembersThePasswordAndLogsInAfterARestart() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Kim");
    Run.waitFor("main window",() -> Manager.man.mainbox!=null);
    // what IcqPlugin.newAccount stores from the account dialog
    Run.edt(() -> {
      IcqProfile p = IcqPlugin.plug.plugProfile;
      p.setNumber(1011);
      p.setPassword("pass11");
      p.setRememberPwd(true);
      Manager.profile.saveProfile();
    });
    // Stopping closes the profile, so the second start can only get the number and password back
    // from what saveProfile wrote.
    Run.stop();

    Run.start();
    Run.waitFor("main window",() -> Manager.man.mainbox!=null);
    assertEquals("pass11",IcqPlugin.plug.plugProfile.getPassword());
    Run.edt(() -> IcqPlugin.plug.setStatus(0));
    // Reaching the connected state shows the restored password was accepted by the test server.
    Run.waitFor("ICQ connected",() -> IcqPlugin.plug.isConnected());
  }

  @Test
  public void exportsContactsBeforeLogin() throws Exception
  {
    // a contact stored with its server group, as a previous session left it
    start("Lu",1012,"pass12","contact= icq\n\t.localNick= Bob\n\t..uin= 1002\n\t..ssiGroupId= 1321\n\t..ssiItemId= 77\n");
    File f = new File(Run.dir,"out.clb");
    Run.edt(() -> IcqPlugin.plug.plugProfile.exportContacts(f.getPath()));
    // The exported line names the group General, not the stored ssiGroupId 1321, and ends in CRLF;
    // no login happened, since setStatus was never called.
    assertEquals("General;1002;Bob;2;\r\n",new String(Files.readAllBytes(f.toPath())));
  }

  @Test
  public void publicCardReadAgainAfterReconnecting() throws Exception
  {
    start("Max",1013,"pass13","");
    Run.edt(() -> IcqPlugin.plug.setStatus(Icq.STATUS_ONLINE));
    Run.waitFor("ICQ connected",() -> IcqPlugin.plug.isConnected());
    Run.later(() -> Manager.man.openOptions("icq.public.card"));
    Window w = Run.window("Options");
    // The card counts as read once the field after the "Nick: " label is enabled.
    Run.waitFor("card read",() -> Run.after(w,"Nick: ").isEnabled());
    Run.edt(() -> IcqPlugin.plug.setStatus(Icq.STATUS_OFFLINE));
    // This waits for the session itself to report disconnected, not just for isConnected to turn
    // false.
    Run.waitFor("ICQ disconnected",() -> IcqPlugin.plug.session.isDisconnected());
    Run.edt(() -> IcqPlugin.plug.setStatus(Icq.STATUS_ONLINE));
    Run.waitFor("ICQ connected",() -> IcqPlugin.plug.isConnected());
    Run.edt(() -> Manager.man.openOptions("icq.public.card"));
    // The check reuses w from the first open, so the same Options window has to show the card and
    // enable the field again.
    Run.waitFor("card read again",() -> Run.after(w,"Nick: ").isEnabled());
  }
}
