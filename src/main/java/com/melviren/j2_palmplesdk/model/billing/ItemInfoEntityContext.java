/*
 * Holds the query details for item information: API version, item ID, market game ID and currency,
 * all strings that stay null until set.
 */
package com.melviren.j2_palmplesdk.model.billing;

public class ItemInfoEntityContext {
	private String APIVersion;
	private String ItemID;
	private String MarketGameID;
	private String Currency;
	
	public String getAPIVersion() {
		return APIVersion;
	}
	public void setAPIVersion(String aPIVersion) {
		APIVersion = aPIVersion;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getMarketGameID() {
		return MarketGameID;
	}
	public void setMarketGameID(String marketGameID) {
		MarketGameID = marketGameID;
	}
}
