// Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper (com.facebook.UiLifecycleHelper):
// between onResume and onPause its callback hears the active session, whichever that is; it restores
// a session saved by onSaveInstanceState (opened again on resume) and hands login results to the
// active session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        Session session = Session.restoreSession(activity, null, null, savedInstanceState);
        if (session != null) {
            Session.setActiveSession(session);
        }
    }

    public void onResume() {
        if (!Session.helperCallbacks.contains(callback)) {
            Session.helperCallbacks.add(callback);
        }
        Session session = Session.getActiveSession();
        if (session != null && session.getState() == SessionState.CREATED_TOKEN_LOADED) {
            session.openForRead(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onPause() {
        Session.helperCallbacks.remove(callback);
    }

    public void onSaveInstanceState(Bundle outState) {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            outState.putString(Session.SAVED_TOKEN, session.getAccessToken());
        }
    }

    public void onDestroy() {
        Session.helperCallbacks.remove(callback);
    }
}
