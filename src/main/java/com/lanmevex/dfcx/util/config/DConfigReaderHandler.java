/*
 * Receives parsed entries and, unless skipped, comment lines from DConfigReader.
 */
package com.lanmevex.dfcx.util.config;

public interface DConfigReaderHandler {

   public void dataNode(DConfigKey key, String value);

   public void comment(String value);

}
