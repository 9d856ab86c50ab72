/*
 * Holds the details for issuing an order: API version, member and nickname numbers, market item
 * ID, price, nation and price tier, each read and written through plain getters and setters.
 */
package com.melviren.j2_palmplesdk.model.billing;

public class IssueOrderEntityContext {
	private String APIVersion;
	/**
	 * These numbers also start at -1 and are separate from the matching fields on
	 * IssueOrderEntity; nothing here keeps the two in step.
	 */
	private long MemberNo = -1;
	private long NickNameNo = -1;
	private String MarketItemID;
	private String Price;
	private String Nation;
	/**
	 * Read and written only through getPriceTier and setPriceTier, and 0 when never set.
	 */
	private int price_tier;
	
	public String getAPIVersion() {
		return APIVersion;
	}
	public void setAPIVersion(String aPIVersion) {
		APIVersion = aPIVersion;
	}
	public String getMarketItemID() {
		return MarketItemID;
	}
	public void setMarketItemID(String marketItemID) {
		MarketItemID = marketItemID;
	}
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getNation() {
		return Nation;
	}
	public void setNation(String nation) {
		Nation = nation;
	}
	
	public long getNickNameNo() {
		return NickNameNo;
	}
	public void setNickNameNo(long nickNameNo) {
		NickNameNo = nickNameNo;
	}
	
	public int getPriceTier() {
		return price_tier;
	}
	public void setPriceTier(int _nPriceTire) {
		price_tier = _nPriceTire;
	}
}
