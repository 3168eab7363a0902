/*
 * Callback through which code receives each GaduEvent, whether a packet or a connection outcome.
 */
package com.syretec.protocol.gadu;

public interface GaduListener
{
    public void processGaduEvent(final GaduEvent event);
}
