/*
 * Holds a member number and a session ticket; it does not extend BaseEntity, so it carries no API
 * version.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class CheckSessionTicketEntity
{
	private long MemberNo;
	private String SessionTicket;
	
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
}
