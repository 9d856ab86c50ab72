/*
 * Delivers a purchase return code, message and order id to the single most recently registered
 * observer.
 */
package com.melviren.j2_palmplesdk.api.notifier;

public class PurchaseNotifier {
		
	public interface PurchaseObserver {
		public void update(int returnCode, String returnMessage, String orderId);
	}
	
	private static PurchaseObserver purchaseObservers = null;
	
	public static synchronized void addPurchaseObserver(PurchaseObserver observer) {
		purchaseObservers = observer;
	}
	
	public static synchronized void notifyPurchaseObservers(int returnCode, String returnMessage, String orderId) {
		// Requires addPurchaseObserver to have run first, because the field starts as null.
		purchaseObservers.update(returnCode, returnMessage, orderId);
	}
	
}
