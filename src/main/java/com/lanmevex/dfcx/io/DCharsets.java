/*
 * Translates charset names both ways between the older Java names, such as "ISO8859_1" or
 * "Cp1250", and the standard names, such as "ISO-8859-1" or "windows-1250". Each direction has its
 * own table, built on first use and kept in a static field. Keys are stored lower-cased and the
 * argument is lower-cased before lookup, so matching ignores case. A name missing from the table
 * is returned unchanged.
 */
package com.lanmevex.dfcx.io;

import com.lanmevex.dfcx.util.DSortMap;

/**
 * Name change DCharsets
 * ISO8859_1 => ISO-8859-1
 * Cp1250 => windows-1250
 */
public class DCharsets
{
   /**
    * Null until the first getNewName call fills it.
    */
   static DSortMap oldToNew;
   /**
    * Null until the first getOldName call fills it.
    */
   static DSortMap newToOld;

   public static String getNewName (String oldName)
   {
      if (oldToNew == null)
      {
         oldToNew = new DSortMap();
         oldToNew.set("iso8859_1", "ISO-8859-1");
         oldToNew.set("iso8859_2", "ISO-8859-2");
         oldToNew.set("iso8859_4", "ISO-8859-4");
         oldToNew.set("iso8859_5", "ISO-8859-5");
         oldToNew.set("iso8859_7", "ISO-8859-7");
         oldToNew.set("iso8859_9", "ISO-8859-9");
         oldToNew.set("iso8859_13", "ISO-8859-13");
         oldToNew.set("iso8859_15", "ISO-8859-15");
         oldToNew.set("koi8_r", "KOI8-R");
         oldToNew.set("ascii", "US-ASCII");
         oldToNew.set("utf8", "UTF-8");
         oldToNew.set("utf-16", "UTF-16");
         oldToNew.set("unicodebigunmarked", "UTF-16BE");
         oldToNew.set("unicodelittleunmarked", "UTF-16LE");
         oldToNew.set("cp1250", "windows-1250");
         oldToNew.set("cp1251", "windows-1251");
         oldToNew.set("cp1252", "windows-1252");
         oldToNew.set("cp1253", "windows-1253");
         oldToNew.set("cp1254", "windows-1254");
         oldToNew.set("cp1257", "windows-1257");
      }

      // For example, "CP1250" is looked up as "cp1250" and returns "windows-1250".
      String r = (String) oldToNew.get(oldName.toLowerCase());

      return (r == null ? oldName : r);
   }

   public static String getOldName (String newName)
   {
      if (newToOld == null)
      {
         newToOld = new DSortMap();
         newToOld.set("iso-8859-1", "ISO8859_1");
         newToOld.set("iso-8859-2", "ISO8859_2");
         newToOld.set("iso-8859-4", "ISO8859_4");
         newToOld.set("iso-8859-5", "ISO8859_5");
         newToOld.set("iso-8859-7", "ISO8859_7");
         newToOld.set("iso-8859-9", "ISO8859_9");
         newToOld.set("iso-8859-13", "ISO8859_13");
         newToOld.set("iso-8859-15", "ISO8859_15");
         newToOld.set("koi8-r", "KOI8_R");
         newToOld.set("us-ascii", "ASCII");
         newToOld.set("utf-8", "UTF8");
         newToOld.set("utf-16", "UTF-16");
         newToOld.set("utf-16be", "UnicodeBigUnmarked");
         newToOld.set("utf-16le", "UnicodeLittleUnmarked");
         newToOld.set("windows-1250", "Cp1250");
         newToOld.set("windows-1251", "Cp1251");
         newToOld.set("windows-1252", "Cp1252");
         newToOld.set("windows-1253", "Cp1253");
         newToOld.set("windows-1254", "Cp1254");
         newToOld.set("windows-1257", "Cp1257");
      }

      // For example, "WINDOWS-1250" returns "Cp1250".
      String r = (String) newToOld.get(newName.toLowerCase());

      return (r == null ? newName : r);
   }

   public static boolean isUnicode (String oldName)
   {
      // Accepts either naming, because getNewName passes unknown names through. "UTF8" becomes
      // "UTF-8" and "UTF-16BE" stays as it is, so both are true. An unlisted "utf-32" stays
      // lower-case and fails the case-sensitive "UTF-" test.
      return getNewName(oldName).startsWith("UTF-");
   }
}
