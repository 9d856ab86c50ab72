// Stand-in for the Facebook Android SDK 3.x Session (com.facebook.Session), a sign-in service that
// can't be reached here. Opening a session signs in one stand-in user, whose id, name and e-mail come
// from the system properties facebook.standin.id / .name / .email. As the SDK's login screen would,
// the sign-in answers through the opening activity's onActivityResult with
// DEFAULT_AUTHORIZE_ACTIVITY_CODE; the screen hands it back to the session, which then opens with an
// access token made from the user id. Status callbacks are posted on the main looper.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Session {

    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    /** Bundle key under which UiLifecycleHelper saves an open session's token. */
    static final String SAVED_TOKEN = "com.facebook.standin.token";
    private static final String RESULT_TOKEN = "com.facebook.standin.result_token";

    private static Session activeSession;
    /** Callbacks of resumed UiLifecycleHelpers: they hear whatever session is active. */
    static final List<StatusCallback> helperCallbacks = new ArrayList<StatusCallback>();

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        final Activity activity;
        StatusCallback callback;
        List<String> permissions;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The audience only matters for publishing, which the stand-in does not restrict. */
        public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** No token is cached between sessions, so without the login UI nothing can open. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI) {
            return null;
        }
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    /** A session whose token UiLifecycleHelper saved in the bundle, ready to open without login UI. */
    public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
        String token = bundle == null ? null : bundle.getString(SAVED_TOKEN);
        if (token == null) {
            return null;
        }
        Session session = new Session(context);
        session.accessToken = token;
        session.state = SessionState.CREATED_TOKEN_LOADED;
        if (callback != null) {
            session.addCallback(callback);
        }
        return session;
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Opens a new session through the login result, or a restored one at once. */
    public void openForRead(OpenRequest request) {
        if (request != null && request.callback != null) {
            addCallback(request.callback);
        }
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            setState(SessionState.OPENED, null);
        } else if (state == SessionState.CREATED) {
            setState(SessionState.OPENING, null);
            final Activity activity = request.activity;
            final Intent data = new Intent().putExtra(RESULT_TOKEN, "standin-token-" + standInUser("id"));
            post(new Runnable() {
                public void run() {
                    if (!activity.isDestroyed()) {
                        deliverResult(activity, DEFAULT_AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_OK, data);
                    }
                }
            });
        }
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(RESULT_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            accessToken = token;
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt aborted."));
        }
        return true;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        if (!state.isClosed()) {
            setState(SessionState.CLOSED, null);
        }
    }

    /** The stand-in user's "id", "name" or "email". */
    static String standInUser(String field) {
        String fallback = field.equals("id") ? "100000000000001"
                : field.equals("name") ? "Stand-in User" : "standin.user@example.com";
        return System.getProperty("facebook.standin." + field, fallback);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
        if (this == activeSession) {
            for (StatusCallback callback : helperCallbacks) {
                if (!targets.contains(callback)) {
                    targets.add(callback);
                }
            }
        }
        post(new Runnable() {
            public void run() {
                for (StatusCallback callback : targets) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }

    /** Calls the activity's own onActivityResult, as the platform does when a started screen ends. */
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
