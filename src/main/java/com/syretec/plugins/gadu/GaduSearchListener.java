/*
 * Callback receiving one batch of search results with its request sequence.
 */
package com.syretec.plugins.gadu;

import com.syretec.protocol.gadu.GaduUserInfo;

public interface GaduSearchListener
{
	public void procResult(int reqSeq,GaduUserInfo[] gus,int nextstart);
}
