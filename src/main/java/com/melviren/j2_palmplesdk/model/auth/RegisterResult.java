/*
 * Result of a registration that adds a session ticket, an auto-login ticket, the member number, a
 * name-to-name game map and a from-guest flag to BaseResult.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

import java.util.Map;

public class RegisterResult extends BaseResult{
	private String SessionTicket;
	private String AutoLoginTicket;
	/**
	 * Not given an initial value, so it reads 0 until set, unlike the -1 used by the request
	 * models.
	 */
	private long MemberNo;
	/**
	 * Null until set, and the getter returns the stored map itself, not a copy.
	 */
	private Map<String, String> GameList;
	
	/**
	 * False until setFromGuest(true) is called; the accessors are named getFromGuest and
	 * setFromGuest, not isFromGuest.
	 */
	private boolean isFromGuest = false;

	public Map<String, String> getGameList() {
		return GameList;
	}
	public void setGameList(Map<String, String> gameList) {
		GameList = gameList;
	}
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public String getAutoLoginTicket() {
		return AutoLoginTicket;
	}
	public void setAutoLoginTicket(String autoLoginTicket) {
		AutoLoginTicket = autoLoginTicket;
	}
	public String getSessionTicket() {
		return SessionTicket;
	}
	public void setSessionTicket(String sessionTicket) {
		SessionTicket = sessionTicket;
	}
	public boolean getFromGuest() {
		return isFromGuest;
	}
	public void setFromGuest(boolean fromGuest) {
		isFromGuest = fromGuest;
	}	
}
