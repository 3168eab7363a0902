/*
 * Renders a simple HTML file as plain text into a DTextPane. loadPage reads and decodes the whole
 * file and walks it tag by tag. Text lying between the body tags goes to procText, which unescapes
 * entities through htmlToText before appending. Every other tag goes to procTag, which turns line
 * breaks and table row ends into newlines, and all other markup is dropped.
 */
package com.lanmevex.dfcx.html;

import com.lanmevex.dfcx.util.DConv;
import com.lanmevex.dfcx.wings.DTextPane;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Tools for HTML files
 * */
public class DHtmlTools
{
   /** Loads HTML file and displayes it on DTextPane */
   public static void loadPage(DTextPane tp, String filename) throws IOException
   {
      // The pane is cleared first, so each load replaces what was shown.
      tp.setText("");

      FileInputStream fis = new FileInputStream(filename);
      byte data[] = new byte[fis.available()];
      fis.read(data);
      fis.close();

      String utfData = null;

      try
      {
         // Decodes as UTF-8, trying the name "UTF8" and then "UTF-8", and falls back to the
         // platform default only if neither name is supported.
         utfData = new String(data, "UTF8");
      }
      catch (UnsupportedEncodingException e)
      {
         try
         {
            utfData = new String(data, "UTF-8");
         }
         catch (UnsupportedEncodingException e1)
         {
            utfData = new String(data);
         }
      }

      int pos = 0;
      int len = utfData.length();
      boolean bodyFound = false;

      // Text is only emitted when a '<' follows it, so anything after the last tag is never
      // appended.
      while (pos < len)
      {
         // Find begin of tag
         int b = utfData.indexOf('<', pos);

         if (b == -1)
            break;

         // Runs are trimmed, so in "a <i>b</i>" the parts "a" and "b" are appended with no space
         // between them.
         if (b > pos && bodyFound)
            procText(tp, utfData.substring(pos, b).trim());

         // Find end of tag
         int e = utfData.indexOf('>', b + 1);

         if (e == -1)
            break;

         String tag = utfData.substring(b + 1, e);
         String tagc = tag.toLowerCase();

         // Matching is by prefix on the lower-cased tag, so "<BODY bgcolor=...>" opens the body,
         // and the body tags never reach procTag.
         if (tagc.startsWith("body"))
            bodyFound = true;
         else if (tagc.startsWith("/body"))
            bodyFound = false;
         else
            procTag(tp, tag, tagc);

            // Despite the indentation, this runs after every branch, including the body tags.
            pos = e + 1;
      }
   }

   /** Reads HTML tag */
   private static void procTag(DTextPane tp,
                               String tag,
                               String tagc)
   {
      if (tagc.startsWith("br") || tagc.startsWith("/tr"))
         tp.appendText("\n", null);
   }

   /** Adds text to DTextPane */
   private static void procText(DTextPane tp,
                                String inText)
   {
      tp.appendText(DHtmlTools.htmlToText(inText), null);
   }

   private static String htmlToText(String utfData)
   {
      // Line breaks are stripped, so only <br> and </tr> make newlines, and an "&nbsp;" at the
      // edge of a trimmed run still becomes a space.
      utfData = DConv.replaceAll(utfData, "\r", "");
      utfData = DConv.replaceAll(utfData, "\n", "");
      utfData = DConv.replaceAll(utfData, "&lt;", "<");
      utfData = DConv.replaceAll(utfData, "&gt;", ">");
      utfData = DConv.replaceAll(utfData, "&quot;", "\"");
      utfData = DConv.replaceAll(utfData, "&nbsp;", " ");

      String r = "";
      int pos = 0, b, e;
      char c;

      // "&amp;" is replaced last so "&amp;lt;" ends as "&lt;" and "&amp;#65;" as "&#65;".
      if (utfData.indexOf("&#") == -1)
         return DConv.replaceAll(utfData, "&amp;", "&");

      // Each "&#n;" becomes the char with decimal code n, so "&#65;" gives 'A'. An "&#" with no
      // later ';' ends the loop, and the rest is copied unchanged.
      while ((b = utfData.indexOf("&#", pos)) != -1)
      {
         e = utfData.indexOf(';', b + 2);

         if (e == -1)
            break;

         if (e > pos)
            r += utfData.substring(pos, b);

         c = (char) DConv.parseInt(utfData.substring(b + 2, e), '?');
         pos = e + 1;
         r += c;
      }

      r += utfData.substring(pos);

      return DConv.replaceAll(r, "&amp;", "&");
   }
}
