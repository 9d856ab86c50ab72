/*
 * Turns incoming GCM push messages into status-bar notifications. The receiver's wakeful intent
 * reaches onHandleIntent on the IntentService worker thread. handleMessage reads the short extra
 * keys, URL-decodes each value and filters on type and market game id; sendNoti then builds and
 * posts the notification. The wake lock taken by MyBroadcastReceiver is released at the end of
 * onHandleIntent whether or not anything was shown.
 */
package com.melviren.j2_palmplesdk.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

public class MyIntentService extends IntentService {

	private static final String TAG = "MyIntentService";

	public MyIntentService() {
		super("MyIntentService");
	}

	/**
	 * GCM PUSH Message Parameter Key
	 */
	public static final String NOTI_TYPE = "P";
	public static final String NOTI_TITLE = "T";
	public static final String NOTI_MESSAGE = "M";
	public static final String NOTI_BACKGROUND = "B";
	public static final String NOTI_MARKETGAMEID = "MG";
	public static final String NOTI_TIME = "TM";
	public static final String NOTI_IMAGE_URL = "I";
	public static final String NOTI_LINK_URL = "L";

	/**
	 * GCM PUSH Message Value
	 */
	public static final String NOTI_TYPE_MELVIREN = "P";

	/**
	 * Only messages that carry extras and whose GoogleCloudMessaging message type is "gcm" are
	 * handled; every other message type falls through.
	 */
	@Override
	public final void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty() && "gcm".equals(messageType)) {
			handleMessage(intent);
		}

		// Runs after handling on every path, so the wake lock held since the receiver started this
		// service is released.
		MyBroadcastReceiver.completeWakefulIntent(intent);

	}

	private void handleMessage(final Intent intent) {
		// P - type
		// T - title
		// M - message
		// B - background
		// MG - market game id
		// TM - notification receive time

		String type = intent.getStringExtra(NOTI_TYPE);
		String title = intent.getStringExtra(NOTI_TITLE);
		String message = intent.getStringExtra(NOTI_MESSAGE);
		String marketGameId = intent.getStringExtra(NOTI_MARKETGAMEID);
		String time = intent.getStringExtra(NOTI_TIME);
		String backgorund = intent.getStringExtra(NOTI_BACKGROUND);
		String imageUrl = intent.getStringExtra(NOTI_IMAGE_URL);
		String linkUrl = intent.getStringExtra(NOTI_LINK_URL);

		// Each value passes through decodeURL: a missing value, one PUtils.isNull rejects, or one
		// that fails to decode comes back as null.
		type = decodeURL(type);
		title = decodeURL(title);
		message = decodeURL(message);
		marketGameId = decodeURL(marketGameId);
		time = decodeURL(time);
		backgorund = decodeURL(backgorund);
		imageUrl = decodeURL(imageUrl);
		linkUrl = decodeURL(linkUrl);

		Logger.i(TAG, "handleMessage type : " + type);
		Logger.i(TAG, "handleMessage title : " + title);
		Logger.i(TAG, "handleMessage message : " + message);
		Logger.i(TAG, "handleMessage marketGameId : " + marketGameId);
		Logger.i(TAG, "handleMessage time : " + time);
		Logger.i(TAG, "handleMessage backgorund : " + backgorund);
		Logger.i(TAG, "handleMessage imageUrl : " + imageUrl);
		Logger.i(TAG, "handleMessage linkUrl : " + linkUrl);

		// If the package name contains "google", the message is shown only when marketGameId
		// equals this package name, ignoring case. For any other package, any marketGameId for
		// which PUtils.isNull is false is enough. Both branches require type "P" ignoring case, so
		// "p" passes too.
		if (getPackageName().contains("google")) {
			if (!PUtils.isNull(type) && NOTI_TYPE_MELVIREN.equalsIgnoreCase(type) && !PUtils.isNull(marketGameId) && marketGameId.equalsIgnoreCase(getPackageName())) {
				sendNoti(title, message, time, backgorund, imageUrl, linkUrl);
			}
		} else {
			if (!PUtils.isNull(type) && NOTI_TYPE_MELVIREN.equalsIgnoreCase(type) && !PUtils.isNull(marketGameId)) {
				sendNoti(title, message, time, backgorund, imageUrl, linkUrl);
			}
		}
	}

	/**
	 * Decodes percent-escapes as UTF-8 and turns '+' into a space, e.g. "Hi%20there+1" becomes "Hi
	 * there 1". Malformed input such as a lone "%" throws IllegalArgumentException, which the
	 * second handler catches, and the method returns null.
	 */
	private String decodeURL(String decode) {
		String decodeString = null;

		if (!PUtils.isNull(decode)) {
			try {
				decodeString = URLDecoder.decode(decode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decodeString;
	}

	@SuppressWarnings("deprecation")
	private void sendNoti(String title, String message, String time, String background, String imageUrl, String linkUrl) {
		// Starts at the current time and is replaced by the time extra parsed as a long. A null or
		// non-numeric time makes parseLong throw NumberFormatException, so the current time is
		// kept.
		long when = System.currentTimeMillis();
		try {
			when = Long.parseLong(time);
		} catch (NumberFormatException error) {
			error.printStackTrace();
		}

		// Any exception while building or posting is printed and swallowed, so that failure shows
		// no notification.
		try {

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			PendingIntent content;
			// With a link, a tap opens it through ACTION_VIEW. Otherwise the tap relaunches this
			// app's launcher activity, and CLEAR_TOP with SINGLE_TOP reuses an existing instance
			// rather than stacking a new one.
			if (!PUtils.isNull(linkUrl)) {
				final Uri uri = Uri.parse(linkUrl);
				final Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
				content = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			} else {
				Logger.i(TAG, "getLaunchIntentForPackage");
				Logger.i(TAG, "getPackageName() : " + getPackageName());
				Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				content = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			}

			// On Lollipop and later, getIdentifier returns 0 when the drawable is absent, which
			// selects the app icon instead. This branch always shows plain title and text and
			// ignores imageUrl and background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Notification.Builder builder = new Notification.Builder(this);
				if (getResources().getIdentifier("ic_small", "drawable", getPackageName()) == 0) {
					builder.setSmallIcon(getApplicationInfo().icon);
				} else {
					builder.setSmallIcon(getResources().getIdentifier("ic_small", "drawable", getPackageName()));
				}

				if (getResources().getIdentifier("ic_large", "drawable", getPackageName()) == 0) {
					builder.setLargeIcon(PUtils.drawableToBitmap(getApplicationInfo().loadIcon(getPackageManager())));
				} else {
					builder.setLargeIcon(PUtils.drawableToBitmap(getDrawable(getResources().getIdentifier("ic_large", "drawable", getPackageName()))));
				}

				builder.setColor(Color.parseColor("#1f334b"));
				builder.setAutoCancel(true);
				builder.setTicker(title);
				builder.setContentIntent(content);
				builder.setWhen(when);
				builder.setContentTitle(title);
				builder.setContentText(message);
				// The id is the current second, 0 to 59, so a later notification posted at the
				// same second value replaces the earlier one.
				notificationManager.notify(Calendar.getInstance().get(Calendar.SECOND), builder.build());
			} else {

				// Before Lollipop, an imageUrl switches to the notification_bar custom layout.
				// Without one, or when the image cannot be loaded, plain title and text are used.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

				if (getResources().getIdentifier("ic_notification", "drawable", getPackageName()) == 0) {
					builder.setSmallIcon(getApplicationInfo().icon);
				} else {
					builder.setSmallIcon(getResources().getIdentifier("ic_notification", "drawable", getPackageName()));
				}
				builder.setLargeIcon(PUtils.drawableToBitmap(getApplicationInfo().loadIcon(getPackageManager())));
				builder.setAutoCancel(true);
				builder.setTicker(title);
				builder.setContentIntent(content);
				builder.setWhen(when);

					RemoteViews remoteView = new RemoteViews(getPackageName(), (getResources().getIdentifier("notification_bar", "layout", getPackageName())));
					if (!PUtils.isNull(imageUrl)) {
						if(!PUtils.isNull(background)){
							try{
							// background goes through Color.parseColor, e.g. "#1f334b". An
							// unparseable value throws and is caught, so the image is still tried.
							remoteView.setInt((getResources().getIdentifier("iv_img", "id", getPackageName())), "setBackgroundColor", Color.parseColor(background));
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						// urlToBitmap is called on the service's worker thread. A null result
						// falls back to the plain title and text below.
						Bitmap bitmap = PUtils.urlToBitmap(MyIntentService.this, imageUrl);
						Logger.i(TAG, "imageUrl :" + imageUrl);
						if (bitmap != null) {
							remoteView.setImageViewBitmap((getResources().getIdentifier("iv_img", "id", getPackageName())), bitmap);
							builder.setContent(remoteView);
						} else {
							// 기존 Notification 으로 대체
							builder.setContentTitle(title);
							builder.setContentText(message);
						}
					} else {
						builder.setContentTitle(title);
						builder.setContentText(message);
					}

				notificationManager.notify(Calendar.getInstance().get(Calendar.SECOND), builder.build());
			}
			Logger.e(TAG, "notify");

		} catch (Exception err) {
			err.printStackTrace();
		}

	}
}
