/*
 * Pins down the results of the DConv helpers, DMainParams and DSortMap on small fixed inputs, so
 * any change in their behaviour shows up as a failed assertion.
 */
package com.lanmevex.dfcx.util;

import org.junit.Test;
import static org.junit.Assert.*;

/** The conversions the program relies on. */
public class DConvTest
{
   @Test
   public void hexOfColourKeepsSixLowDigits()
   {
      // getRGB includes the alpha byte. Asking for 6 digits leaves only the low 24 bits, which
      // gives 00ff80.
      assertEquals("00ff80",DConv.toHexString(new java.awt.Color(0,255,128).getRGB(),6));
      assertEquals("0000000a",DConv.toHexString(10,8));
   }

   @Test
   public void passwordHexRoundTrips()
   {
      byte[] b = {(byte)0xf3,0x26,0,(byte)0x81,0x7f};
      assertEquals("f32600817f",DConv.bytesToHex(b));
      assertArrayEquals(b,DConv.hexToBytes(DConv.bytesToHex(b)));
   }

   @Test
   public void replaceAllIsLiteralLeftToRight()
   {
      assertEquals("a&amp;b&lt;c",DConv.replaceAll(DConv.replaceAll("a&b<c","&","&amp;"),"<","&lt;"));
      // The first pass folds every \r\n to \n, so the second pass turns both line ends into \r\n
      // without doubling the \r.
      assertEquals("x\r\ny\r\n",DConv.replaceAll(DConv.replaceAll("x\r\ny\n","\r\n","\n"),"\n","\r\n"));
      // Five spaces hold two non-overlapping two-space matches, replaced left to right. The fifth
      // space has no partner, so the result ends in two spaces.
      assertEquals("&nbsp; &nbsp;  ",DConv.replaceAll("     ","  ","&nbsp; "));
   }

   @Test
   public void parseIntFallsBack()
   {
      assertEquals(42,DConv.parseInt("42",0));
      assertEquals(-1,DConv.parseInt("4x",-1));
      assertEquals(-1,DConv.parseInt(null,-1));
   }

   @Test
   public void ceilDivCountsPartialColumns()
   {
      assertEquals(3,DConv.ceilDiv(7,3));
      assertEquals(2,DConv.ceilDiv(6,3));
      assertEquals(0,DConv.ceilDiv(0,3));
   }

   @Test
   public void commandLineAsDeclared()
   {
      DMainParams p = new DMainParams("debug;awt;swing;talktest;no-double-buffering","p;log-file");
      // -unknown is declared neither as a flag nor as an option, so it sets nothing. -p and
      // -log-file each take the next argument as their value.
      p.procArgs(new String[] {"-awt","-p","Jan","-log-file","x.log","-unknown"});
      assertTrue(p.isSet("awt"));
      assertFalse(p.isSet("debug"));
      assertEquals("Jan",p.getOption("p",null));
      assertEquals("x.log",p.getOption("log-file",null));
      assertNull(p.getOption("unknown",null));
   }

   @Test
   public void sortMapStaysSortedByKey()
   {
      DSortMap m = new DSortMap();
      m.set("Polski","pl");
      m.set("English","en");
      m.set("Deutsch","de");
      // Setting an existing key replaces its value, so the size stays 3 and the keys stay in
      // sorted order.
      m.set("English","en2");
      assertEquals(3,m.size());
      assertEquals("[Deutsch, English, Polski]",m.getKeys().toString());
      assertEquals("en2",m.value(m.find("English")));
      m.remove("Deutsch");
      assertEquals(-1,m.find("Deutsch"));
      assertNull(m.get("Deutsch"));
      // Removing the first key shifts the later indexes down, so Polski moves from index 2 to
      // index 1.
      assertEquals("Polski",m.key(1));
   }
}
