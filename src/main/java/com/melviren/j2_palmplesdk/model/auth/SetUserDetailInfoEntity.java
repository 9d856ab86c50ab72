/*
 * Request model that adds game id, member number, session ticket, market game id and an integer
 * code with a message for user detail info to BaseEntity. All accessors are plain get and set with
 * no checks.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class SetUserDetailInfoEntity extends BaseEntity{
	private String GameID;
	/**
	 * Not initialized, so it reads 0 until set, unlike the -1 start used in RegisterEntity and
	 * UnregisterEntity.
	 */
	private long MemberNo;
	private String SessionTicket;
	/**
	 * Defaults to 0 and is stored apart from UserInfoMessage; setting one does not touch the
	 * other.
	 */
	private int UserInfoCode;
	private String UserInfoMessage;
	private String MarketGameID;
	public int getUserInfoCode() {
		return UserInfoCode;
	}
	public void setUserInfoCode(int userInfoCode) {
		UserInfoCode = userInfoCode;
	}
	public String getUserInfoMessage() {
		return UserInfoMessage;
	}
	public void setUserInfoMessage(String userInfoMessage) {
		UserInfoMessage = userInfoMessage;
	}	
	public String getGameID() {
		return GameID;
	}
	public void setGameID(String gameID) {
		GameID = gameID;
	}
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public String getSessionTicket() {
		return SessionTicket;
	}
	public void setSessionTicket(String sessionTicket) {
		SessionTicket = sessionTicket;
	}
	public String getMarketGameID() {
		return MarketGameID;
	}
	public void setMarketGameID(String marketGameID) {
		MarketGameID = marketGameID;
	}
	
}
