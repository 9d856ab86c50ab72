/*
 * Runs one Google Play in-app purchase inside a transparent, title-less activity and reports the
 * outcome through PurchaseNotifier. onCreate reads the in-game item ID from the intent and asks
 * the SDK for item info. The info callback stores the market item ID and price and sets up
 * IabHelper. The inventory query consumes any leftover purchase of that item before
 * IssueOrderLoader asks the server for an order ID, which then launches the purchase flow. A
 * finished purchase is confirmed with the server through OrderConfirmLoader, with retries, and the
 * item is consumed; most failure paths notify observers and finish the activity.
 */
package com.melviren.j2_palmplesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.MelvirenInterface;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.api.notifier.PurchaseNotifier;
import com.melviren.j2_palmplesdk.loader.IssueOrderLoader;
import com.melviren.j2_palmplesdk.loader.LoadManager;
import com.melviren.j2_palmplesdk.loader.OnLoadListener;
import com.melviren.j2_palmplesdk.loader.OrderConfirmLoader;
import com.melviren.j2_palmplesdk.model.BaseResult;
import com.melviren.j2_palmplesdk.model.billing.IssueOrderResult;
import com.melviren.j2_palmplesdk.model.billing.IssueOrderResultContext;
import com.melviren.j2_palmplesdk.model.billing.OrderConfirmResult;
import com.melviren.j2_palmplesdk.model.billing.OrderInfoEntity;
import com.melviren.j2_palmplesdk.services.util.IabHelper;
import com.melviren.j2_palmplesdk.services.util.IabResult;
import com.melviren.j2_palmplesdk.services.util.Inventory;
import com.melviren.j2_palmplesdk.services.util.Purchase;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PAlert;
import com.melviren.j2_palmplesdk.util.PUtils;
import com.melviren.j2_palmplesdk.util.PreferUtil;

public class GooglePlayIAPActivity extends Activity {
	private static final String TAG = "GooglePlayIAPActivity";

	// The helper object
	private IabHelper mHelper;
	/**
	 * Request code handed to launchPurchaseFlow, so the purchase result comes back through
	 * onActivityResult tagged with this value.
	 */
	static final int RC_REQUEST = 10001;
	private Activity mContext;
	private String mInAppBillingKey = null;
	private MelvirenSdk mMelvirenSdk;
	private String mOrderID = null;
	private String mMarketItemPrice = null;
	private String mMarketItemID = null;
	/**
	 * Starts at -1, the same fallback used when the intent has no gift extra; it is copied into
	 * every OrderInfoEntity built by getOrderInfo.
	 */
	private long mRNo = -1;
	private Define.PurchaseForm purchaseForm = Define.PurchaseForm.Unknown;
	/**
	 * Market order ID and token from the finished purchase, stored by sendOrderConfirm so
	 * confirmation retries can rebuild the same OrderInfoEntity; onSaveInstanceState does not save
	 * them.
	 */
	private String mMarketOrderId = null;
	private String mMarketTokenId = null;

	/**
	 * Bundle keys for onSaveInstanceState; the boolean under ON_SAVE_INSTANCE_STATE marks a
	 * recreated instance so onCreate does not replay the intent and start a second purchase.
	 */
	private static final String ON_SAVE_INSTANCE_STATE = "on_save_instance_state";
	private static final String ORDER_ID = "order_id";
	private static final String MARKET_ITEM_ID = "market_item_id";
	private static final String MARKET_PRICE = "market_price";
	private static final String PURCHASE_FORM = "purchase_form";
	private static final String GIFT_R_NO = "gift_rmebmerNo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate()");

		// The window is set up before super.onCreate so the activity shows as a transparent,
		// full-screen window with no title bar over the caller.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		super.onCreate(savedInstanceState);

		mContext = this;

		boolean isSavedInstance = false;

		// A recreated activity takes its order and item state from the bundle instead of the
		// intent; purchaseForm is stored as an int and mapped back through PurchaseForm.get.
		if (savedInstanceState != null) {
			Logger.i(TAG, "savedInstanceState() #### GET###");
			isSavedInstance = savedInstanceState.getBoolean(ON_SAVE_INSTANCE_STATE);
			mOrderID = savedInstanceState.getString(ORDER_ID);
			mMarketItemPrice = savedInstanceState.getString(MARKET_PRICE);
			mMarketItemID = savedInstanceState.getString(MARKET_ITEM_ID);
			purchaseForm = Define.PurchaseForm.get(savedInstanceState.getInt(PURCHASE_FORM));
			mRNo = savedInstanceState.getLong(GIFT_R_NO);
		}

		mMelvirenSdk = MelvirenSdk.getInstance();

		// Only a fresh start reads the intent; a restored instance skips this so getItemInfo is
		// not called again.
		if (getIntent() != null && !isSavedInstance) {
			Logger.i(TAG, "getIntent() != null && !isSavedInstance #######");

			String inGameItemID = getIntent().getStringExtra("EXTRA:billing_itemid");

			// A missing extra falls back to 0, and a missing gift extra gives -1, before the
			// values are turned into a PurchaseForm and mRNo.
			purchaseForm = Define.PurchaseForm.get(getIntent().getIntExtra("EXTRA:billing_purchase_form", 0));
			Logger.i(TAG, "purchaseType : " + purchaseForm);

			mRNo = getIntent().getLongExtra("EXTRA:billing_gift_rNo", -1);
			Logger.i(TAG, "mRMemberNo : " + mRNo);

			// With no item ID no request is made, and nothing in this method finishes the
			// activity.
			if (inGameItemID != null) {
				// Look up the item info first; billing starts once the market item is known
				mMelvirenSdk.getItemInfo(mContext, inGameItemID, onItemInfoCallback);
			}

		}
	}

	/**
	 * Entry point for a new purchase; the request code, result code and data are unused in Init
	 * mode, so placeholders are passed.
	 */
	private void googleBillingInIt() {
		googleBilling(GoogleBilingType.Init, -1, -1, null);
	}

	/**
	 * Init starts a fresh purchase with an inventory query; Restore rebuilds the helper after it
	 * was lost and feeds a pending activity result into it.
	 */
	private enum GoogleBilingType {
		Init, Restore
	};

	/**
	 * Reads the billing key from preferences, creates a new IabHelper and starts its asynchronous
	 * setup. When setup finishes, Init queries the inventory, and Restore passes the given request
	 * code, result code and data to handleActivityResult with the purchase listener. A setup
	 * failure notifies observers with the raw IabResult response code and finishes.
	 */
	private void googleBilling(GoogleBilingType bilingType, int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "googleBilling() - " + bilingType);

		mInAppBillingKey = PreferUtil.getInAppBillingKey(mContext);
		// If PUtils.isNull reports the key as missing, observers get
		// RETURN_CODE_BILLING_INVALID_INAPPBILLING_KEY and the activity closes without contacting
		// the billing service.
		if (!PUtils.isNull(mInAppBillingKey)) {
			Logger.d(TAG, "mInAppBillingKey != null");
			// Create the helper, passing it our context and the public key
			// to verify signatures with

			mHelper = new IabHelper(mContext, mInAppBillingKey);
			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(false);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					Logger.d(TAG, "IabHelper Setup finished.");

					if (result.isFailure()) {
						// Oh noes, there was a problem.
						complain("IabHelper Problem setting up in-app billing(" + String.valueOf(bilingType) + "): " + result);
						PurchaseNotifier.notifyPurchaseObservers(result.getResponse(), result.getMessage(), null);
						// Only the Restore path sends an extra debug log, since it fails with a
						// purchase result still pending.
						if (bilingType == GoogleBilingType.Restore) {
							Logger.sendDebugLog(mContext, "googleBillingInit", null, "Restore - initHelper is fail", null);
						}
						finish();
						return;
					}

					Logger.d(TAG, "IabHelper Setup successful");

					switch (bilingType) {
					case Init:
						// IAB is fully set up. Now, let's get an inventory of
						// stuff we own.
						Logger.d(TAG, "Querying inventory.");
						mHelper.queryInventoryAsync(mGotInventoryListener);
						break;
					case Restore:
						Logger.d(TAG, "Restore Mode - call mPurchaseFinishedListener");
						mHelper.handleActivityResult(requestCode, resultCode, data, mPurchaseFinishedListener);
						break;
					}
				}
			});

		} else {
			Logger.i(TAG, "mInAppBillingKey == null");
			PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_INVALID_INAPPBILLING_KEY, "Invalid InAppBillingKey", null);
			finish();
		}
	}

	/**
	 * OnItemInfoCallback
	 */
	private MelvirenInterface.OnItemInfoCallback onItemInfoCallback = new MelvirenInterface.OnItemInfoCallback() {
		// Only marketItemID and price are used here: the ID drives the purchase flow and the
		// inventory check, and the price is required later by getIssueOrder.
		public void onSuccess(int returnCode, String returnMessage, String price, int priceCash, String itemType, String gameId, String itemId, String marketItemID, int priceTier) {
			Logger.sendDebugLog(mContext, "getItemInfo", String.valueOf(returnCode), "onItemInfoCallback - onSuccess() : " + returnMessage, null);
			Logger.d(TAG, "OnItemInfoCallback  onSuccess() returnCode = " + returnCode + " , returnMessage =; " + returnMessage + " , price = " + price + " , priceCash = " + priceCash + " , itemType = " + itemType + " , gameId = " + gameId + " , itemId = " + itemId + " , marketItemID = " + marketItemID + " , priceTier = " + priceTier);

			if (marketItemID != null) {
				Logger.d(TAG, "marketItemID != null");
				mMarketItemID = marketItemID;
				mMarketItemPrice = price;

				googleBillingInIt();

			} else {

				Logger.d(TAG, "marketItemID == null");
				// The in-game item ID is passed as the third argument so observers know which item
				// has no market mapping.
				PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_NOT_EXIST_MARKET_ITEM_ID, "marketItemID == null", itemId);
				finish();
			}
		}

		@Override
		public void onFail(int returnCode, String strError) {
			Logger.sendDebugLog(mContext, "getItemInfo", String.valueOf(returnCode), "onItemInfoCallback - onFail() : " + strError, null);
			Logger.e(TAG, "OnItemInfoCallback  onFail()  returnCode : " + returnCode);
			PAlert.showToast(getApplicationContext(), strError);

			PurchaseNotifier.notifyPurchaseObservers(returnCode, strError, null);
			finish();
		}
	};
	/**
	 * OnIssueOrderCallback
	 */
	private MelvirenInterface.OnIssueOrderCallback onIssueOrderCallback = new MelvirenInterface.OnIssueOrderCallback() {

		@Override
		public void onSuccess(int returnCode, String returnMessage, String orderId) {
			Logger.sendDebugLog(mContext, "IssueOrder", String.valueOf(returnCode), "onIssueOrderCallback - onSuccess() : " + returnMessage, null);
			Logger.d(TAG, "onIssuOrderCallback  onSuccess() returnCode = " + returnCode + " , returnMessage =; " + returnMessage + " , orderId = " + orderId);

			if (orderId != null) {
				Logger.d(TAG, "orderId != null");
				mOrderID = orderId;

				mHelper.launchPurchaseFlow(mContext, mMarketItemID, RC_REQUEST, mPurchaseFinishedListener);
			} else {
				Logger.d(TAG, "orderId is null in IssueOrder");
				PAlert.showToast(mContext, "orderId is null in IssueOrder");
				Logger.sendDebugLog(mContext, "IssueOrder", String.valueOf(BaseResult.RETURN_CODE_BILLING_INVALID_ORDER_ID), "onIssueOrderCallback onSuccess() : orderId is null", null);
				PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_INVALID_ORDER_ID, "orderId is null", null);
				finish();
			}
		}

		@Override
		public void onFail(int returnCode, String strError) {
			Logger.sendDebugLog(mContext, "IssueOrder", String.valueOf(returnCode), "onIssueOrderCallback - onFail() : " + strError, null);
			Logger.d(TAG, "onIssuOrderCallback  onFail()");
			PAlert.showToast(mContext, strError);

			PurchaseNotifier.notifyPurchaseObservers(returnCode, strError, null);
			finish();
		}
	};

	// Listener that's called when a purchase flow finishes
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Logger.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			Logger.d(TAG, "Purchase Response: " + result.getResponse() + "Purchase Message: " + result.getMessage());
			Logger.sendDebugLog(mContext, "Purchase", String.valueOf(result.getResponse()), "mPurchaseFinishedListener - onIabPurchaseFinished() : " + result.getMessage(), null);

			if (result.isFailure()) {
				Logger.e(TAG, "GooglePlayBilling Error: " + result.getMessage());
				PAlert.showToast(getApplicationContext(), result.getMessage());

				// Map IabHelper error codes to SDK purchase error codes
				switch (result.getResponse()) {
				case -1008:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_UNKNOWN_ERROR, result.getMessage(), mOrderID);
					break;
				case -1007:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_MISSING_TOKEN, result.getMessage(), mOrderID);
					break;
				case -1006:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_UNKNOWN_RESPONSE, result.getMessage(), mOrderID);
					break;
				case -1005:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_USER_CANCEL, result.getMessage(), mOrderID);
					break;
				case -1004:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_SEND_INTENT_FAIL, result.getMessage(), mOrderID);
					break;
				case -1003:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_SIGN_FAIL, result.getMessage(), mOrderID);
					break;
				case -1002:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_BAD_RESPONSE, result.getMessage(), mOrderID);
					break;
				case -1001:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_REMOTE_EXCEPTION, result.getMessage(), mOrderID);
					break;
				default:
					PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_INVALID_PURCHASE_FAIL, result.getMessage(), mOrderID);
					break;
				}
				finish();
				return;
			} else {

				Logger.d(TAG, "purchase.getOrderId() = " + purchase.getOrderId());

				// Confirmation is started before consumption; both run asynchronously, and the
				// consume listener is what finishes the activity.
				sendOrderConfirm(mOrderID, purchase.getOrderId(), purchase.getToken());

				if (purchase.getSku().equals(mMarketItemID)) {
					// consume the purchased item so it can be bought again
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}

			}

			Logger.d(TAG, "Purchase successful.");
		}
	};

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// A failed query notifies observers with the raw response code. A successful one either
		// consumes an owned copy of the item, with mConsumeAvalableCheckListener continuing to
		// getIssueOrder, or goes straight to getIssueOrder.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Logger.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				PurchaseNotifier.notifyPurchaseObservers(result.getResponse(), result.getMessage(), null);
				finish();
				return;
			}

			Logger.d(TAG, "Query inventory was successful.");

			// Is the item still owned from an earlier purchase? Consume it before issuing a new order.
			Logger.d(TAG, "inventory = " + inventory.hasPurchase(mMarketItemID));
			if (inventory.hasPurchase(mMarketItemID)) {
				Logger.d(TAG, "We have Item. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(mMarketItemID), mConsumeAvalableCheckListener);
			} else {
				getIssueOrder();
			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Final step after a successful purchase: the activity finishes whether or not consumption
		// worked, and a failure here is only logged and shown as a toast, without a separate
		// notification.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Logger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Logger.d(TAG, "Consumption successful. Provisioning.");
			} else {
				complain("Error while consuming: " + result);
			}
			Logger.d(TAG, "End consumption flow.");
			finish();

		}
	};

	/**
	 * Runs before a new order is issued; only a successful consume lets the purchase continue, and
	 * a failure notifies observers and finishes.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeAvalableCheckListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Logger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Logger.d(TAG, "Consumption successful. Provisioning.");
				getIssueOrder();
			} else {
				complain("Error while consuming: " + result);
				PurchaseNotifier.notifyPurchaseObservers(result.getResponse(), result.getMessage(), null);
				finish();
			}
			Logger.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Turns the loader result into onIssueOrderCallback calls. Return code 0 is success, and the
	 * order ID may still be null when the result has no context, which the callback treats as an
	 * error. Any other code goes to onFail, and a null result becomes -1 with a localized string
	 * looked up by resource name.
	 */
	private OnLoadListener<IssueOrderResult> onIssueOrderLoadListener = new OnLoadListener<IssueOrderResult>() {

		@Override
		public void onLoadSuccess(IssueOrderResult object) {

			if (object != null) {

				int _returnCode = object.getReturnCode();
				String _returnMessage = object.getReturnMessage();

				if (_returnCode == 0) {
					String _orderID = null;
					Log.i("issue Order() ", "Order");
					IssueOrderResultContext result = object.getContext();
					if (result != null) {
						_orderID = result.getOrderID();
					}
					onIssueOrderCallback.onSuccess(_returnCode, _returnMessage, _orderID);
				} else {
					onLoadFail(_returnCode, _returnMessage);
				}
			} else {
				onLoadFail(-1, getString(getResources().getIdentifier("pp_core_alert_error_networknotcode", "string", getPackageName())));
			}
		}

		public void onLoadFail(int error, String strError) {
			onIssueOrderCallback.onFail(error, strError);
		};

	};

	/**
	 * Counts order-confirmation attempts; it is reset to 0 on success and in failedToOrderConfirm,
	 * so a later purchase starts from zero.
	 */
	private int orderConfirmCount = 0;
	/**
	 * Return code 0 is success. Codes 1 to 19999, a null result and a load failure are retried,
	 * while 20000 and above or negative codes fail at once. The count is raised before the check,
	 * so there are at most three attempts: attempt one gives count 1 and a retry, attempt two
	 * gives count 2 and a retry, and attempt three gives count 3, which fails.
	 */
	private OnLoadListener<OrderConfirmResult> onOrderConfirmLoadListener = new OnLoadListener<OrderConfirmResult>() {

		@Override
		public void onLoadSuccess(OrderConfirmResult object) {

			int _returnCode = -1;
			String _returnMessage = null;
			orderConfirmCount++;
			Logger.i(TAG, "onLoadSuccess orderConfirmCount : " + orderConfirmCount);
			if (object != null) {
				_returnCode = object.getReturnCode();
				_returnMessage = object.getReturnMessage();

				Logger.i(TAG, "onOrderConfirmLoadListener returnCode : " + _returnCode + " , returnMessage : " + _returnMessage);

				if (_returnCode == 0) {
					Logger.sendDebugLog(mContext, "Purchase", String.valueOf(_returnCode), "onOrderConfirmLoadListener - onLoadSuccess() : case(0) : " + _returnMessage, null);
					orderConfirmCount = 0;
					Logger.d(TAG, "getOrderConfirm() Success!");
					PurchaseNotifier.notifyPurchaseObservers(0, "Success", mOrderID);
				} else if(_returnCode > 0 && _returnCode < 20000) {

					// Retry the order confirmation up to three times
					if (orderConfirmCount < 3) {

						// Retries rebuild the request from the fields saved by sendOrderConfirm,
						// because the listener has no access to the original arguments.
						LoadManager.startLoad(new OrderConfirmLoader(mContext, getOrderInfo(mMarketOrderId, mMarketTokenId, mOrderID), onOrderConfirmLoadListener, true));

					} else {

						Logger.sendDebugLog(mContext, "Purchase", String.valueOf(_returnCode), "onOrderConfirmLoadListener - onLoadSuccess() : case(1) : Exceeds the number of retries - message : " + _returnMessage, null);
						failedToOrderConfirm(_returnCode, _returnMessage);

					}
				} else {
					failedToOrderConfirm(_returnCode, _returnMessage);
				}
			} else {
				if (orderConfirmCount < 3) {

					LoadManager.startLoad(new OrderConfirmLoader(mContext, getOrderInfo(mMarketOrderId, mMarketTokenId, mOrderID), onOrderConfirmLoadListener, true));

				} else {

					Logger.sendDebugLog(mContext, "Purchase", String.valueOf(_returnCode), "onOrderConfirmLoadListener - onLoadSuccess() : case(2) Exceeds the number of retries - message : " + _returnMessage, null);
					failedToOrderConfirm(_returnCode, _returnMessage);

				}
			}
		}

		public void onLoadFail(int error, String strError) {
			orderConfirmCount++;
			Logger.i(TAG, "onLoadSuccess orderConfirmCount : " + orderConfirmCount);

			if (orderConfirmCount < 3) {

				LoadManager.startLoad(new OrderConfirmLoader(mContext, getOrderInfo(mMarketOrderId, mMarketTokenId, mOrderID), onOrderConfirmLoadListener, true));

			} else {

				Logger.sendDebugLog(mContext, "Purchase", String.valueOf(error), "onOrderConfirmLoadListener - onLoadFail() : case(3) Exceeds the number of retries - " + strError, null);
				failedToOrderConfirm(error, strError);
			
			}
		};
	};

	/**
	 * Logs, shows a toast and finishes; callers still send their own notification, and some call
	 * finish again.
	 */
	void complain(String message) {
		Logger.e(TAG, "GooglePlayBilling Error: " + message);
		PAlert.showToast(mContext, message);
		finish();
	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "onDestroy()");
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.i(TAG, "onSaveInstanceState ####PUT###");
		outState.putBoolean(ON_SAVE_INSTANCE_STATE, true);
		outState.putString(ORDER_ID, mOrderID);
		outState.putString(MARKET_PRICE, mMarketItemPrice);
		outState.putString(MARKET_ITEM_ID, mMarketItemID);
		outState.putInt(PURCHASE_FORM, purchaseForm.getNumber());
		outState.putLong(GIFT_R_NO, mRNo);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (mHelper != null) {
			Logger.e(TAG, "mHelper is not null");

			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);

				Logger.d(TAG, "onActivityResult requestCode,  resultCode, data = " + requestCode + "," + resultCode + "," + data);
			} else {
				Logger.d(TAG, "onActivityResult handled by IABUtil.");
			}
		} else {
			// The helper is gone (e.g. the activity was recreated); set it up again and deliver the result
			Logger.e(TAG, "mHelper is null");
			googleBilling(GoogleBilingType.Restore, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		Logger.i(TAG, "onResume()");
		super.onResume();
	}

	/**
	 * An order is only requested when the price from getItemInfo is known; otherwise observers get
	 * RETURN_CODE_BILLING_INVALID_MARKET_ITEM_PRICE and the activity closes.
	 */
	private void getIssueOrder() {
		Logger.d(TAG, "getIssueOrder()");

		if (mMarketItemPrice != null) {
			Logger.d(TAG, "mMarketItemPrice = " + mMarketItemPrice);
			LoadManager.startLoad(new IssueOrderLoader(getApplicationContext(), mMarketItemID, mMarketItemPrice, onIssueOrderLoadListener, true));
		} else {
			Logger.d(TAG, "marketItemPrice = null");
			PurchaseNotifier.notifyPurchaseObservers(BaseResult.RETURN_CODE_BILLING_INVALID_MARKET_ITEM_PRICE, "MarketItemPrice is null", null);
			finish();
		}
	}

	/**
	 * Stores the market IDs first so retries can use them. Confirmation only runs when
	 * MelvirenSdkInternal.mMemberNo is positive; otherwise observers get -1 "Fail" with the order
	 * ID, and nothing is saved for later confirmation.
	 */
	private void sendOrderConfirm(String orderID, String marketOrderID, String marketTokenID) {
		Logger.w(TAG, "getOrderConfirm()");
		mMarketOrderId = marketOrderID;
		mMarketTokenId = marketTokenID;
		if (MelvirenSdkInternal.mMemberNo > 0) {
			LoadManager.startLoad(new OrderConfirmLoader(mContext, getOrderInfo(marketOrderID, marketTokenID, orderID), onOrderConfirmLoadListener, true));

		} else {
			Logger.sendDebugLog(mContext, "Purchase", "", "sendOrderConfirm() : memberNo = -1", null);
			PurchaseNotifier.notifyPurchaseObservers(-1, "Fail", orderID);
		}

	}

	/**
	 * Builds the confirmation payload from the given IDs plus the current purchaseForm and mRNo,
	 * so those two fields must be set before any confirmation is sent.
	 */
	private OrderInfoEntity getOrderInfo(String marketOrderID, String marketTokenID, String orderID) {

		OrderInfoEntity entity = new OrderInfoEntity();
		entity.setMarketOrderId(marketOrderID);
		entity.setMarketTokenId(marketTokenID);
		entity.setOrderID(orderID);
		entity.setPurchaseForm(purchaseForm);
		entity.setrNo(mRNo);

		return entity;
	}

	/**
	 * Resets the attempt count, saves the order info through PreferUtil.addKeyOrderConfirm, and
	 * reports the last failing code and message with the SDK order ID.
	 */
	private void failedToOrderConfirm(int returnCode, String returnMessage) {
		orderConfirmCount = 0;

		// Keep the order info so the confirmation can be retried later
		PreferUtil.addKeyOrderConfirm(mContext, getOrderInfo(mMarketOrderId, mMarketTokenId, mOrderID));

		PurchaseNotifier.notifyPurchaseObservers(returnCode, returnMessage, mOrderID);
	}
}
