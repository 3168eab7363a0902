/*
 * Writes DMapConfig and DTreeConfig settings and reads them back. The flat map goes through save
 * and load of a temporary file, and is also checked with a malformed number and an unwritable
 * path. The tree is checked for removal, loading from a stream and the writer's format 2. Each
 * test builds its own config objects, so no state is shared between them.
 */
package com.lanmevex.dfcx.util;

import com.lanmevex.dfcx.util.config.DConfigWriter;
import com.lanmevex.dfcx.util.config.DMapConfig;
import com.lanmevex.dfcx.util.config.DTreeConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;

import org.junit.Test;
import static org.junit.Assert.*;

/** The ini files of the program written and read back. */
public class ConfigTest
{
   @Test
   public void mapConfigRoundTripsKeysInOrder() throws Exception
   {
      File f = File.createTempFile("syretec",".ini");
      f.deleteOnExit();
      DMapConfig c = new DMapConfig();
      c.setString("http.proxyPort","8080");
      c.setString("http.proxyHost","127.0.0.1");
      c.setString("gg.lru.host","127.0.0.1");
      c.setInteger("gg.lru.port",8074);
      c.setString("profile.default","Jan Kowalski = \"ja\"");
      // Setting a key that is already present replaces its value, so the reload must see
      // localhost, not the first host.
      c.setString("gg.lru.host","localhost");
      c.save(f.getPath());

      DMapConfig r = new DMapConfig();
      assertTrue(r.load(f.getPath()));
      assertEquals("localhost",r.getString("gg.lru.host"));
      assertEquals(8074,r.getInteger("gg.lru.port"));
      assertEquals("127.0.0.1",r.getString("http.proxyHost"));
      assertEquals("8080",r.getString("http.proxyPort"));
      assertEquals("Jan Kowalski = \"ja\"",r.getString("profile.default"));
      // A prefix of stored keys is not itself a key, so the lookup gives null.
      assertNull(r.getString("gg.lru"));
      r.removeFirst("gg.lru.port");
      // After removal, the two-argument getInteger falls back to the default it is given.
      assertEquals(-1,r.getInteger("gg.lru.port",-1));
   }

   @Test
   public void badNumberGivesDefaultAndFailedSaveIsReported() throws Exception
   {
      DMapConfig c = new DMapConfig();
      c.setString("gg.lru.port","80x");
      // 80x does not parse as a number, so the default 8074 comes back instead of an exception.
      assertEquals(8074,c.getInteger("gg.lru.port",8074));
      // a plain file stands where the folder should be
      File f = File.createTempFile("syretec","");
      f.deleteOnExit();
      // The target's parent is a plain file, so nothing can be created there, and save reports
      // false rather than throwing.
      assertFalse(c.save(new File(f,"syretec.ini").getPath()));
   }

   @Test
   public void treeConfigRemovesAbsentGroupAndLoadsAgain() throws Exception
   {
      DTreeConfig c = new DTreeConfig();
      for(int i=0; i<9; ++i)
         c.addInteger("uin"+i,i);
      // The tree holds no contact.uin, so removing it leaves the nine added entries in place.
      c.removeFirst("contact.uin");
      assertEquals(9,c.childNodeCount());
      // a load clears the tree first, then adds the dotted key anew
      c.load(new ByteArrayInputStream("contact.uin= 1001\r\n".getBytes()));
      assertEquals(1001,c.getInteger("contact.uin"));
   }

   @Test
   public void treeConfigKeepsManyContactsInCompactFormat() throws Exception
   {
      File f = File.createTempFile("contacts",".ini");
      f.deleteOnExit();
      DTreeConfig c = new DTreeConfig();
      for(int i=0; i<12; ++i)
      {
         DTreeConfig n = c.createNode("contact","icq");
         n.addString("localNick","nick"+i);
         n.addInteger("uin",1000+i);
      }
      DConfigWriter w = new DConfigWriter();
      // The save uses writer format 2. The loop below checks that all twelve contact nodes come
      // back in their order, each with both fields.
      w.setFormat(2);
      c.save(f.getPath(),w);

      DTreeConfig r = new DTreeConfig();
      r.load(f.getPath(),null);
      Vector v = r.getChildNodes("contact");
      assertEquals(12,v.size());
      for(int i=0; i<12; ++i)
      {
         DTreeConfig n = (DTreeConfig)v.elementAt(i);
         assertEquals("nick"+i,n.getString("localNick"));
         assertEquals(1000+i,n.getInteger("uin"));
      }
   }
}
