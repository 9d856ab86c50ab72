/*
 * Registers the device with Google Cloud Messaging on a background AsyncTask and saves the
 * returned registration id through PreferUtil. An IOException is only printed, so in that case
 * nothing is saved and the caller is not told.
 */
package com.melviren.j2_palmplesdk.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melviren.j2_palmplesdk.util.Logger;
import com.melviren.j2_palmplesdk.util.PreferUtil;

import java.io.IOException;

public class GCMRegister {

	private static final String TAG = "GCMRegister";

	private static GoogleCloudMessaging gcm;

	public static void register(final Context context) {
		Logger.i(TAG, "register()");
		gcm = GoogleCloudMessaging.getInstance(context);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(context);
				}
				try {
					String gcmSendId = "YOUR_GCM_SENDER_ID";
					// gcm.register blocks on the network, which is why it runs in doInBackground
					// rather than on the calling thread.
					String regId = gcm.register(gcmSendId);

					PreferUtil.setGCMRegID(context, regId);
					Logger.d(TAG, "RegistrationId : " + regId);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		};

		task.execute();
	}
}
