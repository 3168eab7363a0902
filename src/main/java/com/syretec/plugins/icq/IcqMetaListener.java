/*
 * Callbacks that deliver ICQ user info: info sent, info received, each search result, and the last
 * result with a count.
 */
package com.syretec.plugins.icq;

import com.syretec.protocol.oscar.IcqUserInfo;

public interface IcqMetaListener {
	public void procUserInfoSent(IcqUserInfo userinfo);

	public void procUserInfoRec(IcqUserInfo userinfo);

	public void procSearchResult(IcqUserInfo userinfo);

	public void procSearchResultLast(IcqUserInfo userinfo, int usersLeft);
}
