/*
 * Checks Menu > Layout, Look and Language and the window geometry kept in the profile, each test
 * driving a fresh program folder and stopping the program afterwards. The tabs helper counts talk
 * tabs and gives 0 when there is no tabbed pane, so one number checks both layouts. The tests
 * restart the program to see that the chosen look, language, frame sizes and split divider are
 * read back at the next start.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import org.junit.After;
import org.junit.Test;

/** Menu > Layout, Look and Language, and the window sizes kept in the profile. */
public class MainWindowTest
{
  @After
  public void tearDown() throws Exception
  {
    Run.stop();
  }

  /** The talk tabs of the main window (none in the classic layout). */
  static int tabs(Window m)
  {
    // find searches depth first and returns null when no JTabbedPane exists, as in the classic
    // layout.
    JTabbedPane p = Run.find(m,JTabbedPane.class,null);
    return p==null?0:p.getTabCount();
  }

  @Test
  public void layoutMovesOpenTalks() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Jan");
    ContactsTest.add("GG","1234","Ala");
    Run.waitFor("Ala",() -> ContactsTest.nicks().equals("Ala"));
    TalkTest.openFromList();
    Window t = Run.window("Ala");
    Window m = Run.main();
    Run.menu(m,"Menu","Layout","Tabbed");
    // In Tabbed, the open talk leaves its own window and becomes the single tab.
    Run.waitFor("tab",() -> !t.isShowing() && tabs(m)==1);
    Run.menu(m,"Menu","Layout","Classic");
    // Back in Classic, the talk must show up again as a window of its own.
    Run.window("Ala");
    Run.waitFor("no tab",() -> tabs(m)==0);
  }

  @Test
  public void lookAndLanguageApplyAndAreKept() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Jan");
    Run.menu(Run.main(),"Menu","Look","Nimbus");
    Run.waitFor("Nimbus",() -> Look.getName().equals("Nimbus"));
    Run.menu(Run.main(),"Menu","Language","Polski");
    javax.swing.JFrame m = (javax.swing.JFrame)Run.main();
    // The first item under Menu reading "Profil" shows that the Polish texts were applied to the
    // menu bar.
    Run.waitFor("Polski",() -> Run.find(m.getJMenuBar(),javax.swing.JMenu.class,"Menu").getItem(0).getText().equals("Profil"));

    // a language file dropped in shows up after Refresh List
    Files.write(new File(Run.dir,"lang/test.txt").toPath(),"lang.language\nTestowy\n".getBytes());
    // The menus are now Polish, so the path uses the Polish names of Language and Refresh List.
    Run.menu(Run.main(),"Menu","Język","Odśwież listę");
    Run.menu(Run.main(),"Menu","Język","Testowy");
    Run.waitFor("Testowy",() -> Manager.lang.getLangAndDial().equals("Testowy"));
    // Testowy translates only lang.language, so the other keys fall back to their English text and
    // "Language" finds the menu again.
    Run.menu(Run.main(),"Menu","Language","Polski");
    Run.stop();
    Run.start();
    Run.main();
    assertEquals("Nimbus",Look.getName());
    assertEquals("Polski",Manager.lang.getLangAndDial());
  }

  @Test
  public void windowSizesAndDividerAreKeptInProfile() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Jan");
    // These bounds apply while the classic layout is on, so they are kept as its size; the later
    // 700x450 is kept as the tabbed one.
    Run.edt(() -> ((Window)Manager.man.mainbox.frame.getComponent()).setBounds(100,50,220,400));
    Run.menu(Run.main(),"Menu","Layout","Tabbed");
    ContactsTest.add("GG","1234","Ala");
    Run.waitFor("Ala",() -> ContactsTest.nicks().equals("Ala"));
    TalkTest.openFromList();
    Window m = Run.main();
    Run.waitFor("tab",() -> tabs(m)==1);
    JSplitPane split = Run.find(m,JSplitPane.class,null);
    Run.edt(() -> { m.setBounds(10,20,700,450); m.validate(); split.setDividerLocation(250); });
    Run.stop();
    // read back from profile.ini at the next start (the frames' places are the X server's
    // business here, with no window manager)
    Run.start();
    Run.main();
    Rectangle classic = new Rectangle(), tabbed = new Rectangle();
    Manager.profile.getBoxLayout(classic,tabbed);
    assertEquals(new Dimension(220,400),classic.getSize());
    assertEquals(new Dimension(700,450),tabbed.getSize());
    // The stored location is 250 less the split's left inset; with an inset of 1 it reads 249.
    assertEquals(250,Manager.profile.getBoxSplitLocation()+split.getInsets().left);
  }
}
