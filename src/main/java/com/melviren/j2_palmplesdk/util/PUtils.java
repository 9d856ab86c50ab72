package com.melviren.j2_palmplesdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.melviren.j2_palmplesdk.model.billing.OrderInfoEntity;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens, loaders and services.
 */
public class PUtils {
	private static final String TAG = "PUtils";

	/** Letters, digits and Hangul syllables. */
	private static final Pattern NICKNAME = Pattern.compile("^[a-zA-Z0-9\uAC00-\uD7A3]+$");

	/**
	 * True for null or "".
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * versionName of the app's package, or null when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The SIM's phone number, or null when it is unknown or the app may not read it.
	 */
	public static String getMyPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} catch (SecurityException e) {
			Logger.e(TAG, "getMyPhoneNumber : " + e.getMessage());
			return null;
		}
	}

	/**
	 * Lets the calling thread use the network and disk; the SDK makes some requests on the UI thread.
	 */
	public static void doStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	/**
	 * End of the terms page URLs: "ko.html" for a Korean locale, "en.html" for any other.
	 */
	public static String getTermsLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (Locale.KOREAN.getLanguage().equals(locale.getLanguage()))
			return "ko.html";
		return "en.html";
	}

	/**
	 * Drops the drawables of the view and of every view below it and empties its view groups, so a
	 * closed screen frees its images. A null view is ignored (some screens recycle views they never
	 * looked up).
	 */
	public static void recursiveRecycle(View root) {
		if (root == null)
			return;

		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));
			if (!(root instanceof AdapterView))
				group.removeAllViews();
		}
		if (root instanceof ImageView)
			((ImageView) root).setImageDrawable(null);
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Opens the URL outside the SDK, e.g. in the browser or the store; without an app for it,
	 * nothing opens.
	 */
	public static void openNewWebPage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.e(TAG, e.toString());
		}
	}

	/**
	 * Splits "a=1&b=2" style text: items on itemSeparator, then key and value on the first
	 * keyValueSeparator. An item without it maps to "".
	 */
	public static HashMap<String, String> stringToMap(String text, String itemSeparator, String keyValueSeparator) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String item : text.split(Pattern.quote(itemSeparator))) {
			String[] pair = item.split(Pattern.quote(keyValueSeparator), 2);
			map.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		return map;
	}

	/**
	 * Downloads and decodes an image; null when it cannot be fetched or decoded.
	 */
	public static Bitmap urlToBitmap(Context context, String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();

		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Type of the connected network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1 when
	 * none is connected.
	 */
	public static int getAcitiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return -1;
		return info.getType();
	}

	/**
	 * True when something other than blanks was typed.
	 */
	public static boolean checkInputEmpty(String input) {
		return input != null && input.trim().length() > 0;
	}

	/**
	 * True when the nickname is not allowed: anything but letters, digits and Hangul syllables.
	 */
	public static boolean checkNickName(String nickName) {
		return !NICKNAME.matcher(nickName).matches();
	}

	/**
	 * "purchaseForm,orderID,marketOrderId,marketTokenId,rNo", the form HeartbeatService reads back.
	 */
	public static String getInsertComma(OrderInfoEntity order) {
		return order.purchaseForm.getNumber() + "," + order.orderID + "," + order.marketOrderId + ","
				+ order.marketTokenId + "," + order.rNo;
	}
}
