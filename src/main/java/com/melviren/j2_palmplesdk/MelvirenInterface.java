/*
 * Declares the callback types that MelvirenSdk's asynchronous calls answer through. Each one
 * except OnPostFeedCallback has separate success and failure methods. In MelvirenSdk, onSuccess
 * always gets code 0, while onFail gets the server's code, a loader's failType, or a state code
 * such as NO_INITIALIZED.
 */
package com.melviren.j2_palmplesdk;

/**
 * Callbacks of the SDK's asynchronous calls, called on the UI thread.
 */
public interface MelvirenInterface {

	interface OnInitializeCallback {
		void onSuccess(int returnCode, String returnMessage);

		void onFail(int returnCode, String returnMessage);
	}

	interface OnSecureSessionTicketCallback {
		void onSuccess(int returnCode, String returnMessage, String secureSessionTicket);

		void onFail(int returnCode, String returnMessage);
	}

	/**
	 * onSuccess carries the fields of the item-info context unpacked, in this order.
	 */
	interface OnItemInfoCallback {
		void onSuccess(int returnCode, String returnMessage, String price, int priceCash, String itemType,
				String gameId, String itemId, String marketItemID, int priceTier);

		void onFail(int returnCode, String returnMessage);
	}

	interface OnPostFeedCallback {
		void onCompleted(int returnCode, String returnMessage);
	}

	interface OnIssueOrderCallback {
		void onSuccess(int returnCode, String returnMessage, String orderId);

		void onFail(int returnCode, String returnMessage);
	}
}
