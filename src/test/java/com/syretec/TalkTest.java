package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import org.junit.After;
import org.junit.Test;

/** Talks with the talktest flag: no server is needed to send and show a message. */
public class TalkTest
{
  @After
  public void tearDown() throws Exception
  {
    Run.stop();
  }

  static String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()),"UTF-8");
  }

  /** Double click on the only contact of the list. */
  static void openFromList() throws Exception
  {
    JList list = Run.find(Run.main(),JList.class,null);
    Run.edt(() -> {
      list.setSelectedIndex(0);
      list.dispatchEvent(new MouseEvent(list,MouseEvent.MOUSE_CLICKED,0,0,5,5,2,false,MouseEvent.BUTTON1));
    });
  }

  static void send(Window t,String msg) throws Exception
  {
    Run.edt(() -> Run.find(t,JTextArea.class,null).setText(msg));
    Run.press(t,"Send");
  }

  static String transcript(Window t)
  {
    return Run.find(t,JTextPane.class,null).getText();
  }

  @Test
  public void talkSendsShowsSavesMovesFinishesAndArchivesOnlyWhenOn() throws Exception
  {
    Run.newDir();
    Run.start("-talktest");
    ProfileTest.newProfile("Jan");
    ContactsTest.add("GG","1234","Ala");
    Run.waitFor("Ala",() -> ContactsTest.nicks().equals("Ala"));
    openFromList();
    Window t = Run.window("Ala");
    send(t,"Dzień dobry <b>");
    Run.waitFor("shown",() -> transcript(t).contains("Dzień dobry <b>"));

    File[] arch = new File(Run.dir,"users/Jan/archive/gg_html").listFiles();
    assertEquals(1,arch.length);
    assertTrue(arch[0].getName().startsWith("1234_"));
    assertTrue(read(arch[0]).contains("Dzień dobry &lt;b&gt;"));

    // saved over a longer file: nothing of the old one stays after the talk
    File saved = new File(Run.dir,"talk.html");
    Files.write(saved.toPath(),new byte[20000]);
    Run.pressTip(t,"Save talk as HTML...");
    Run.choose(saved);
    Run.waitFor("saved",() -> saved.length()<20000);
    assertTrue(read(saved).contains("Talk with Ala") && read(saved).contains("Dzień dobry &lt;b&gt;"));
    assertTrue(read(saved).endsWith("</body></html>\r\n"));
    // into a folder that is not there: the user is told
    Run.pressTip(t,"Save talk as HTML...");
    Run.choose(new File(Run.dir,"none/talk.html"));
    assertTrue(Run.message().startsWith("Can't save talk to"));

    // To Tab: the talk moves into the main window; To Window brings it back
    Run.pressTip(t,"To Tab");
    Window m = Run.main();
    Run.waitFor("tab",() -> !t.isShowing() && Run.find(m,JTabbedPane.class,null).getTabCount()==1);
    Run.pressTip(m,"To Window");
    Window t2 = Run.window("Ala");
    assertTrue(transcript(t2).contains("Dzień dobry <b>"));
    Run.pressTip(t2,"Finish talk");
    Run.waitFor("finished",() -> !t2.isShowing());

    // with archiving off a talk leaves no file behind
    Run.edt(() -> Manager.profile.setArchivistMode(false));
    openFromList();
    Window t3 = Run.window("Ala");
    send(t3,"Nie zapisuj");
    Run.waitFor("shown",() -> transcript(t3).contains("Nie zapisuj"));
    Run.pressTip(t3,"Finish talk");
    Run.waitFor("finished",() -> !t3.isShowing());
    assertEquals(1,arch[0].getParentFile().listFiles().length);
  }
}
