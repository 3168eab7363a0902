/*
 * Sets or clears JVM-wide proxy settings through system properties, and opens a URL connection
 * that can send a request body and returns the response stream. The two setters change global
 * state, so they affect connections opened after the call.
 */
package com.lanmevex.dfcx.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class DProxyHelper {
  //--------------------------------------------------
  public static void setHttpProxy(String _host, String _port) {
    Hashtable props=System.getProperties();
    if (_host==null || _host.length()==0
        || _port==null || _port.length()==0) {
      // A null or empty host or port clears the setting. If no HTTP proxy host is set, there is
      // nothing to remove, so it returns early.
      if (props.get("http.proxyHost")==null)
        return;
      props.remove("http.proxyHost");
      props.remove("http.proxyPort");
    } else {
      props.put("http.proxyHost",_host);
      props.put("http.proxyPort",_port);
    }
  }

  public static void setSocksProxy(String _host, String _port) {
    Hashtable props=System.getProperties();
    if (_host==null || _host.length()==0
        || _port==null || _port.length()==0) {
      if (props.get("socksProxyHost")==null)
        return;
      props.remove("socksProxyHost");
      props.remove("socksProxyPort");
    } else {
      props.put("socksProxyHost",_host);
      props.put("socksProxyPort",_port);
    }
  }

  // --- httpRequest ---

  public static InputStream getHttp(String reqMethod, String httpUrl, String reqData) throws IOException {
    // A null method keeps the connection's default. The method is set only on HTTP connections;
    // other URL schemes skip it.
    URLConnection con=(new URL(httpUrl)).openConnection();
    if (reqMethod!=null && con instanceof HttpURLConnection)
      ((HttpURLConnection)con).setRequestMethod(reqMethod);
    con.setUseCaches(false);
    // Output is opened when there is a body, or for POST even without one. Example: POST with null
    // data opens and closes the stream, sending an empty body.
    if (reqData!=null || reqMethod!=null && reqMethod.equals("POST")) {
      con.setDoOutput(true);
      PrintWriter pw=new PrintWriter(con.getOutputStream());
      if (reqData!=null) {
        pw.print(reqData);
      }
      pw.close();
    }
    // The caller must close the returned stream.
    return con.getInputStream();
  }
};
