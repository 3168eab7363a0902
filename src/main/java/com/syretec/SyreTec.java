/*
 * Program entry point that prepares the process before the application itself starts. It fixes the
 * start directory, loads the ini configuration (migrating a legacy file name), and applies any
 * proxy settings from it. It then parses command-line flags, creates the log and installs the AWT
 * or Swing layer. The order matters: paths are built from startPath, and proxy settings come from
 * the loaded config. Manager startup is queued on the UI thread through run.
 */
package com.syretec;

import com.lanmevex.dfcx.io.DCodePath;
import com.lanmevex.dfcx.net.DProxyHelper;
import com.lanmevex.dfcx.uiswitch.UiSwitch;
import com.lanmevex.dfcx.util.DLog;
import com.lanmevex.dfcx.util.DMainParams;
import com.lanmevex.dfcx.util.config.DMapConfig;

import java.io.File;
import java.io.IOException;

public class SyreTec implements Runnable
{
  public static String appName = "SyreTec";
  public static String appVersion = "2.1.1";

  /**
   * full path where SyreTec is, with last slash
   */
  public static String startPath;
  public static DMapConfig config;

  public static DMainParams params;
  public static DLog log;
  public static boolean isJView;

  /**
   * Renames a legacy javu-javu.ini to syretec.ini only when the new file does not exist yet, then
   * loads the new name.
   */
  static void loadConfig()
  {
    //migrate old config file
    String newFile = startPath+appName.toLowerCase()+".ini";
    File file = new File(newFile);
    if(file.exists()==false)
    {
      String oldFile = startPath+"javu-javu.ini";
      file = new File(oldFile);
      if(file.exists())
      {
        file.renameTo(new File(newFile));
      }
    }
    config.load(startPath+appName.toLowerCase()+".ini");
  }

  static void saveConfig()
  {
    config.save(startPath+appName.toLowerCase()+".ini");
  }

  public static void main(String[] args)
  {
    // jarPath keeps the unmodified value for the debug log, since startPath is changed below.
    String jarPath = startPath = DCodePath.getJarPath();
    if(startPath==null)
    {
      try
      {
        startPath = new File(".").getCanonicalPath();
      }catch(IOException ex)
      {
      }
    }
    // Config and language paths are built by plain concatenation, so a trailing separator is
    // required. For example, "/opt/app" becomes "/opt/app/", and the config file is then
    // "/opt/app/syretec.ini".
    if(startPath.endsWith(File.separator)==false)
      startPath += File.separator;

    String isJViewStr = System.getProperty("java.vendor");
    // Set when the java.vendor property contains "Microsoft".
    isJView = isJViewStr!=null && isJViewStr.indexOf("Microsoft")!=-1;

    config = new DMapConfig();

    // load configuration
    loadConfig();

    //Setting proxy configuration
    String proxyHost = config.getString("http.proxyHost");
    String proxyPort = config.getString("http.proxyPort");

    String socksProxyHost = config.getString("socksProxyHost");
    String socksProxyPort = config.getString("socksProxyPort");

    // A proxy is set only when both host and port are non-empty; a host without a port is ignored.
    if(proxyHost!=null && proxyHost.length()>0 &&
       proxyPort!=null && proxyPort.length()>0)
    {
      DProxyHelper.setHttpProxy(proxyHost,proxyPort);
    }

    if(socksProxyHost!=null && socksProxyHost.length()>0 &&
       socksProxyPort!=null && socksProxyPort.length()>0)
    {
      DProxyHelper.setSocksProxy(socksProxyHost,socksProxyPort);
    }

    // The first list holds the flags checked with isSet below; log-file, read with getOption, is
    // in the second.
    params =
      new DMainParams("debug;awt;swing;talktest;no-double-buffering","p;log-file");

    params.procArgs(args);

    String logFile = params.getOption("log-file",null);
    int logLevel = params.isSet("debug")?
      DLog.DEBUG : DLog.NORMAL;

    if(logFile!=null)
    {
      try
      {
        log = new DLog(logFile,logLevel);
      }catch(IOException ex)
      {
      }
    }
    // Used when no log file was requested or opening it threw an IOException.
    if(log==null)
      log = new DLog(logLevel);

    log.debugPrintln("jar path: "+jarPath);
    log.debugPrintln("start path: "+startPath);
    // The awt and swing flags choose the UI layer; if none can be installed, main returns without
    // starting the application.
    if(UiSwitch.installUi(params.isSet("awt"),params.isSet("swing"))==false)
    {
      log.debugPrintln("no ui");
      return;
    }
    UiSwitch.ui.setLog(log);
    if(params.isSet("no-double-buffering"))
    {
     UiSwitch.ui.setDoubleBuffering(false);
    }

    // Application startup happens on the UI thread rather than in main.
    UiSwitch.ui.invokeLater(new SyreTec());
  }

  public void run()
  {
    Manager.startApp();
  }

}
