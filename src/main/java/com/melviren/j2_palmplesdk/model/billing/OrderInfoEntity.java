/*
 * Holds one order: its ID, market token and order IDs, user ID, purchase form and an rNo number.
 * Unlike the billing request models, it does not extend BaseEntity.
 */
package com.melviren.j2_palmplesdk.model.billing;

import com.melviren.j2_palmplesdk.Define;

public class OrderInfoEntity {
	/**
	 * The fields are public and also have getters and setters, so a direct write skips the setter.
	 */
	public String orderID;
    public String marketTokenId;
    public String marketOrderId;
    public String userId;
    /**
     * Starts as Define.PurchaseForm.Unknown instead of null, so the getter returns a value even
     * when the form was never set.
     */
    public Define.PurchaseForm purchaseForm = Define.PurchaseForm.Unknown;
    /**
     * Starts at -1, so an unset value differs from zero.
     */
    public long rNo = -1;
    
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
    public String getMarketOrderId() {
        return marketOrderId;
    }

    public void setMarketOrderId(String marketOrderId) {
        this.marketOrderId = marketOrderId;
    }
    public String getMarketTokenId() {
        return marketTokenId;
    }

    public void setMarketTokenId(String marketTokenId) {
        this.marketTokenId = marketTokenId;
    }
    public Define.PurchaseForm getPurchaseForm() {
        return purchaseForm;
    }

    public void setPurchaseForm(Define.PurchaseForm purchaseForm) {
        this.purchaseForm = purchaseForm;
    }

    /**
     * Reads and writes rNo; the lowercase r in getrNo and setrNo follows the field name.
     */
    public long getrNo() {
        return rNo;
    }

    public void setrNo(long rNo) {
        this.rNo = rNo;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
