/*
 * Checks that EmotSet loads emoticon sets from emots/<name>/emots.txt under SyreTec.startPath, and
 * that EmotMap.createEmotStrings cuts a message into EmotString pieces, where plain text has a
 * null emot. The tests use either the shipped set from the working folder or sets written by
 * makeSet into a temporary folder. startPath is static, so restore clears it after every test.
 */
package com.syretec.emots;

import com.syretec.SyreTec;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

/** Emoticon sets read from emots/ beside the program, and messages cut into text and icons. */
public class EmotSetTest
{
   /**
    * JUnit deletes this folder after each test, so sets from makeSet never reach the next test.
    */
   @Rule public TemporaryFolder tmp = new TemporaryFolder();

   @After
   public void restore()
   {
      // startPath is shared static state; a value left here would point later tests at a deleted
      // folder.
      SyreTec.startPath = null;
   }

   static String join(EmotString[] es)
   {
      // Joining the pieces lets tests check that the cut loses and adds no characters.
      StringBuffer sb = new StringBuffer();
      for(int i=0;i<es.length;i++)
         sb.append(es[i].text);
      return sb.toString();
   }

   /** A set folder under tmp/emots with the given emots.txt. */
   void makeSet(String name,String def) throws Exception
   {
      // mkdirs also creates emots/, so repeated calls add more sets under the same root.
      File dir = new File(tmp.getRoot(),"emots"+File.separator+name);
      dir.mkdirs();
      FileWriter w = new FileWriter(new File(dir,"emots.txt"));
      w.write(def);
      w.close();
      SyreTec.startPath = tmp.getRoot().getPath()+File.separator;
   }

   @Test
   public void shippedSetTurnsAMessageIntoTextAndIcons()
   {
      // as in the program: the repo root is the folder beside the program, a new profile names no set
      SyreTec.startPath = new File("").getAbsolutePath()+File.separator;
      // The program installs its UI before it loads a set, so the test does too; a null name then
      // picks "default".
      UiSwitch.installUi(false,true);
      EmotSet set = new EmotSet(null);
      assertEquals("default",set.getName());
      assertNotNull(set.getMap("icq_emots"));
      EmotMap map = set.getMap("emots");
      assertNotNull(map);

      String msg = "hi :) there\r\n:-D";
      EmotString[] es = map.createEmotStrings(msg);
      // "hi :) there\r\n:-D" gives four pieces: "hi ", ":)", " there\r\n" and ":-D"; the line
      // break stays inside plain text.
      assertEquals(4,es.length);
      assertNull(es[0].emot);
      assertEquals("hi ",es[0].text);
      assertEquals(":)",es[1].text);
      assertEquals(" there\r\n",es[2].text);
      assertEquals(":-D",es[3].text);
      assertNotSame(es[1].emot,es[3].emot);
      assertEquals(msg,join(es));
      // Both icons load at 16 pixels wide, the still one for :) and the animated one for :-D.
      assertEquals(16,es[1].emot.getIcon().getImage().getWidth(null));
      assertEquals(16,es[3].emot.getAniIcon().getImage().getWidth(null));

      // the code the picker inserts is recognised as that emoticon
      Emoticon[] vis = map.getVisibleEmots();
      assertTrue(vis.length>0);
      // The picker inserts the last visible emoticon's own text, and alone that text must give one
      // piece holding the same object.
      EmotString[] one = map.createEmotStrings(vis[vis.length-1].getText());
      assertEquals(1,one.length);
      assertSame(vis[vis.length-1],one[0].emot);

      assertTrue(java.util.Arrays.asList(EmotSet.enumEmotSets()).contains("default"));
   }

   @Test
   public void longestCodeWinsAndTextRoundTrips() throws Exception
   {
      // Definition lines give two file names, a + or - flag and the codes; here a.gif (+) has :),
      // and b.gif (-) has :)) and ;(.
      makeSet("default","[emots]\na.gif a.gif + :)\nb.gif b.gif - :)) ;(\n");
      EmotMap map = new EmotSet("default").getMap("emots");

      // ":)))" gives ":))" and then ")", not ":)" and "))", because the longer code is tried
      // first.
      EmotString[] es = map.createEmotStrings(":)))");
      assertEquals(2,es.length);
      assertEquals(":))",es[0].text);
      assertNull(es[1].emot);
      assertEquals(")",es[1].text);

      String msg = ":):)\r\n\r\nx;(:";
      es = map.createEmotStrings(msg);
      assertEquals(msg,join(es));
      // ":):)\r\n\r\nx;(:" gives ":)", ":)", "\r\n\r\nx", ";(" and a plain ":" that matches no
      // code, five pieces in all.
      assertEquals(5,es.length);
      assertSame(es[0].emot,es[1].emot);
      assertEquals("\r\n\r\nx",es[2].text);
      assertEquals(";(",es[3].text);
      // Empty input gives zero pieces, not one empty piece.
      assertEquals(0,map.createEmotStrings("").length);

      // a hidden emoticon is recognised but not offered
      assertEquals(1,map.getVisibleEmots().length);
      assertEquals(":)",map.getVisibleEmots()[0].getText());
   }

   @Test
   public void unknownOrMissingSetsFallBackWithoutThrowing() throws Exception
   {
      SyreTec.startPath = tmp.getRoot().getPath()+File.separator;
      // no emots folder at all
      assertEquals(0,EmotSet.enumEmotSets().length);
      assertNull(new EmotSet(null).getMap("emots"));

      // One header naming two maps makes both names give the same map, as the assertSame below
      // shows.
      makeSet("default","[emots icq_emots]\na.gif a.gif + :)\n");
      makeSet("b","[emots]\n");
      new File(tmp.getRoot(),"emots"+File.separator+"a_no_file").mkdirs();
      // The folder without emots.txt is left out, and the two real sets come back as b then
      // default.
      assertArrayEquals(new String[]{"b","default"},EmotSet.enumEmotSets());

      // An unknown name falls back to default.
      EmotSet set = new EmotSet("gone");
      assertEquals("default",set.getName());
      assertSame(set.getMap("emots"),set.getMap("icq_emots"));
      assertNull(set.getMap("gg_emots"));
      assertEquals("b",new EmotSet("b").getName());
      // An empty [emots] section still gives a map, just with nothing visible.
      assertEquals(0,new EmotSet("b").getMap("emots").getVisibleEmots().length);
   }
}
