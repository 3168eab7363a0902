package com.lanmevex.dfcx.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Conversions of numbers and strings, none throwing a checked exception.
 */
public class DConv
{
   static final String HEX = "0123456789abcdef";

   /** Decimal value of s, or def when s is null or not a number. */
   public static int parseInt(String s, int def)
   {
      try
      {
         return Integer.parseInt(s);
      }catch(NumberFormatException ex)
      {
         return def;
      }
   }

   /** Replaces every occurrence of the literal text from with to, left to right. */
   public static String replaceAll(String s, String from, String to)
   {
      int pos = s.indexOf(from);
      if(pos==-1 || from.length()==0)
         return s;
      StringBuffer sb = new StringBuffer();
      int last = 0;
      while(pos!=-1)
      {
         sb.append(s.substring(last,pos)).append(to);
         last = pos+from.length();
         pos = s.indexOf(from,last);
      }
      sb.append(s.substring(last));
      return sb.toString();
   }

   public static byte[] toUTF8Bytes(String s)
   {
      try
      {
         return s.getBytes("UTF-8");
      }catch(UnsupportedEncodingException ex)
      {
         return s.getBytes();
      }
   }

   /** Exactly len hex digits of val, zero-padded, the low-order digits kept. */
   public static String toHexString(int val, int len)
   {
      char[] c = new char[len];
      for(int i=len-1; i>=0; --i)
      {
         c[i] = HEX.charAt(val & 0xf);
         val >>>= 4;
      }
      return new String(c);
   }

   public static String urlDecode(String s)
   {
      try
      {
         return URLDecoder.decode(s,"UTF-8");
      }catch(Exception ex)
      {
         return s;
      }
   }

   /** a/b rounded up: how many rows or columns of b hold a. */
   public static int ceilDiv(int a, int b)
   {
      return (a+b-1)/b;
   }

   public static String bytesToHex(byte[] data)
   {
      StringBuffer sb = new StringBuffer();
      for(int i=0; i<data.length; ++i)
         sb.append(toHexString(data[i],2));
      return sb.toString();
   }

   public static byte[] hexToBytes(String s)
   {
      byte[] data = new byte[s.length()/2];
      for(int i=0; i<data.length; ++i)
         data[i] = (byte)Integer.parseInt(s.substring(i*2,i*2+2),16);
      return data;
   }
}
