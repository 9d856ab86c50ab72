/*
 * Lets static calls reach the MelvirenSdk singleton, and hosts the Unity player activity that the
 * SDK works against. Most static methods read UnityPlayer.currentActivity and pass a Runnable to
 * runOnUiThread. The SDK call therefore runs on the UI thread, and it may run after the static
 * method has returned. Methods that take a callbackNum store it on a shared static callback in
 * MelvirenPluginCallbacks just before handing that callback to the SDK. melvirenInitialize also
 * records the target object name through PPUtil, and PPUtil.SendMessageToUnity addresses its
 * messages by that name. Observers are registered both in onCreate and in melvirenInitialize.
 */
package com.melviren.palmplesdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.melviren.j2_palmplesdk.Define;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.model.MelvirenFeedType;
import com.melviren.j2_palmplesdk.util.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MelvirenPluginActivity extends UnityPlayerActivity {

    private static final String TAG = "MelvirenPluginActivity";
    /**
     * Only logged from onCreate, so a maintainer can see which bridge version is running.
     */
    private static String VERSION = "2.0.0";
    private static boolean bInitialize = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Logger.d(TAG, "onCreate called.");

        Logger.d(TAG, "MelvirenPluginActivity Version : " + VERSION);

        super.onCreate(savedInstanceState);

        // A call before the first initialize is refused through the observers, so they are added here too.
        MelvirenPluginObservers.Initialize(this);

        Logger.d(TAG, "end of onCreate called.");
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy called.");

        // The SDK is torn down with the Unity player's current activity rather than with this, and
        // this happens before super.onDestroy runs.
        MelvirenSdk.getInstance().destroy(UnityPlayer.currentActivity);

        super.onDestroy();
    }

    /**
     * Runs on the calling thread without touching the UI thread and returns Logger.SHOW_LOG as it
     * stands at call time.
     */
    public static boolean melvirenIsLogging() {
        return Logger.SHOW_LOG;
    }

    public static void melvirenInitialize(String objectName, final int callbackNum) {
        Logger.d(TAG, "[melvirenInitialize]");
        // The current activity must be non-null, because it is dereferenced for runOnUiThread.
        // Every posting method below has the same precondition.
        final Activity instance = UnityPlayer.currentActivity;

        // add observers
        MelvirenPluginObservers.Initialize(instance);

        // set target name
        PPUtil.SetTargetObjectName(objectName);

        // The observers and the target name are set synchronously before posting, so both are in
        // place when initialize runs on the UI thread.
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenInitialize.run]");

                // callbackNum lives on a shared static callback object, so each later initialize
                // call overwrites the number stored on that same object.
                MelvirenPluginCallbacks.onMelvirenInitializeCallback.setCallbackNum(callbackNum);
                MelvirenSdk.getInstance().initialize(instance, MelvirenPluginCallbacks.onMelvirenInitializeCallback);
                Logger.d(TAG, "[melvirenInitialize.run] END");
            }
        });
    }

    public static void melvirenDestroy() {
        Logger.d(TAG, "[melvirenDestroy]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "[melvirenDestroy.run]");

                // Unlike onDestroy, this uses the activity captured when melvirenDestroy was
                // called, not one read again inside the Runnable.
                MelvirenSdk.getInstance().destroy(instance);
                Logger.d(TAG, "[melvirenDestroy.run] END");
            }
        });
    }

    public static boolean melvirenIsInitialize() {
        // Reads Define.MELVIREN_INIT_FLAG on the calling thread. melvirenInitialize only posts its
        // work, so this read does not wait for that work to run.
        return Define.MELVIREN_INIT_FLAG;
    }

    public static void melvirenPause() {
        Logger.d(TAG, "[melvirenPause]");

        final Activity instance = UnityPlayer.currentActivity;

        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenPause.run]");
                MelvirenSdk.getInstance().pause(instance);
                Logger.d(TAG, "[melvirenPause.run] END");
            }
        });
    }

    public static void melvirenResume() {
        Logger.d(TAG, "[melvirenResume]");

        final Activity instance = UnityPlayer.currentActivity;

        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenResume.run]");
                MelvirenSdk.getInstance().resume(instance);
                Logger.d(TAG, "[melvirenResume.run] END");
            }
        });
    }

    public static String melvirenGetConfigInfo() {
        Logger.d(TAG, "[melvirenGetConfigInfo]");

        // Runs synchronously on the caller's thread rather than the UI thread. It wraps what
        // getConfigInfo returns in a JSONObject and hands back that object's JSON text.
        JSONObject obj = new JSONObject(MelvirenSdk.getInstance().getConfigInfo());
        String retString = null;
        if (obj != null) {
            retString = obj.toString();
        }

        Logger.d(TAG, "[melvirenGetConfigInfo] end");

        return retString;
    }

    public static void melvirenLogin() {
        Logger.d(TAG, "[melvirenLogin]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenLogin.run]");
                MelvirenSdk.getInstance().login(instance);
                Logger.d(TAG, "[melvirenLogin.run] END");
            }
        });
    }

    public static void melvirenFirstLogin() {
        Logger.d(TAG, "[melvirenFirstLogin]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenFirstLogin.run]");
                // Routes to guestLogin, not to login.
                MelvirenSdk.getInstance().guestLogin(instance);
                Logger.d(TAG, "[melvirenFirstLogin.run] END");
            }
        });
    }

    public static void melvirenContinueLogin() {
        Logger.d(TAG, "[melvirenContinueLogin]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[pamlpleContinueLogin.run]");
                MelvirenSdk.getInstance().continueLogin(instance);
                Logger.d(TAG, "[pamlpleContinueLogin.run] END");
            }
        });
    }

    public static void melvirenLogout() {
        Logger.d(TAG, "[melvirenLogout]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenLogout.run]");
                // instance serves only to reach the UI thread, because logoutMelviren takes no
                // activity. melvirenUnregister and melvirenLaunchExitPopup follow the same
                // pattern.
                MelvirenSdk.getInstance().logoutMelviren();
                Logger.d(TAG, "[melvirenLogout.run] END");
            }
        });
    }

    public static void melvirenUnregister() {
        Logger.d(TAG, "[melvirenUnregister]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenUnregister.run]");
                MelvirenSdk.getInstance().unregisterMelviren();
                Logger.d(TAG, "[melvirenUnregister.run] END");
            }
        });
    }

    public static void melvirenGetSecureSessionTicket(final int callbackNum) {
        Logger.d(TAG, "[melvirenGetSecureSessionTicket]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenGetSecureSessionTicket.run]");

                // The same pattern applies as for initialize: the number is stored on the shared
                // callback right before that callback is handed to the SDK.
                MelvirenPluginCallbacks.onSecureSessionTicketCallback.setCallbackNum(callbackNum);
                MelvirenSdk.getInstance().getSecureSessionTicket(instance, MelvirenPluginCallbacks.onSecureSessionTicketCallback);
                Logger.d(TAG, "[melvirenGetSecureSessionTicket.run] END");
            }
        });
    }

    public static void melvirenLaunchUI(final String webTarget) {
        Logger.d(TAG, "[melvirenLaunchUI]");
        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenLaunchUI.run]");
                // webTarget is passed through unchanged, ahead of the activity argument.
                MelvirenSdk.getInstance().launchUI(webTarget, instance);
                Logger.d(TAG, "[melvirenLaunchUI.run] END");
            }
        });
    }

    public static void melvirenLaunchExitPopup(final int callbackNum) {
        Logger.d(TAG, "[melvirenLaunchExitPopup]");
        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenLaunchExitPopup.run]");

                MelvirenPluginCallbacks.onMelvirenLaunchExitPopupCallback.setCallbackNum(callbackNum);
                MelvirenSdk.getInstance().launchExitPopup(MelvirenPluginCallbacks.onMelvirenLaunchExitPopupCallback);

                Logger.d(TAG, "[melvirenLaunchExitPopup.run] end");
            }
        });
    }

    public static void melvirenItemInfo(final String itemID, final int callbackNum) {
        Logger.d(TAG, "[melvirenItemInfo]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenItemInfo.run]");

                // itemID is forwarded as given. The result comes back through onItemInfoCallback,
                // tagged with the stored callbackNum.
                MelvirenPluginCallbacks.onItemInfoCallback.setCallbackNum(callbackNum);
                MelvirenSdk.getInstance().getItemInfo(instance, itemID, MelvirenPluginCallbacks.onItemInfoCallback);
                Logger.d(TAG, "[melvirenItemInfo.run] END");
            }
        });

    }

    public static void melvirenPurchase(final String itemID) {
        Logger.d(TAG, "[melvirenPurchase]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenPurchase.run]");
                MelvirenSdk.getInstance().purchase(instance, itemID);
                Logger.d(TAG, "[melvirenPurchase.run] END");
            }
        });
    }

    public static void melvirenPurchaseWithNicknameNo(final String itemID, final long nickNameNo) {
        Logger.d(TAG, "[melvirenPurchaseWithNicknameNo]");

        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenPurchaseWithNicknameNo.run]");
                // Same SDK method name as melvirenPurchase, with nickNameNo as a third argument.
                MelvirenSdk.getInstance().purchase(activity, itemID, nickNameNo);
                Logger.d(TAG, "[melvirenPurchaseWithNicknameNo.run] END");
            }
        });
    }

    public static void melvirenPurchaseGiftToMemberNo(final String itemID, final long memberNo) {
        Logger.d(TAG, "[melvirenPurchaseGiftToMemberNo]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenPurchaseGiftToMemberNo.run]");
                MelvirenSdk.getInstance().purchaseGift(instance, itemID, memberNo);
                Logger.d(TAG, "[melvirenPurchaseGiftToMemberNo.run] END");
            }
        });
    }

    public static void melvirenPurchaseGiftToNicknameNo(final String itemID, final long sNicknameNo, final long rNicknameNo) {
        Logger.d(TAG, "[melvirenPurchaseGiftToNicknameNo]");

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenPurchaseGiftToNicknameNo.run]");

                // sNicknameNo and rNicknameNo are passed in that order, so swapping the arguments
                // here swaps them in the SDK call.
                MelvirenSdk.getInstance().purchaseGift(instance, itemID, sNicknameNo, rNicknameNo);
                Logger.d(TAG, "[melvirenPurchaseGiftToNicknameNo.run] END");
            }
        });
    }

    public static void melvirenPostFeed(final int melvirenFeedType, final String jsonFeedInfo) {
        Logger.d(TAG, "[melvirenPostFeed] " + jsonFeedInfo);

        final Activity instance = UnityPlayer.currentActivity;
        instance.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d(TAG, "[melvirenPostFeed.run]");

                // 0 maps to FEED_FACEBOOK_TO_ME and 1 to FEED_FACEBOOK_TO_MELVIREN. Any other value
                // reports -1 on the feed callback and skips the SDK call.
                MelvirenFeedType feedType = MelvirenFeedType.FEED_FACEBOOK_TO_ME;
                switch (melvirenFeedType) {
                    case 0:
                        feedType = MelvirenFeedType.FEED_FACEBOOK_TO_ME;
                        break;
                    case 1:
                        feedType = MelvirenFeedType.FEED_FACEBOOK_TO_MELVIREN;
                        break;
                    default:
                        // An unknown type is reported on the feed callback from inside this
                        // Runnable, and postFeed is never called.
                        MelvirenPluginCallbacks.onPostFeedCallback.onCompleted(-1, "Invalid MelvirenFeedType");
                        return;
                }

                // Each top-level key becomes one map entry, and its value is read with getString.
                // So {"name":"a","count":3} yields name mapped to "a" and count mapped to "3", and
                // a nested object is stored as its JSON text rather than expanded.
                HashMap<String, String> mapFeedInfo = new HashMap<String, String>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonFeedInfo);
                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = jsonObject.getString(key);

                        mapFeedInfo.put(key, value);
                    }
                } catch (JSONException e) {
                    // Malformed JSON reports -1 and returns early, so no partly filled map ever
                    // reaches the SDK.
                    MelvirenPluginCallbacks.onPostFeedCallback.onCompleted(-1, "Invalid Feed Info.");
                    return;
                }

                // Both feed types share onPostFeedCallback, which no callbackNum is set on here.
                MelvirenSdk.getInstance().postFeed(instance, feedType, mapFeedInfo, MelvirenPluginCallbacks.onPostFeedCallback);
                Logger.d(TAG, "[melvirenPostFeed.run] END");
            }
        });
    }

    public static void melvirenPostFeedWithFbMemberNo(final long melvirenMemberNo, final String jsonFeedInfo) {

    }

    public static void melvirenGetFacebookFriendsList(int isAppUser, int page, int pageSize, final int callbackNum) {
        Logger.d(TAG, "[melvirenGetFacebookFriendsList] ");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Facebook authorize request code is forwarded to the active Session, and only if
        // one exists.
        switch (requestCode) {
            // Facebook login request code
            case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
                Session session = Session.getActiveSession();
                if (session != null) {
                    session.onActivityResult(this, requestCode, resultCode, data);
                }
                break;
        }

        // Every result, including the Facebook one, also reaches the superclass handler
        // afterwards.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
