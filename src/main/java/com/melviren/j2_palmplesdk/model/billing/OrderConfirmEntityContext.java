/*
 * Holds the details for confirming an order: API version, member and nickname numbers, the order
 * ID, market order and token IDs, a user ID, and a second member and nickname pair.
 */
package com.melviren.j2_palmplesdk.model.billing;

public class OrderConfirmEntityContext {
	private String APIVersion;
	/**
	 * These start at -1 and are separate from the matching fields on OrderConfirmEntity.
	 */
	private long MemberNo = -1;
	private long NickNameNo = -1;
	/**
	 * The order ID has the same name as the value that IssueOrderResultContext returns; the string
	 * fields stay null until set.
	 */
	private String OrderID;
	private String MarketOrderID;
	private String MarketTokenID;
	private String UserID;
	
	/**
	 * A second member and nickname pair, apart from the two above, that also starts at -1 so an
	 * unset value stays visible.
	 */
	private long RMemberNo = -1;
	private long RNicknameNo = -1;
	
	public long getNickNameNo() {
		return NickNameNo;
	}
	public void setNickNameNo(long nickNameNo) {
		NickNameNo = nickNameNo;
	}
	public String getAPIVersion() {
		return APIVersion;
	}
	public void setAPIVersion(String aPIVersion) {
		APIVersion = aPIVersion;
	}
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getMarketOrderID() {
		return MarketOrderID;
	}
	public void setMarketOrderID(String marketOrderID) {
		MarketOrderID = marketOrderID;
	}
	public String getMarketTokenID() {
		return MarketTokenID;
	}
	public void setMarketTokenID(String marketTokenID) {
		MarketTokenID = marketTokenID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	public long getRMemberNo() {
		return RMemberNo;
	}
	public void setRMemberNo(long rMemberNo) {
		RMemberNo = rMemberNo;
	}
	public long getRNicknameNo() {
		return RNicknameNo;
	}
	public void setRNicknameNo(long rNicknameNo) {
		RNicknameNo = rNicknameNo;
	}
	
	
}
