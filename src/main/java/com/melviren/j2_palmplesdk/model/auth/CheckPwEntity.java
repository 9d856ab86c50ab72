/*
 * Request fields for a password check: the password, the market game ID, the member number and the
 * session ticket, with the API version inherited. The password is kept as a plain String field and
 * is returned unchanged by its getter.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class CheckPwEntity extends BaseEntity
{
	private String Password;
	private String MarketGameID;
	private long MemberNo;
	private String SessionTicket;

	public String getPassword() {
		return Password;
	}
	public long getMemberNo() {
		return MemberNo;
	}
	public String getSessionTicket() {
		return SessionTicket;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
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
