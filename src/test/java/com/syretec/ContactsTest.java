/*
 * Drives the whole program through its menus and dialogs with the Run helpers. Contacts of both
 * networks are added, refused when the name is missing or the number is taken, edited and deleted,
 * then checked after a restart. A second test imports and exports contact files and compares them.
 * Each test starts in a new folder from Run.newDir and creates a profile before using the menus,
 * and tearDown stops the program after every test.
 */
package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syretec.plugins.gadu.GaduPlugin;
import com.syretec.plugins.icq.IcqPlugin;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** Contacts with no server: the contact dialog, import and export, kept across restarts. */
public class ContactsTest
{
  @After
  public void tearDown() throws Exception
  {
    Run.stop();
  }

  /** Menu > Contacts > Add New, on the card of that network. */
  static void add(String net,String number,String display) throws Exception
  {
    // The network is pressed before the number is filled in, because the number label comes from
    // the language table for that network and is awaited until the card shows it.
    Run.menu(Run.main(),"Menu","Contacts","Add New");
    Window w = Run.window("Contact");
    Run.press(w,net);
    Run.waitFor(net,() -> Run.after(w,Manager.lang.get("GG number",net)+": ")!=null);
    Run.fill(w,Manager.lang.get("GG number",net)+": ",number);
    Run.fill(w,"Display: ",display);
    Run.press(w,"OK");
  }

  /** The display names of the profile's contacts, sorted. */
  static String nicks()
  {
    java.util.TreeSet<String> s = new java.util.TreeSet<>();
    for(Contact c : Manager.profile.getContacts()) s.add(c.getLocalNick());
    return String.join(",",s);
  }

  /** Menu > Contacts > Contact Menu on the i-th contact of the list, then its item. */
  static void contactMenu(int i,String item) throws Exception
  {
    Window m = Run.main();
    // The list selection is set on the event thread, since Swing components are meant to be
    // touched only there.
    Run.edt(() -> Run.find(m,javax.swing.JList.class,null).setSelectedIndex(i));
    Run.menu(m,"Menu","Contacts","Contact Menu");
    Run.popup(item);
  }

  @Test
  public void addEditDeleteGaduAndIcqContacts() throws Exception
  {
    Run.newDir();
    Run.start();
    ProfileTest.newProfile("Jan");
    add("GG","1234","");
    // An empty display name is refused with a message and the dialog stays open, so the name is
    // filled in and OK is pressed again.
    assertEquals("Type in displayed name.",Run.message());
    Run.fill(Run.window("Contact"),"Display: ","Ala");
    Run.press(Run.window("Contact"),"OK");
    Run.waitFor("Ala",() -> nicks().equals("Ala"));
    add("GG","1234","Ola");
    // Reusing a number is refused with the owning contact's name, and Cancel closes the dialog
    // without adding anything.
    assertEquals("GG number 1234 belongs to contact Ala",Run.message());
    Run.press(Run.window("Contact"),"Cancel");
    add("ICQ","5678","Ewa");
    Run.waitFor("Ewa",() -> nicks().equals("Ala,Ewa"));
    add("ICQ","5678","Iza");
    assertEquals("ICQ number 5678 belongs to contact Ewa",Run.message());
    Run.press(Run.window("Contact"),"Cancel");

    // edit and delete through the contact's menu
    contactMenu(0,"Edit");
    Run.fill(Run.window("Contact"),"Display: ","Ala M");
    Run.press(Run.window("Contact"),"OK");
    Run.waitFor("Ala M",() -> nicks().equals("Ala M,Ewa"));
    contactMenu(1,"Edit");
    Run.fill(Run.window("Contact"),"Display: ","Ewa K");
    Run.press(Run.window("Contact"),"OK");
    Run.waitFor("Ewa K",() -> nicks().equals("Ala M,Ewa K"));
    add("GG","99","Ida");
    Run.waitFor("Ida",() -> nicks().equals("Ala M,Ewa K,Ida"));
    // After the third GG add, list index 1 holds the contact added last, so that is the one
    // deleted.
    contactMenu(1,"Delete");
    Run.waitFor("deleted",() -> nicks().equals("Ala M,Ewa K"));

    // A restart must read the contacts back from the per-network files in the profile folder.
    Run.stop();
    Run.start();
    Run.main();
    assertEquals("Ala M,Ewa K",nicks());
    assertTrue(new File(Run.dir,"users/Jan/gg.contacts.ini").isFile());
    assertTrue(new File(Run.dir,"users/Jan/icq.contacts.ini").isFile());
  }

  @Test
  public void importAndExportGaduAndIcqFiles() throws Exception
  {
    Run.newDir();
    File gg = new File(Run.dir,"gg.txt"), icq = new File(Run.dir,"icq.clb");
    Files.write(gg.toPath(),";;;Ala;;;1234;;0;;0;;0;\r\n".getBytes());
    Files.write(icq.toPath(),"General;5678;Ewa;2;\r\n".getBytes());
    Run.start();
    ProfileTest.newProfile("Jan");
    Run.menu(Run.main(),"Menu","Contacts","GG Import from file");
    Run.choose(gg);
    Run.menu(Run.main(),"Menu","Contacts","ICQ Import from file");
    Run.choose(icq);
    Run.waitFor("imported",() -> nicks().equals("Ala,Ewa"));

    File gg2 = new File(Run.dir,"gg2.txt"), icq2 = new File(Run.dir,"icq2.clb");
    Run.menu(Run.main(),"Menu","Contacts","GG Export to file");
    Run.choose(gg2);
    Run.menu(Run.main(),"Menu","Contacts","ICQ Export to file");
    Run.choose(icq2);
    Run.waitFor("exported",() -> icq2.length()>0 && gg2.length()>0);
    // The exported files must match the imported ones as text, so import keeps every field that
    // export writes.
    assertEquals(new String(Files.readAllBytes(gg.toPath())),new String(Files.readAllBytes(gg2.toPath())));
    assertEquals(new String(Files.readAllBytes(icq.toPath())),new String(Files.readAllBytes(icq2.toPath())));
  }
}
