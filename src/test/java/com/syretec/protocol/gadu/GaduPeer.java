package com.syretec.protocol.gadu;

import com.syretec.protocol.gadu.packet.GaduPacket;
import com.syretec.protocol.gadu.packet.GaduPacketIn_pubdir50_reply;
import com.syretec.protocol.gadu.packet.GaduPacketIn_status60;
import com.syretec.protocol.gadu.packet.GaduPacketOut_new_status;
import com.syretec.protocol.gadu.packet.GaduPacketOut_pubdir50_request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A GG user driven through GaduSession, joined as GaduPlugin joins it: after login the contact
 * list, then the status. Events are queued for the test to wait on.
 */
public class GaduPeer implements GaduListener
{
	public GaduSession s;
	public LinkedBlockingQueue events = new LinkedBlockingQueue();
	public int number, last;

	public GaduPeer(String host, int port)
	{
		s = new GaduSession(host, port);
		s.addListener(this);
	}

	public void processGaduEvent(GaduEvent e)
	{
		events.offer(e);
	}

	/** Starts a login and waits for the connection event that follows; 0 when none came. */
	public int connect(int number, String pwd, int status) throws Exception
	{
		this.number = number;
		s.startConnect(number, pwd, status);
		return next(-1, 10000) == null ? 0 : last;
	}

	/** Next packet of this type (type -1: next connection event), skipping others; null on timeout. */
	public GaduPacket next(int type, long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		for (;;) {
			GaduEvent e = (GaduEvent) events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (e == null)
				return null;
			last = e.type;
			if (type == -1 && e.type != GaduEvent.EVENT_PACKET)
				return new GaduPacket();
			if (e.type == GaduEvent.EVENT_PACKET && e.packet.type == type)
				return e.packet;
		}
	}

	public GaduPacket next(int type) throws Exception
	{
		GaduPacket p = next(type, 10000);
		assertNotNull("no packet 0x" + Integer.toHexString(type) + " for " + number, p);
		return p;
	}

	/** Logs in, sends the contact list and the status. */
	public GaduPeer online(int number, String pwd, int[] contacts, int status, String info) throws Exception
	{
		assertEquals(GaduEvent.EVENT_CONNECT_SUCCEED, connect(number, pwd, status));
		GaduUserInfo[] list = new GaduUserInfo[contacts.length];
		for (int i = 0; i < contacts.length; i++) {
			list[i] = new GaduUserInfo();
			list[i].number = contacts[i];
		}
		s.sendContacts(list);
		status(status, info);
		return this;
	}

	public void status(int status, String info)
	{
		s.sendPacket(new GaduPacketOut_new_status(status, info));
	}

	public GaduPacketIn_status60 statusOf(int number) throws Exception
	{
		GaduPacketIn_status60 p;
		while ((p = (GaduPacketIn_status60) next(GaduPacket.GG_IN_STATUS60)).number != number)
			;
		return p;
	}

	public GaduPacketIn_pubdir50_reply pubdir(int kind, GaduUserInfo u, int start) throws Exception
	{
		int seq = (int) (Math.random() * 10000);
		s.sendPacket(new GaduPacketOut_pubdir50_request(kind, seq, u.number, u.nick, u.fname, u.lname, u.city,
				u.sex, u.born, u.bornTo, u.availableOnly, start));
		GaduPacketIn_pubdir50_reply r = (GaduPacketIn_pubdir50_reply) next(GaduPacket.GG_IN_PUBDIR50_REPLY);
		assertEquals(seq, r.seq);
		return r;
	}
}
