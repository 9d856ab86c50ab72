/*
 * Forwards each received broadcast, extras included, to MyIntentService in this package and starts
 * it under a wake lock. MyIntentService releases that lock with completeWakefulIntent once it
 * finishes.
 */
package com.melviren.j2_palmplesdk.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.melviren.j2_palmplesdk.util.Logger;

public class MyBroadcastReceiver extends WakefulBroadcastReceiver {
	private static final String TAG = "MyBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i(TAG, "onReceive");
		ComponentName comp = new ComponentName(context.getPackageName(), MyIntentService.class.getName());
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
	}
}
