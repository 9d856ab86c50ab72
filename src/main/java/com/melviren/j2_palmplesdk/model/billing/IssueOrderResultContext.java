/*
 * Holds the order ID from an issued order, null until set.
 */
package com.melviren.j2_palmplesdk.model.billing;

public class IssueOrderResultContext {
	private String OrderID;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
}
