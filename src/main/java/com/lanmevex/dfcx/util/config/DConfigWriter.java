package com.lanmevex.dfcx.util.config;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/*
Well formated writer.
Keys sharing a dotted prefix with the previous key can be written indented and
relative (leading dots) instead of as full keys, depending on the format.
Long values are broken into several quoted lines.
*/
public class DConfigWriter {

   // expanded - full keys only
   // comp2 - relative keys with at most 2 dots
   // comp3 - relative keys with at most 3 dots
   // full comp - relative keys without a dot limit
   public static final int FORMAT_EXPANDED = 1;
   public static final int FORMAT_COMP2 = 2;
   public static final int FORMAT_COMP3 = 3;
   public static final int FORMAT_FULL_COMP = 4;
   int formating = FORMAT_EXPANDED;

   int lineWidth = 1000; // desired line width, may be exceeded
   String indent = "\t";
   String assignmentOperator = "= ";
   private PrintWriter pw;
   private String lastKey;

   public void setFormat(int format) {
      formating = format;
   }
   public void setAssignmentOperator(String op) {
      assignmentOperator = op;
   }
   public void setIndent(String space) {
      indent = space;
   }

   /**
    * lastKey is reset so the first key of a stream is always written in full.
    */
   public void open(OutputStream os) {
      pw = new PrintWriter(new OutputStreamWriter(os));
      lastKey = "";
   }

   public void flush() {
      if(pw != null)
         pw.flush();
   }

   /**
    * A null or empty text gives a blank line. '#' is added when missing so the reader treats the
    * line as a comment.
    */
   public void comment(String text) {
      if(text == null || text.length() == 0) {
         pw.println();
         return;
      }
      if(text.charAt(0) != '#')
         pw.print('#');
      pw.println(text);
   }

   /**
    * In compact formats the dotted prefix shared with the previous key becomes indentation plus
    * leading dots. After "a.b.c", "a.b.d" is written as two indents and "..d", which the reader
    * resolves back.
    */
   public void dataNode(String key, String value) {

      int pos=0;
      int width=0;
      int column;

      if(formating==FORMAT_EXPANDED) {
         column = printFullKey(key);
      } else {
         int prefixEnd = 0;
         int depth = 0;
         int dotcount;
         //find same starting part
         int minLength = Math.min(key.length(),lastKey.length());
         char c;
         for(pos=0; pos<minLength; pos++) {
            c = key.charAt(pos);
            if(c != lastKey.charAt(pos))
               break;
            if(c=='.') {
               prefixEnd = pos+1;
               depth++;
            }
         }
         // The new key extends the previous one as a child. After "a.b", "a.b.c" becomes two
         // indents and ".c".
         if(pos==minLength && key.length()>minLength && key.charAt(pos)=='.') {
               prefixEnd = pos+1;
               ++depth;
               dotcount = 1;
         } else {
               dotcount = 2;
         }

         if(prefixEnd==0) { //there is no common dot prefix part, so the full key is written
            column = printFullKey(key);
         } else {

            // Each further dot left in the previous key needs one more leading dot to climb back
            // to the shared prefix.
            int len = lastKey.length();
            for(int i=prefixEnd; i<len; i++) {
               if(lastKey.charAt(i)=='.')
                  dotcount++;
            }
            // COMP2 and COMP3 fall back to the full key when more dots would be needed.
            if((formating==FORMAT_COMP2 && dotcount>2) || (formating==FORMAT_COMP3 && dotcount>3)) {
               column = printFullKey(key);
            } else {
               for(int i=0; i<depth; i++) {
                  pw.print(this.indent);
                  width+=this.indent.length();
               }
               for(int i=0; i<dotcount; i++) pw.print('.');
               String restKey = key.substring(prefixEnd);
               pw.print(restKey);
               pw.print(assignmentOperator);
               column = width + dotcount + restKey.length()+1;
            }
         }

      }
      // Updated for full keys too, as in the reader, so the next relative key resolves against it.
      lastKey = key;

      // A null value writes a bare key, which the reader returns as null. An empty value is
      // written as "" so it reads back as an empty string.
      if(value==null) {
         pw.println();
         return;
      }
      
      int lineLength = value.length();
      if(lineLength==0) {
         pw.println("\"\"");
         return;
      }

      value = DConfigCoder.encode(value,false);

      // A long value is split into quoted pieces on indented lines, and the reader joins them as
      // continuation lines.
      if(lineLength+column>lineWidth) {
         int left;
         pos = 0;
         int ilen = this.indent.length();
         if(column+4<lineWidth) { //we can write at least something to current line
            left = lineWidth - column - 2;
            pw.print("\"");
            pw.print(value.substring(pos,left));
            pw.println("\"");
            pos = left;
         }
         while(lineLength-pos+2+ilen>lineWidth) {
            left = pos+lineWidth-2-ilen;
            pw.print(this.indent);
            pw.print("\"");
            pw.print(value.substring(pos,left));
            pw.println("\"");
            pos = left;
         }
         if(pos<lineLength) {
            pw.print(this.indent);
            pw.print("\"");
            pw.print(value.substring(pos));
            pw.println("\"");
         }
      } else {
         // Values starting or ending with a space or tab are quoted, because the reader trims
         // unquoted values.
         int encodedLength = value.length();
         if(value.charAt(0)!=' ' && value.charAt(0)!='\t' && value.charAt(encodedLength-1)!=' ' && value.charAt(encodedLength-1)!='\t')
            pw.println(value);
         else {
            pw.print("\"");
            pw.print(value);
            pw.println("\"");
         }
      }

   }

   private int printFullKey(String key) {
      pw.print(key);
      pw.print(assignmentOperator);
      return key.length() + 1;
   }

}
