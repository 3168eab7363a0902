/*
 * Checks a web service for a newer release at a configurable interval of days and offers an
 * upgrade dialog. checkCheck compares the stored last-check date with the period and calls
 * checkNow when it has elapsed. checkNow runs Checker on a new thread. Checker sends the version,
 * language and period as query parameters, reads the reply, and schedules UpgradeDialog on the UI
 * thread through UiSwitch.invokeLater.
 */
package com.syretec;

import com.syretec.gui.UpgradeDialog;
import com.lanmevex.dfcx.net.DProxyHelper;
import com.lanmevex.dfcx.uiswitch.UiSwitch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Upgrader
{
    static final String CHECK_URL = "http://www.app-updates.example/upgrade/";
    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    static final long DAY = 1000 * 60 * 60 * 24;
    
    static void openUpgradeDialog(String text, String nversion)
    {
        UiSwitch.ui.invokeLater(new UpgradeDialoger(text, nversion));
    }
    
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    
    public static void checkCheck()
    {
        // A period of zero or less disables automatic checks.
        int period = SyreTec.config.getInteger("upgrade.period", 7);
        if(period <= 0)
            return;
        Date now = new Date();
        Date checked;
        String strChecked = SyreTec.config.getString("upgrade.checked");
        if(strChecked == null)
        {
            // On the very first run today is stored as the last check, so no request is made until
            // a full period has passed.
            checked = now;
            SyreTec.config.setString("upgrade.checked", dateFormat.format(now));
        }
        else
            try
            {
                checked = dateFormat.parse(strChecked);
            }
            catch(ParseException _ex)
            {
                // An unparsable stored date counts as checked now, so no request happens this
                // time; the stored value is left unchanged.
                checked = now;
            }
        // E.g. period 7 and a last check eight days ago: checked + 7 days is before now, so a
        // request is made. After six days it is not. period * DAY is computed as a long.
        if(checked.getTime() + period * DAY < now.getTime())
        {
            checkNow();        
        }
    }
    
    public static void checkNow()
    {
        new Thread(new Checker()).start();
    }

    static class UpgradeDialoger
        implements Runnable
    {
        String text;
        String nversion;
        
        public UpgradeDialoger(String text, String nversion)
        {
            this.text = text;
            this.nversion = nversion;
        }
        
        public void run()
        {
            new UpgradeDialog(text, nversion).go();
        }
    }
    
    static class Checker
        implements Runnable
    {
        public void run()
        {
            // Java's Locale.getLanguage returns an empty string rather than null when no language
            // is set, so the fallback applies only to a null result; the configured upgrade.lang
            // overrides either value.
            String lang = Locale.getDefault().getLanguage();
            if(lang == null)
                lang = "pl";
            lang = SyreTec.config.getString("upgrade.lang", lang);
            String period = SyreTec.config.getString("upgrade.period", "7");
            String version = SyreTec.config.getString("upgrade.version", SyreTec.appVersion);
            // Lexicographic string comparison; a configured version that sorts below the running
            // one is replaced by the running version.
            if(version.compareTo(SyreTec.appVersion) < 0)
                version = SyreTec.appVersion;
            String url = CHECK_URL + "?version=" + version + "&lang=" + lang + "&module=SyreTec&period=" + period;
            String data = "";
            String nversion = null;
            InputStream in = null;
            try
            {
                in = DProxyHelper.getHttp(null, url, null);
                BufferedReader reader = null;
                try
                {
                    // The reply is decoded as ISO-8859-2 when the language is "pl" and as
                    // ISO-8859-1 otherwise, with the platform default if the charset is
                    // unsupported.
                    reader = new BufferedReader(new InputStreamReader(in, lang.equalsIgnoreCase("pl") ? "iso-8859-2" : "iso-8859-1"));
                }
                catch(UnsupportedEncodingException _ex)
                {
                    reader = new BufferedReader(new InputStreamReader(in));
                }
                String line;
                while((line = reader.readLine()) != null)
                {
                    // Only the first line starting with "SyreTec" supplies the new version: its
                    // text after the first nine characters, trimmed.
                    if(nversion == null && line.startsWith("SyreTec"))
                        nversion = line.substring(9).trim();
                    data += line + "\n";      
                }
                SyreTec.log.debugPrintln("nversion: " + nversion);
                SyreTec.log.debugPrintln(data);
                reader.close();
            }
            catch(MalformedURLException _ex) { return; }
            catch(IOException _ex)
            {
                try { if(in != null) in.close(); } catch(IOException _ex2) { }
                return;
            }
            // The dialog opens only for a non-empty reply that named a version.
            if(data.length() > 0 && nversion != null)
                openUpgradeDialog(data, nversion);
            // Any completed request, with or without a new version, restarts the waiting period.
            SyreTec.config.setString("upgrade.checked", dateFormat.format(new Date()));               
        }
    }
}
