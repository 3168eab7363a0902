package com.syretec;

import com.lanmevex.dfcx.util.config.DMapConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.text.JTextComponent;

/**
 * Starts the program in this JVM the way its main does, in a folder of its own that holds copies
 * of the shipped lang/ and sound/ folders, as a jar started there finds them. Not a test itself.
 */
class Run
{
  static File dir;

  /** A new empty program folder (with lang/ and sound/). */
  static File newDir() throws Exception
  {
    dir = Files.createTempDirectory("syretec").toFile();
    final java.nio.file.Path made = dir.toPath();
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try(java.util.stream.Stream<java.nio.file.Path> s = Files.walk(made))
      { s.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
      catch(java.io.IOException ex) { }
    }));
    for(String sub : new String[] {"lang","sound"})
    {
      new File(dir,sub).mkdirs();
      for(File f : new File(sub).listFiles())
        Files.copy(f.toPath(),new File(new File(dir,sub),f.getName()).toPath(),StandardCopyOption.REPLACE_EXISTING);
    }
    return dir;
  }

  /** SyreTec.main with these arguments, run from the folder dir. */
  static void start(String... args) throws Exception
  {
    // as in a new JVM, on a system that is not Polish (the tests read the English texts)
    java.util.Locale.setDefault(java.util.Locale.US);
    Lang.langs = null;
    Manager.man = null;
    EventQueue.invokeAndWait(() -> {
      SyreTec.main(args);
      // main took the working directory (no jar); the program's folder is dir instead, before
      // the queued Manager.startApp runs.
      SyreTec.startPath = dir.getPath()+File.separator;
      SyreTec.config = new DMapConfig();
      SyreTec.loadConfig();
    });
  }

  /** Closes the profile as closing the main window does, without leaving the JVM. */
  static void stop() throws Exception
  {
    edt(() -> Manager.man.closeProfile(false));
    edt(() -> { for(Window w : Window.getWindows()) w.dispose(); });
  }

  /** Waits for the main window of the started program; returns it. */
  static Window main() throws Exception
  {
    waitFor("main window",() -> Manager.man!=null && Manager.man.mainbox!=null && Manager.man.mainbox.frame.isShowing());
    return (Window)Manager.man.mainbox.frame.getComponent();
  }

  static void edt(Runnable r) throws Exception
  {
    EventQueue.invokeAndWait(r);
  }

  /** For actions that open a modal dialog. */
  static void later(Runnable r)
  {
    EventQueue.invokeLater(r);
  }

  static void waitFor(String what,BooleanSupplier cond) throws Exception
  {
    for(int i=0;i<200;i++)
    {
      final boolean[] ok = new boolean[1];
      edt(() -> ok[0] = cond.getAsBoolean());
      if(ok[0]) return;
      Thread.sleep(50);
    }
    throw new AssertionError("timed out waiting for "+what);
  }

  static String title(Window w)
  {
    if(w instanceof Frame) return ((Frame)w).getTitle();
    if(w instanceof Dialog) return ((Dialog)w).getTitle();
    return "";
  }

  static boolean titled(Window w,String title)
  {
    String t = title(w);
    // "SyreTec - Options", or a talk's "Ala (Not available)"
    return w.isShowing() && t!=null && (t.equals(title) || t.endsWith(" - "+title) || t.startsWith(title+" ("));
  }

  /** The showing window of that title ("SyreTec - title"), a dialog rather than a frame. */
  static Window window(String title) throws Exception
  {
    final Window[] found = new Window[1];
    waitFor("window "+title,() -> {
      for(Window w : Window.getWindows())
        if(titled(w,title) && (found[0]==null || w instanceof Dialog)) found[0] = w;
      return found[0]!=null;
    });
    return found[0];
  }

  static boolean showing(String title)
  {
    for(Window w : Window.getWindows())
      if(titled(w,title)) return true;
    return false;
  }

  /** The first component of the class in c; with text, the one whose text is that. */
  static <T extends Component> T find(Container c,Class<T> cls,String text)
  {
    return find(c,cls,text,false);
  }

  static <T extends Component> T find(Container c,Class<T> cls,String text,boolean showing)
  {
    for(Component k : c.getComponents())
    {
      if(cls.isInstance(k) && (text==null || text.equals(textOf(k))) && (!showing || k.isShowing())) return cls.cast(k);
      if(k instanceof Container)
      {
        T t = find((Container)k,cls,text,showing);
        if(t!=null) return t;
      }
    }
    return null;
  }

  /** Clicks Menu > path... in the frame's menu bar (later, since it may open a modal dialog). */
  static void menu(Window w,String... path) throws Exception
  {
    final javax.swing.JMenuItem[] it = new javax.swing.JMenuItem[1];
    waitFor("menu item "+String.join(" > ",path),() -> {
      Container c = ((javax.swing.JFrame)w).getJMenuBar();
      for(String p : path)
      {
        it[0] = find(c,javax.swing.JMenuItem.class,p);
        if(it[0]==null) return false;
        if(it[0] instanceof javax.swing.JMenu) c = ((javax.swing.JMenu)it[0]).getPopupMenu();
      }
      return true;
    });
    later(it[0]::doClick);
  }

  /** Clicks the item of the showing popup menu. */
  static void popup(String item) throws Exception
  {
    final javax.swing.JMenuItem[] it = new javax.swing.JMenuItem[1];
    waitFor("popup item "+item,() -> {
      for(Window w : Window.getWindows())
      {
        javax.swing.JPopupMenu p = w.isShowing()?find(w,javax.swing.JPopupMenu.class,null):null;
        if(p!=null && p.isShowing()) it[0] = find(p,javax.swing.JMenuItem.class,item);
      }
      return it[0]!=null;
    });
    later(it[0]::doClick);
  }

  static String textOf(Component k)
  {
    if(k instanceof AbstractButton) return ((AbstractButton)k).getText();
    if(k instanceof JTextComponent) return ((JTextComponent)k).getText();
    if(k instanceof javax.swing.JLabel) return ((javax.swing.JLabel)k).getText();
    return null;
  }

  /** The showing component placed right after the showing label with that text. */
  static Component after(Container c,String label)
  {
    for(Component k : c.getComponents())
    {
      if(k instanceof javax.swing.JLabel && k.isShowing() && label.equals(textOf(k)))
      {
        Container p = k.getParent();
        for(int i=0;i<p.getComponentCount()-1;i++)
          if(p.getComponent(i)==k) return p.getComponent(i+1);
      }
      if(k instanceof Container)
      {
        Component t = after((Container)k,label);
        if(t!=null) return t;
      }
    }
    return null;
  }

  /** Types into the field after the label, or picks/types the item of a combo box there. */
  static void fill(Window w,String label,String text) throws Exception
  {
    edt(() -> {
      Component k = after(w,label);
      if(k==null) throw new AssertionError("no field "+label);
      if(k instanceof javax.swing.JComboBox) ((javax.swing.JComboBox)k).setSelectedItem(text);
      else ((JTextComponent)k).setText(text);
    });
  }

  /** Presses the button with that text in the window (later, since it may open a modal dialog). */
  static void press(Window w,String text)
  {
    AbstractButton b = find(w,AbstractButton.class,text,true);
    if(b==null) throw new AssertionError("no button "+text+" in "+title(w));
    later(b::doClick);
  }

  /** Presses the button with that tool tip in the window. */
  static void pressTip(Window w,String tip)
  {
    AbstractButton b = tipped(w,tip);
    if(b==null) throw new AssertionError("no button "+tip+" in "+title(w));
    later(b::doClick);
  }

  static AbstractButton tipped(Container c,String tip)
  {
    for(Component k : c.getComponents())
    {
      if(k instanceof AbstractButton && tip.equals(((AbstractButton)k).getToolTipText())) return (AbstractButton)k;
      if(k instanceof Container && tipped((Container)k,tip)!=null) return tipped((Container)k,tip);
    }
    return null;
  }

  /** The text of the message shown by the program's OptionPane, which is then closed with OK. */
  static String message() throws Exception
  {
    Window w = window(SyreTec.appName);
    String s = find(w,JTextComponent.class,null).getText();
    press(w,"OK");
    waitFor("message closed",() -> !w.isShowing());
    return s;
  }

  /** Picks a file in the showing file chooser and approves it. */
  static void choose(File f) throws Exception
  {
    final JFileChooser[] fc = new JFileChooser[1];
    waitFor("file chooser",() -> {
      for(Window w : Window.getWindows())
        if(w.isShowing() && find(w,JFileChooser.class,null)!=null) fc[0] = find(w,JFileChooser.class,null);
      return fc[0]!=null;
    });
    edt(() -> { fc[0].setSelectedFile(f); fc[0].approveSelection(); });
  }
}
