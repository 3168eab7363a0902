/*
 * A mutable record of a contact's profile, search criteria and list ids, where -1 or null marks a
 * field as unset. append merges another record into this one, copying only what the other has set.
 */
package com.syretec.protocol.oscar;

public class IcqUserInfo {

	public int uin = -1;
	public String nick, fname, lname, email, city, homepage;
	public int gender = -1, birthYear = -1, birthMonth = -1, birthDay = -1;
	public int authorizationFlag = -1;
	public int webaware = -1;
	public int searchOnlineStatus = -1;
	public int age = -1;
	public int country = -1;
	public int language = -1, language2 = -1, language3 = -1;
	public int ageFrom = -1, ageTo = -1, availableOnly = -1;
	public boolean authorized = false; 
	public int ssiGroupId = -1, ssiItemId = -1;
	public int status = -1;

	public String localNick;

	/**
	 * Copies each set field of other over this one and leaves the rest; merging a record with only
	 * nick set changes only nick. status, authorized and localNick are never copied. country and
	 * the three language fields are copied only when positive, so a 0 in other does not overwrite
	 * them.
	 */
	public void append(IcqUserInfo other) {
		if (other.uin != -1)
			uin = other.uin;
		if (other.nick != null)
			nick = other.nick;
		if (other.fname != null)
			fname = other.fname;
		if (other.lname != null)
			lname = other.lname;
		if (other.email != null)
			email = other.email;
		if (other.city != null)
			city = other.city;
		if (other.homepage != null)
			homepage = other.homepage;
		if (other.gender != -1)
			gender = other.gender;
		if (other.birthYear != -1)
			birthYear = other.birthYear;
		if (other.birthMonth != -1)
			birthMonth = other.birthMonth;
		if (other.birthDay != -1)
			birthDay = other.birthDay;
		if (other.authorizationFlag != -1)
			authorizationFlag = other.authorizationFlag;
		if (other.webaware != -1)
			webaware = other.webaware;
		if (other.ssiGroupId != -1)
			ssiGroupId = other.ssiGroupId;
		if (other.ssiItemId != -1)
			ssiItemId = other.ssiItemId;
		if (other.searchOnlineStatus != -1)
			searchOnlineStatus = other.searchOnlineStatus;
		if (other.age != -1)
			age = other.age;
		if (other.country > 0)
			country = other.country;
		if (other.language > 0)
			language = other.language;
		if (other.language2 > 0)
			language2 = other.language2;
		if (other.language3 > 0)
			language3 = other.language3;
		if (other.ageFrom != -1)
			ageFrom = other.ageFrom;
		if (other.ageTo != -1)
			ageTo = other.ageTo;
		if (other.availableOnly != -1)
			availableOnly = other.availableOnly;
	}

}
