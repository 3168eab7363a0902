package com.syretec.protocol.gadu;

import com.lanmevex.dfcx.net.DProxyHelper;
import com.lanmevex.dfcx.util.DLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts stubs/GaduServer.java as the README does, on free ports, and points the program's HTTP
 * proxy at it. Its output lines are kept (the registration code is read from them, as a user reads
 * the picture).
 */
public class GaduStandIn
{
	public int ggPort, httpPort;
	Process proc;
	public Vector lines = new Vector();

	public GaduStandIn(String[] args) throws Exception
	{
		ggPort = freePort();
		httpPort = freePort();
		Vector cmd = new Vector();
		cmd.addElement(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.addElement("stubs/GaduServer.java");
		cmd.addElement("--port");
		cmd.addElement("" + ggPort);
		cmd.addElement("--http");
		cmd.addElement("" + httpPort);
		for (int i = 0; i < args.length; i++)
			cmd.addElement(args[i]);
		proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		final BufferedReader r = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		final LinkedBlockingQueue started = new LinkedBlockingQueue();
		new Thread() {
			public void run()
			{
				try {
					String l;
					while ((l = r.readLine()) != null) {
						lines.addElement(l);
						started.offer(l);
					}
				} catch (IOException e) {
				}
			}
		}.start();
		String first = (String) started.poll(60, TimeUnit.SECONDS);
		if (first == null || !first.startsWith("GaduServer"))
			throw new IOException("stand-in did not start: " + first);
		if (GaduUtil.log == null)
			GaduUtil.log = new DLog(DLog.NORMAL);
		DProxyHelper.setHttpProxy("127.0.0.1", "" + httpPort);
	}

	/** The last output line that starts with prefix, or null. */
	public String line(String prefix)
	{
		for (int i = lines.size() - 1; i >= 0; i--)
			if (((String) lines.elementAt(i)).startsWith(prefix))
				return (String) lines.elementAt(i);
		return null;
	}

	public void stop()
	{
		proc.destroy();
	}

	static int freePort() throws IOException
	{
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}
}
