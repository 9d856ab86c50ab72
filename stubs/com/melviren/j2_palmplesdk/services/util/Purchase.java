// Stand-in for the store billing client's purchase (see IabHelper): the sku bought, the store's
// order id and the purchase token.
package com.melviren.j2_palmplesdk.services.util;

public class Purchase {
	private final String mSku;
	private final String mOrderId;
	private final String mToken;

	Purchase(String sku, String orderId, String token) {
		mSku = sku;
		mOrderId = orderId;
		mToken = token;
	}

	public String getSku() {
		return mSku;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getToken() {
		return mToken;
	}

	/** The token is left out, as it is a credential. */
	@Override
	public String toString() {
		return "Purchase(sku: " + mSku + ", orderId: " + mOrderId + ")";
	}
}
