/*
 * Request fields for looking up users by member ID: the caller's member number, session ticket and
 * game IDs, the list of IDs to look up, a total count and an account type. The constructor marks
 * the numeric fields unset with -1 and the references with null. TotalMemberIDCount is stored
 * separately from MemberIDList, so changing the list does not update the count; a caller must set
 * the count to match the list.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

import java.util.ArrayList;

public class GetUserInfoByMemberIDEntity extends BaseEntity 
{
	private long MemberNo;
	private String SessionTicket;
	private String GameID;
	private String MarketGameID;
	private int TotalMemberIDCount;
	
	/**
	 * The getter and setter hand over this same list reference without copying, so changes a
	 * caller makes to the list afterwards show up in the entity.
	 */
	private ArrayList<String> MemberIDList;
	private int AccountType;
	
	/**
	 * MarketGameID is not assigned here but still starts null as a reference field; the -1 values
	 * distinguish "not set" from 0.
	 */
	public GetUserInfoByMemberIDEntity()
	{
		MemberNo = -1;
		SessionTicket = null;
		GameID = null;
		TotalMemberIDCount = -1;
		MemberIDList = null;
		AccountType = -1;
	}
	
	public ArrayList<String> getMemberIDList() {
		return MemberIDList;
	}
	
	public void setMemberIDList(ArrayList<String> memberIDList) {
		MemberIDList = memberIDList;
	}	

	public int getAccountType() {
		return AccountType;
	}

	public void setAccountType(int accountType) {
		AccountType = accountType;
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
	public String getGameID() {
		return GameID;
	}
	public void setGameID(String gameID) {
		GameID = gameID;
	}
	public int getTotalMemberIDCount() {
		return TotalMemberIDCount;
	}
	public void setTotalMemberIDCount(int totalMemberIDCount) {
		TotalMemberIDCount = totalMemberIDCount;
	}
	public String getMarketGameID() {
		return MarketGameID;
	}
	public void setMarketGameID(String marketGameID) {
		MarketGameID = marketGameID;
	}
}
