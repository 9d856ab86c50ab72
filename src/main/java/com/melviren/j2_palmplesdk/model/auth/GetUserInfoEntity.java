/*
 * Request fields for a user-info request: an info type selector, the member number and the session
 * ticket, plus the inherited API version.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class GetUserInfoEntity extends BaseEntity 
{
	private int InfoType;
	private long MemberNo;
	private String SessionTicket;
	
	/**
	 * The four values are distinct powers of two (1, 2, 16 and 32), and InfoType is a plain int
	 * with no check that it holds one of them.
	 */
	public static final int INFO_TYPE_MY_BASE = 1;
	public static final int INFO_TYPE_MY_DETAIL = 2;
	public static final int INFO_TYPE_FRIENDS_BASE = 16;
	public static final int INFO_TYPE_FRIENDS_DETAIL = 32;
	
	public int getInfoType() {
		return InfoType;
	}
	public void setInfoType(int infoType) {
		InfoType = infoType;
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
}
