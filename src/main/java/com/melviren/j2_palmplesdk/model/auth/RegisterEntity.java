/*
 * Request model for registration that carries login id, password, join type, market game id, a
 * nested UserInfo object, the member number and a session ticket. It adds these fields to what
 * BaseEntity holds. No setter checks or combines fields.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

/**
 * The field UserInfo has the same name as its type, and Java resolves each use by context, so
 * UserInfo in method signatures still refers to the class.
 */
public class RegisterEntity extends BaseEntity{
	private String MemberID;			
	private String Password;
	private int JoinType;
	private String MarketGameID;
	private UserInfo UserInfo;
	/**
	 * Leaves every field at its default: MemberNo -1, JoinType 0 and all references null.
	 */
	public RegisterEntity() {
	}
	/**
	 * -1 rather than 0 is the value read back until setMemberNo is called.
	 */
	private long MemberNo=-1;
	private String SessionTicket;
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}		
	public int getJoinType() {
		return JoinType;
	}
	public void setJoinType(int joinType) {
		JoinType = joinType;
	}
	public String getMarketGameID() {
		return MarketGameID;
	}
	public void setMarketGameID(String marketGameID) {
		MarketGameID = marketGameID;
	}
	public UserInfo getUserInfo() {
		return UserInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		UserInfo = userInfo;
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
