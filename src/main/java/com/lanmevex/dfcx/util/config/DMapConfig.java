/*
 * Keeps configuration entries in a DSortMap, where add and set both overwrite, comments are
 * discarded, and saving writes entries in the map's index order. The nested reader handler
 * resolves each relative key against the previously stored key, starting from "root", so ".x" at
 * the top of the input is stored as "root.x".
 */
package com.lanmevex.dfcx.util.config;

import com.lanmevex.dfcx.util.DSortMap;

//Its just map
public class DMapConfig extends DConfig {

   protected DSortMap map = new DSortMap();

   public String getString(String name) {
      return (String)map.get(name);
   }

   public void setString(String name, String value) {
      map.set(name,value);
   }

   public void addString(String name, String value) {
      map.set(name,value);
   }

   public void removeFirst(String name) {
      map.remove(name);
   }

   public void removeAllElements() {
      map.removeAllElements();
   }

   public void addComment(String value) {
   }

   public void save(DConfigWriter w) {
      int len = map.size();
      for(int i=0; i<len; ++i) {
        w.dataNode(map.key(i),(String)map.value(i));
      }
   }

   protected DConfigReaderHandler getReaderHandler() {
      return new DMapConfigReader(this);
   }

   static class DMapConfigReader implements DConfigReaderHandler {

      DMapConfig config;
      DConfigKey lastKey;

      public DMapConfigReader(DMapConfig config) {
         this.config = config;
         // With the one-segment "root" start, "..x" as the first key cannot climb and is stored
         // still relative as "..x".
         lastKey = new DConfigKey("root");
      }

      // relative keys are resolved against the previous key
      public void dataNode(DConfigKey key, String value) {
         if(key.isRelative())
            lastKey = lastKey.concat(key);
         else
            lastKey = key;
         config.addString(lastKey.toString(),value);
      }

      public void comment(String value) {

      }

    }

}
