/*
 * Reads line-based key/value text and passes each finished entry to a DConfigReaderHandler as a
 * DConfigKey with a value decoded by DConfigCoder. The pending key and value live in fields.
 * procLine flushes them when a new key, a blank or '#' line, or end of input arrives, so each
 * value is emitted only after its quoted continuation lines. Comments reach the handler only when
 * skipComments is false.
 */
package com.lanmevex.dfcx.util.config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DConfigReader {

   boolean skipComments = true;
   private DConfigReaderHandler handler;
   private StringBuffer value;
   /**
    * Records that quotes were seen, so a quoted empty value is reported as "" rather than null.
    */
   private boolean valueQuoted;
   private String key;

   public DConfigReader() {
   }

   public void setSkipComments(boolean skip) {
      skipComments = skip;
   }

   public boolean load(String filename, DConfigReaderHandler handler) {
      this.handler = handler;
      try {
         return load(new FileInputStream(filename));
      } catch(FileNotFoundException ex) {}
      return false;
   }

   public boolean load(InputStream is, DConfigReaderHandler handler) {
      this.handler = handler;
      return load(is);
   }

   /**
    * A line is "key = value" or "key: value", and whichever separator comes first splits it. The
    * value is held until the next key, blank line or comment, so that quoted continuation lines
    * can still be appended. Returns false when reading fails.
    */
   private boolean load(InputStream is) {
      boolean ok = true;
      String line = null;
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      value = new StringBuffer();
      valueQuoted = false;
      try {
         while((line = br.readLine()) != null) {
            line = line.trim();
            // The pending entry is flushed before the comment is handed on, so entries and
            // comments reach the handler in file order.
            if(line.length() == 0 || line.startsWith("#")) {
               procLine();
               procComment(line);
               continue;
            }
            // a quoted line continues the value of the previous key
            if(isQuoted(line)) {
               // Continuation text is joined with no separator added.
               value.append(unquote(line));
               valueQuoted = true;
               continue;
            }
            procLine();
            int et = line.indexOf('=');
            int dp = line.indexOf(':');
            // The earlier separator wins: "a: b=c" splits at ':' into key "a" and value "b=c".
            // When there is no '=', the colon is used.
            if(dp != -1 && dp < et)
               et = dp;
            else if(et == -1) et = dp;
            // A separator at position 0, or no separator, yields no key, so the line is ignored
            // after the pending entry was flushed.
            if(et > 0) {
               key = line.substring(0, et).trim();
               line = line.substring(et + 1).trim();
               if(isQuoted(line)) {
                  line = unquote(line);
                  valueQuoted = true;
               }
               // An unquoted value stays trimmed, while quotes keep its leading and trailing
               // spaces.
               value.append(line);
            }
         }
         procLine();
      } catch(IOException ex) { ok = false; }
      try {
         is.close();
      } catch(IOException ex) {}
      return ok;
   }

   private boolean isQuoted(String line) {
      if(line.length()<2) return false;
      return (line.charAt(0)=='"' && line.charAt(line.length()-1)=='"')
            || (line.charAt(0)=='\'' && line.charAt(line.length()-1)=='\'');
   }

   private String unquote(String line) {
      return line.substring(1,line.length()-1);
   }

   private void procComment(String line) {
      if(skipComments) return;
      handler.comment(line);
   }

   private void procLine() {
      if(key==null) {
         // a quoted line with no key before it is dropped
         value.setLength(0);
         valueQuoted = false;
         return;
      }
      // An empty unquoted value becomes null, while key = "" yields the empty string.
      if(value.length()==0 && !valueQuoted) {
         handler.dataNode(new DConfigKey(key),null);
      } else {
         // Decoding runs once on the assembled value, so a reference split across continuation
         // lines is still decoded.
         handler.dataNode(new DConfigKey(key),DConfigCoder.decode(value.toString()));
      }
      key = null;
      value.setLength(0);
      valueQuoted = false;
   }

}
