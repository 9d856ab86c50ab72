/*
 * Holds a member number and a secure session ticket, with no API version field because the class
 * does not extend BaseEntity.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class CheckSecureSessionTicketEntity 
{
	private long MemberNo;
	private String SecureSessionTicket;
	
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public String getSecureSessionTicket() {
		return SecureSessionTicket;
	}
	public void setSecureSessionTicket(String secureSessionTicket) {
		SecureSessionTicket = secureSessionTicket;
	}
}
