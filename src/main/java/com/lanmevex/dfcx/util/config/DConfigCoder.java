package com.lanmevex.dfcx.util.config;

public class DConfigCoder {

   /**
    * Decodes only numeric references such as "&#38;" and "&#x26;": "a&#38;b" becomes "a&b". Any
    * other '&' is kept as text, including one with no ';' after it.
    */
   public static String decode(String value) {
      
      if(value.indexOf('&')==-1) return value;
      
      int pos;
      int len = value.length();
      StringBuffer sb = new StringBuffer(len);
      for(int i=0; i<len;) {
         pos = value.indexOf('&',i);
         if(pos==-1) {
            sb.append(value.substring(i));
            break;
         }
         sb.append(value.substring(i,pos));
         i = pos;
         pos = value.indexOf(';',pos+1);
         if(pos==-1) {
            sb.append('&');
            ++i;
            continue;
         }
         // A ';' was found after i+1, so i+1 is still inside the string.
         if(value.charAt(i+1)=='#') {
            try {
               String code = value.substring(i+2,pos);
               int c;
               if(code.length()>0 && (code.charAt(0)=='x' || code.charAt(0)=='X')) {
                  c = Integer.parseInt(code.substring(1),16);
               } else {
                  c = Integer.parseInt(code);
               }
               sb.append((char)c);
               i = pos+1;
               continue;
            } catch(NumberFormatException ex) {
            }
         }
         // not a numeric character reference, keep the ampersand as text
         sb.append('&');
         ++i;
      }

      return sb.toString();
   }

   /**
    * '&' is always escaped so that decode reverses this exactly. Control characters other than tab
    * become decimal references, and so do characters above 127 when unicode is false: 'é' becomes
    * "&#233;".
    */
   public static String encode(String value, boolean unicode) {
      char c;
      int len = value.length();
      StringBuffer sb = new StringBuffer(len*2);
      for(int i=0;i<len;i++) {
         c = value.charAt(i);
         if(c=='&') {
            sb.append("&#38;");
         } else if( ((c<32 && c!='\t') || (c>127 && !unicode))) {
            sb.append("&#");
            sb.append((int)c);
            sb.append(';');
         } else {
            sb.append(c);
         }
      }

      return sb.toString();
   }

}
