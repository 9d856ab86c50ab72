/*
 * Request model that adds member number, market game id, session ticket and an integer drop type
 * to BaseEntity.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class UnregisterEntity extends BaseEntity{
	/**
	 * Reads -1 until setMemberNo is called.
	 */
	private long MemberNo=-1;
	private String MarketGameID;
	private String SessionTicket;
	/**
	 * Defaults to 0 if never set, and any int is accepted without a range check.
	 */
	private int DropType;
	public String getMarketGameID() {
		return MarketGameID;
	}
	public void setMarketGameID(String marketGameID) {
		MarketGameID = marketGameID;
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
	public int getDropType() {
		return DropType;
	}
	public void setDropType(int dropType) {
		DropType = dropType;
	}
	
}
