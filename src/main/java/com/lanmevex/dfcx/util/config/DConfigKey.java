/*
 * Parses a dotted key once into its count of leading dots and the bounds of its first segment,
 * then derives new keys from those fields without rescanning. decParts steps to the next segment,
 * decDotPrefix drops one leading dot, and concat resolves a relative key against this one.
 * toString rebuilds the text from the dot count and the key from firstStart onward, so derived
 * keys print in their reduced form.
 */
package com.lanmevex.dfcx.util.config;

//a helper class, that splits key into parts
public class DConfigKey {

   String key;
   int dots;
   int firstStart, firstEnd;
   String firstPart;
   boolean isMultipart;

   private DConfigKey() {
   }

   public DConfigKey(String key) {
      this.key = key;
      checkParts(0);
   }

   private void checkParts(int start) {
      dots = 0;
      int len = key.length();
      firstStart = start;
      dots = 0;
      while(firstStart<len && key.charAt(firstStart)=='.') {
         ++firstStart;
         ++dots;
      }
      firstEnd = key.indexOf('.',firstStart+1);
      if(firstEnd==-1) {
         firstEnd = len;
         isMultipart = false;
      } else
         isMultipart = true;
   }

   public boolean isMultipart() {
      return isMultipart;
   }

   public String firstPart() {
      if(firstPart==null) {
         firstPart = key.substring(firstStart,firstEnd);
      }

      return firstPart;
   }

   public int dotPrefix() {
      return dots;
   }

   public DConfigKey decDotPrefix() {
      DConfigKey clone = new DConfigKey();
      clone.key = this.key;
      clone.dots = this.dots-1;
      clone.firstStart = this.firstStart;
      clone.firstEnd = this.firstEnd;
      clone.firstPart = this.firstPart;
      clone.isMultipart = this.isMultipart;
      return clone;
   }

   /**
    * Rescans from the dot that ends the first part, and that dot counts as one leading dot: "a.b"
    * yields a key printing as ".b".
    */
   public DConfigKey decParts() {
      DConfigKey clone = new DConfigKey();
      clone.key = this.key;
      clone.checkParts(this.firstEnd);
      return clone;
   }

   public boolean isRelative() {
      return dots > 0;
   }

   /**
    * One dot appends a child, and each extra dot climbs one segment. Against "a.b.c", ".d" gives
    * "a.b.c.d", "..d" gives "a.b.d" and "...d" gives "a.d".
    */
   public DConfigKey concat(DConfigKey b) {
      int pos = this.key.length();
      int i;
      for(i=b.dots; i>1; --i) {
         pos = this.key.lastIndexOf('.',pos-1);
         if(pos<this.firstStart) {
            break;
         }
      }
      // There were more dots than segments to climb, so b comes back still relative, keeping only
      // the unresolved dot count.
      if(i>1) {
         DConfigKey c = new DConfigKey();
         c.key = b.key;
         c.dots = i;
         c.firstStart = b.firstStart;
         c.firstEnd = b.firstEnd;
         return c;
      } else {
         StringBuffer sb = new StringBuffer(this.key.length()+b.key.length()+this.dots);
         for(i=0;i<this.dots; ++i) sb.append('.');
         sb.append(this.key.substring(this.firstStart,pos));
         sb.append('.');
         sb.append(b.key.substring(b.firstStart));
         return new DConfigKey(sb.toString());
      }
   }

   public String toString() {
      if(dots==firstStart) return key;
      StringBuffer sb = new StringBuffer(key.length()+dots);
      for(int i=0; i<dots; ++i) sb.append('.');
      sb.append(key.substring(firstStart));
      return sb.toString();
   }

}
