/*
 * Abstract configuration store where subclasses supply string get, set, add and remove operations
 * plus a reader handler, and typed booleans and integers are converted to and from those strings
 * here. Loading clears existing entries, then lets a DConfigReader feed parsed keys into the
 * subclass handler. Saving opens a DConfigWriter on the stream, lets the subclass emit its
 * entries, then flushes.
 */
package com.lanmevex.dfcx.util.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
This class defines how configuration sources can be interpreted.
Everithing is based on string attribute(files/DOM/DB..), types are supported here.
User should implement only methods that are specific to a implemented source, and leave other untouched.
*/
public abstract class DConfig {

   public abstract String getString(String name);
   public boolean getBoolean(String name) {return getBoolean(name,false);}
   public int getInteger(String name) {return getInteger(name,0);}

   public String getString(String name, String def) {
      String value = getString(name);
      return value!=null ? value : def;
   }

   /**
    * A null value falls back to def. Empty, "0" and, ignoring case, "no", "false" or "off" give
    * false. Any other text, such as "yes" or "2", gives true.
    */
   public boolean getBoolean(String name, boolean def) {
      String value = getString(name);
      if(value==null) return def;
      if(value.length()==0 || value.equals("0") || value.equalsIgnoreCase("no")
         || value.equalsIgnoreCase("false") || value.equalsIgnoreCase("off")) return false;
      return true;
   }

   /**
    * Text that Integer.parseInt rejects, such as " 5" or "5.0", returns def just as a missing
    * value does.
    */
   public int getInteger(String name, int def) {
      String value = getString(name);
      if(value==null) return def;
      try {
         return Integer.parseInt(value);
      } catch(NumberFormatException ex) {
         return def;
      }
   }

   public abstract void setString(String name, String value);
   /**
    * Writes "1" or "0", which getBoolean reads back as true and false.
    */
   public void setBoolean(String name, boolean value) {setString(name, value ? "1" : "0");}
   public void setInteger(String name, int value) {setString(name, String.valueOf(value));}

   public abstract void addString(String name, String value);
   /**
    * Typed adds go through setBoolean and setInteger, so they follow the subclass's setString
    * behaviour rather than its addString behaviour.
    */
   public void addBoolean(String name, boolean value) {setBoolean(name, value);}
   public void addInteger(String name, int value) {setInteger(name, value);}

   public abstract void addComment(String value);

   public abstract void removeFirst(String name);

   public abstract void removeAllElements();

   protected abstract DConfigReaderHandler getReaderHandler(); 

   public boolean load(InputStream is, DConfigReader reader) {
      // Entries are cleared before parsing, so a load replaces rather than merges, and a failed
      // read still leaves the store emptied.
      removeAllElements();
      if(reader==null) reader = new DConfigReader();
      return reader.load(is, getReaderHandler());
   }

   public boolean load(InputStream is) { return load(is, null); }

   public boolean load(String filename, DConfigReader reader) {
      try {
         FileInputStream is = new FileInputStream(filename);
         boolean result = load(is, reader);
         is.close();
         return result;
      } catch(IOException ex) {}
      return false;
   }

   public boolean load(String filename) { return load(filename, null); }

   public abstract void save(DConfigWriter w);

   /**
    * open must come first because it creates the writer's output. Only flushes and leaves os open
    * for the caller.
    */
   public void save(OutputStream os, DConfigWriter w) {
      if(w==null) w = new DConfigWriter();
      w.open(os);
      save(w);
      w.flush();
   }

   public boolean save(String filename) {
      return save(filename, null);
   }

   /**
    * Returns false when the file cannot be opened or closed.
    */
   public boolean save(String filename, DConfigWriter w) {
      try {
         FileOutputStream os = new FileOutputStream(filename);
         save(os, w);
         os.close();
         return true;
      } catch(IOException ex) {}
      return false;
   }

}
