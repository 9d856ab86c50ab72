// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm, the legacy
// push API), which isn't served here. register() gives a registration id made from the sender ids
// and the app's package. A push message arrives as the broadcast that gcm.MyBroadcastReceiver
// receives, so a test sends that broadcast (an Intent with the payload extras) itself; a message
// carries no "message_type" extra and reads as "gcm".
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        return "standin-" + context.getPackageName() + "-" + TextUtils.join(",", senderIds);
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
