/*
 * Request fields for a secure-ticket request: the member number, the session ticket and the market
 * game ID, plus the inherited API version.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class GetSecureSessionTicketEntity extends BaseEntity 
{
	/**
	 * Defaults to -1 so that an unset member number does not look like member 0.
	 */
	private long MemberNo = -1;
	private String SessionTicket;
	private String MarketGameID;
	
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
