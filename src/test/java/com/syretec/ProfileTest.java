/*
 * Tests the profile lifecycle: the New Profile dialog on the first start, how later starts pick a
 * profile (stored default, -p NAME, or the chooser), and Menu > Profile add, switch and remove.
 * newProfile types a name into the dialog's only text field and presses OK, and other test classes
 * use it to get past the first start. Each test begins in an empty program folder, and tearDown
 * stops the program.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Test;

/** Profiles: the first start, later starts, and Menu > Profile (window tests, under Xvfb). */
public class ProfileTest
{
  @After
  public void tearDown() throws Exception
  {
    Run.stop();
  }

  static void newProfile(String name) throws Exception
  {
    Window w = Run.window("New Profile");
    // The first JTextField found in the dialog is the name field.
    Run.edt(() -> Run.find(w,JTextField.class,null).setText(name));
    Run.press(w,"OK");
  }

  @Test
  public void firstStartRefusesEmptyNameThenOpensMainWindow() throws Exception
  {
    Run.newDir();
    Run.start();
    newProfile("");
    // Run.message dismisses the refusal, and the next newProfile waits for the New Profile dialog
    // to show again.
    assertEquals("Profile name is required.",Run.message());
    newProfile("Jan");
    Run.main();
    // A profile lives in users/<name>/profile.ini under the program folder.
    assertTrue(new File(Run.dir,"users/Jan/profile.ini").isFile());
  }

  @Test
  public void laterStartsOpenStoredProfileChooserOrOption() throws Exception
  {
    Run.newDir();
    Run.start();
    newProfile("Jan");
    Run.main();
    Run.stop();

    // the stored default profile opens with no dialog
    Run.start();
    Run.main();
    assertEquals("Jan",Manager.profile.getName());
    assertFalse(Run.showing("Choose Profile"));
    Run.stop();

    // -p NAME
    new File(Run.dir,"users/Ola").mkdirs();
    // A copy of Jan's profile.ini is enough for Ola to be started by name.
    java.nio.file.Files.copy(new File(Run.dir,"users/Jan/profile.ini").toPath(),new File(Run.dir,"users/Ola/profile.ini").toPath());
    Run.start("-p","Ola");
    Run.main();
    assertEquals("Ola",Manager.profile.getName());
    Run.stop();

    // no stored default: the chooser
    new File(Run.dir,"syretec.ini").delete();
    Run.start();
    Window w = Run.window("Choose Profile");
    Run.edt(() -> Run.find(w,JComboBox.class,null).setSelectedItem("Jan"));
    Run.press(w,"OK");
    // OK is clicked later, so the test polls until the main window has loaded Jan.
    Run.waitFor("Jan",() -> Manager.man.mainbox!=null && "Jan".equals(Manager.profile.getName()));
  }


  @Test
  public void profileMenuAddsSwitchesAndRemoves() throws Exception
  {
    Run.newDir();
    Run.start();
    newProfile("Jan");
    Run.menu(Run.main(),"Menu","Profile","Add New");
    newProfile("jan");
    // "jan" is refused though only "Jan" exists, so names are compared ignoring case.
    assertEquals("Profile jan already exists.",Run.message());
    newProfile("Ola");
    Run.waitFor("Ola",() -> "Ola".equals(Manager.profile.getName()) && Manager.man.mainbox.frame.isShowing());

    Run.menu(Run.main(),"Menu","Profile","Jan");
    Run.waitFor("Jan",() -> "Jan".equals(Manager.profile.getName()) && Manager.man.mainbox.frame.isShowing());

    // removing asks first; No keeps the profile
    Run.menu(Run.main(),"Menu","Profile","Remove");
    Window c = Run.window(SyreTec.appName);
    Run.press(c,"No");
    Run.waitFor("no",() -> !c.isShowing());
    // Answering No leaves the profile file in place.
    assertTrue(new File(Run.dir,"users/Jan/profile.ini").isFile());
    // a folder linked into the profile: the link goes, not what it points to
    File kept = new File(java.nio.file.Files.createTempDirectory("archive").toFile(),"kept.txt");
    kept.createNewFile();
    kept.deleteOnExit();
    // users/Jan/archive becomes a symbolic link to a temporary folder that holds kept.txt.
    java.nio.file.Files.createSymbolicLink(new File(Run.dir,"users/Jan/archive").toPath(),kept.getParentFile().toPath());
    Run.menu(Run.main(),"Menu","Profile","Remove");
    Run.press(Run.window(SyreTec.appName),"Yes");
    // the removed profile was the default: the chooser offers the one left
    Window w = Run.window("Choose Profile");
    // The whole users/Jan folder is gone once the chooser shows.
    assertFalse(new File(Run.dir,"users/Jan").exists());
    Run.press(w,"OK");
    Run.waitFor("Ola",() -> "Ola".equals(Manager.profile.getName()) && Manager.man.mainbox.frame.isShowing());
    // kept.txt surviving shows the removal deleted the link but did not follow it.
    assertTrue(kept.exists());
  }
}
