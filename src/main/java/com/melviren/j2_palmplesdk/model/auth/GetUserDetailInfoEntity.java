/*
 * Request fields for a detailed user-info request: the member number, the session ticket and the
 * market game ID, plus the inherited API version. MemberNo defaults to 0.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class GetUserDetailInfoEntity extends BaseEntity 
{
	private long MemberNo;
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
