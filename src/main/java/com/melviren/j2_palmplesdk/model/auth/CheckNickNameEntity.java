/*
 * Request fields for a nickname operation: the nickname, the game and market game IDs, the member
 * number and the session ticket, with the API version inherited from BaseEntity. Nothing is
 * validated, and MemberNo is left at 0 when unset, unlike the entities that start it at -1.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class CheckNickNameEntity extends BaseEntity 
{
	private String NickName;
	private String GameID;
	private String MarketGameID;
	private long MemberNo;
	private String SessionTicket;

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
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
