package com.syretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import org.junit.Test;

/** The shipped language file, read through Lang from the lang/ folder beside the program. */
public class LangTest
{
  @Test
  public void shippedPolishFileTranslatesTheWindowsKeys() throws Exception
  {
    // under mvn the program's folder is the working directory, the repository's root
    SyreTec.startPath = new File(".").getCanonicalPath()+File.separator;
    assertTrue(Arrays.asList(Lang.getLangs()).contains("Polski"));
    Lang pl = Lang.getLang("Polski");
    assertEquals("Polski",pl.getLangAndDial());
    assertEquals("Anuluj",pl.get("Cancel"));
    assertEquals("Odśwież listę",pl.get("Refresh List"));
    // "GG" in a text is where the network's name goes
    assertEquals("Numer ICQ",pl.get("GG number","ICQ"));
    assertEquals("No such key",pl.get("No such key"));
  }

  @Test
  public void fileInItsOwnCharsetIsListedAndReadInIt() throws Exception
  {
    SyreTec.startPath = Run.newDir().getPath()+File.separator;
    java.nio.file.Files.write(new File(Run.dir,"lang/cs.txt").toPath(),
      "lang.charset\nISO-8859-2\nlang.language\nČeština\nCancel\nZrušit\n".getBytes("ISO-8859-2"));
    assertTrue(Arrays.asList(Lang.getLangs()).contains("Čeština"));
    assertEquals("Zrušit",Lang.getLang("Čeština").get("Cancel"));
  }
}
