// Stand-in for the store's in-app billing client (the billing helper this package holds), which
// can't be reached here. It keeps the store's side in memory: the purchases made and not yet
// consumed. It answers UNPAID: a purchase flow ends as cancelled by the user (-1005), delivered through
// the activity's onActivityResult for the request code as the store's screen would. Only a test's own
// call to approveNextPurchaseForTest() lets the next purchase go through. Every listener is called on
// the UI thread; after dispose() none is.
package com.melviren.j2_palmplesdk.services.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melviren.j2_palmplesdk.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {
	private static final String TAG = "IabHelper";
	private static final String EXTRA_PURCHASE_TOKEN = "standin_purchase_token";

	/** Purchases made and not yet consumed, by token. */
	private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
	private static boolean sApproveNextPurchase = false;
	private static int sPurchaseCount = 0;

	private final Context mContext;
	private boolean mDebugLog = false;
	private boolean mDisposed = false;
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
	}

	/** For tests only: the next purchase flow is paid and succeeds. */
	public static synchronized void approveNextPurchaseForTest() {
		sApproveNextPurchase = true;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				synchronized (IabHelper.class) {
					for (Purchase purchase : sOwned.values()) {
						inventory.addPurchase(purchase);
					}
				}
				listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(final Activity act, String sku, final int requestCode, OnIabPurchaseFinishedListener listener) {
		debug("launchPurchaseFlow " + sku + ", request code " + requestCode);
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		int resultCode = Activity.RESULT_CANCELED;
		Intent data = null;
		synchronized (IabHelper.class) {
			if (sApproveNextPurchase) {
				sApproveNextPurchase = false;
				int number = ++sPurchaseCount;
				Purchase purchase = new Purchase(sku, "standin-order-" + requestCode + "-" + number,
						"standin-token-" + mContext.getPackageName() + "-" + sku + "-" + number);
				sOwned.put(purchase.getToken(), purchase);
				resultCode = Activity.RESULT_OK;
				data = new Intent().putExtra(EXTRA_PURCHASE_TOKEN, purchase.getToken());
			}
		}
		final int finalResultCode = resultCode;
		final Intent finalData = data;
		post(new Runnable() {
			public void run() {
				deliverResult(act, requestCode, finalResultCode, finalData);
			}
		});
	}

	/** True when the result answers this helper's purchase flow; its listener then gets the outcome. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		debug("handleActivityResult " + requestCode + ", result code " + resultCode);
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		mRequestCode = -1;
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			synchronized (IabHelper.class) {
				purchase = sOwned.get(data.getStringExtra(EXTRA_PURCHASE_TOKEN));
			}
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		} else if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(-1006, "Unknown purchase response."), null);
		} else if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(-1003, "Purchase verification failed."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		}
		return true;
	}

	/** A result that reached a helper which never launched the flow (the activity was recreated). */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data, OnIabPurchaseFinishedListener listener) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		return handleActivityResult(requestCode, resultCode, data);
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				boolean owned;
				synchronized (IabHelper.class) {
					owned = sOwned.remove(purchase.getToken()) != null;
				}
				// 8 is the store's "item not owned" response.
				listener.onConsumeFinished(purchase, owned ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
						: new IabResult(8, "Item not owned: " + purchase.getSku()));
			}
		});
	}

	public void dispose() {
		mDisposed = true;
		mPurchaseListener = null;
	}

	private void debug(String message) {
		if (mDebugLog) {
			Logger.d(TAG, message);
		}
	}

	private void post(final Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!mDisposed) {
					runnable.run();
				}
			}
		});
	}

	/** Calls the activity's own onActivityResult, as the platform does when the store's screen ends. */
	private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
		try {
			Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			method.setAccessible(true);
			method.invoke(activity, requestCode, resultCode, data);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
