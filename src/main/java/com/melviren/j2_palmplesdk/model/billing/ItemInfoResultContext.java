/*
 * Holds the item details from an item information response: price as text, cash price, item type,
 * game, item and market item IDs, and price tier, each behind plain getters and setters.
 */
package com.melviren.j2_palmplesdk.model.billing;

public class ItemInfoResultContext {
	private String Price;
	/**
	 * Unlike the -1 defaults on the request models, this int and PriceTier start at 0, so an unset
	 * value reads the same as zero.
	 */
	private int PriceCash;
	private String ItemType;
	private String GameID;
	private String ItemID;
	/**
	 * MarketItemID and PriceTier have the same names and types as fields that
	 * IssueOrderEntityContext takes.
	 */
	private String MarketItemID;
	private int PriceTier;
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public int getPriceCash() {
		return PriceCash;
	}
	public void setPriceCash(int priceCash) {
		PriceCash = priceCash;
	}
	public String getItemType() {
		return ItemType;
	}
	public void setItemType(String itemType) {
		ItemType = itemType;
	}
	public String getGameID() {
		return GameID;
	}
	public void setGameID(String gameID) {
		GameID = gameID;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getMarketItemID() {
		return MarketItemID;
	}
	public void setMarketItemID(String marketItemID) {
		MarketItemID = marketItemID;
	}
	public int getPriceTier() {
		return PriceTier;
	}
	public void setPriceTier(int priceTier) {
		PriceTier = priceTier;
	}
	
	
}
