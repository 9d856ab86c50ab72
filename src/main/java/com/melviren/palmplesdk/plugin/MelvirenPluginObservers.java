/*
 * Passes SDK notifications on to Unity: each static observer receives one kind of event from its
 * notifier, flattens the arguments into one string and sends it to the Unity object named
 * MelvirenPluginObservers under its own method name. Most observers build the string by nesting
 * PPUtil append calls around an empty string, innermost value first, while the web game notice
 * observer sends its map as JSON text instead. Initialize attaches all nine observers to their
 * notifiers, and the observers keep no state between events. The login and register observers also
 * call welcomeLogin on the SDK before forwarding.
 */
package com.melviren.palmplesdk.plugin;

import android.app.Activity;

import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.api.notifier.ChangeUserInfoNotifier;
import com.melviren.j2_palmplesdk.api.notifier.CloseLaunchUINotifier;
import com.melviren.j2_palmplesdk.api.notifier.GameNoticeNotifier;
import com.melviren.j2_palmplesdk.api.notifier.LoginNotifier;
import com.melviren.j2_palmplesdk.api.notifier.LogoutNotifier;
import com.melviren.j2_palmplesdk.api.notifier.PurchaseNotifier;
import com.melviren.j2_palmplesdk.api.notifier.RegisterNotifier;
import com.melviren.j2_palmplesdk.api.notifier.UnregisterNotifier;
import com.melviren.j2_palmplesdk.api.notifier.WebGameNoticeNotifier;
import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;
import com.melviren.j2_palmplesdk.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class MelvirenPluginObservers {
    private static final String TAG = "MelvirenPluginObservers";


    public static GameNoticeNotifier.GameNoticeObserver gameNoticeObserver = new GameNoticeNotifier.GameNoticeObserver() {
        @Override
        public void update(int noticeCode, long noticeSeqNo, String noticeMessage, int noticeCount, int noticeTerm) {

            Logger.d(TAG, "GameNoticeObserver  update() noticeCode = " + noticeCode + ", noticeSeqNo = " +
                    noticeSeqNo + ", noticeMessage = " + noticeMessage + ", noticeCount = " + noticeCount + ", noticeTerm = " + noticeTerm);
            String msg = new String();
            // The field order differs from the parameter order: noticeCode, noticeCount,
            // noticeMessage, noticeSeqNo as a long, then noticeTerm. The receiver has to read them
            // in this sequence, not in the order update receives them.
            msg = PPUtil.AddIntValue(PPUtil.AddLongValue(PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, noticeCode), noticeCount), noticeMessage), noticeSeqNo), noticeTerm);
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_notiGameNoticeMessage", msg);
        }
    };

    public static PurchaseNotifier.PurchaseObserver purchaseObserver = new PurchaseNotifier.PurchaseObserver() {
        @Override
        public void update(int returnCode, String returnMessage, String orderId) {

            Logger.d(TAG, "PurchaseObserver  update() returnCode = " + returnCode + ", returnMessage = " + returnMessage + ", orderId = " + orderId);
            String msg = new String();
            // Three fields are sent: returnCode, returnMessage and orderId.
            msg = PPUtil.AddStringValue(PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage), orderId);
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_purchaseItem", msg);
        }
    };

    public static LoginNotifier.LoginObserver loginObserver = new LoginNotifier.LoginObserver() {
        @Override
        public void update(int returnCode, String returnMessage, LoginUserInfo loginUserInfo) {

            Logger.d(TAG, "LoginObserver  update() returnCode = " + returnCode + " , returnMessage = " + returnMessage);
            String msg = new String();
            // Both branches produce the same six fields of the same types: returnCode,
            // returnMessage, loginType, memberNo, nickName and profileImgUrl. This lets the
            // receiver parse one layout. Without user info, the placeholders are -1 for the int,
            // -1L for the long and empty strings for the two texts.
            if (loginUserInfo == null) {
                Logger.d(TAG, "loginUserInfo is null");
                msg = PPUtil.AddStringValue(PPUtil.AddStringValue(PPUtil.AddLongValue(PPUtil.AddIntValue(PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage), -1), -1L), ""), "");

            } else {
                msg = PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage);
                // The getters are appended one per statement, and their order has to stay in step
                // with the placeholder order in the null branch above.
                msg = PPUtil.AddIntValue(msg, loginUserInfo.getLoginType());
                msg = PPUtil.AddLongValue(msg, loginUserInfo.getMemberNo());
                msg = PPUtil.AddStringValue(msg, loginUserInfo.getNickName());
                msg = PPUtil.AddStringValue(msg, loginUserInfo.getProfileImgUrl());
            }
            // Runs whether or not user info was present, and before the message is sent to Unity.
            MelvirenSdk.getInstance().welcomeLogin();

            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_afterLogin", msg);
        }
    };

    public static LogoutNotifier.LogoutObserver logoutObserver = new LogoutNotifier.LogoutObserver() {
        @Override
        public void update(int returnCode, String returnMessage) {

            Logger.d(TAG, "LogoutObserver  update() returnCode = " + returnCode + " , returnMessage = " + returnMessage);
            String msg = new String();
            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage);
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_afterLogout", msg);
        }
    };

    public static RegisterNotifier.RegisterObserver registerObserver = new RegisterNotifier.RegisterObserver() {
        @Override
        public void update(int returnCode, String returnMessage, LoginUserInfo loginUserInfo) {

            Logger.d(TAG, "LoginObserver  update() returnCode = " + returnCode + " , returnMessage = " + returnMessage);
            String msg = new String();
            // Shares the login observer's six-field layout, including the -1, -1L and empty-string
            // placeholders when no user info arrives, so one parser on the receiving side can
            // handle both messages.
            if (loginUserInfo == null) {
                Logger.d(TAG, "loginUserInfo is null");
                msg = PPUtil.AddStringValue(PPUtil.AddStringValue(PPUtil.AddLongValue(PPUtil.AddIntValue(PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage), -1), -1L), ""), "");

            } else {
                msg = PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage);
                msg = PPUtil.AddIntValue(msg, loginUserInfo.getLoginType());
                msg = PPUtil.AddLongValue(msg, loginUserInfo.getMemberNo());
                msg = PPUtil.AddStringValue(msg, loginUserInfo.getNickName());
                msg = PPUtil.AddStringValue(msg, loginUserInfo.getProfileImgUrl());
            }

            // Logs the composed message, which the login observer does not do.
            Logger.d(TAG, msg);

            // As in the login observer, welcomeLogin is called in both the null and non-null cases
            // and ahead of the Unity message.
            MelvirenSdk.getInstance().welcomeLogin();
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_afterRegister", msg);

        }
    };

    public static WebGameNoticeNotifier.WebGameNoticeObserver webGameNoticeObserver = new WebGameNoticeNotifier.WebGameNoticeObserver() {
        @Override
        public void update(HashMap<String, String> map) {

            // map.toString() runs first, so a null map throws NullPointerException here and
            // nothing is sent.
            Logger.d(TAG, "webGameNoticeObserver  update() map :" + map.toString());

            // Unlike the other observers, this one sends the map as a JSON object string built by
            // org.json, where each map key becomes a JSON key holding its string value. It does
            // not use a PPUtil-appended field list.
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_webGamenotice", (new JSONObject(map)).toString());
        }
    };

    public static UnregisterNotifier.UnregisterObserver unregisterObserver = new UnregisterNotifier.UnregisterObserver() {
        @Override
        public void update(int returnCode, String returnMessage) {

            Logger.d(TAG, "unregisterObserver  update() returnCode = " + returnCode + " , returnMessage = " + returnMessage);
            String msg = new String();
            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage);
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_unregister", msg);
        }
    };

    public static ChangeUserInfoNotifier.ChangeUserInfoObserver changeUserInfoObserver = new ChangeUserInfoNotifier.ChangeUserInfoObserver() {
        @Override
        public void update(String nickName, String profileImgUrl) {

            Logger.d(TAG, "changeUserInfoObserver  update() nickName = " + nickName + " , profileImgUrl = " + profileImgUrl);
            String msg = new String();
            // No return code is included: the message is just nickName followed by profileImgUrl.
            msg = PPUtil.AddStringValue(PPUtil.AddStringValue(msg, nickName), profileImgUrl);
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_changeUserInfo", msg);
        }
    };

    public static CloseLaunchUINotifier.CloseLaunchUIObserver closeLaunchUIObserver = new CloseLaunchUINotifier.CloseLaunchUIObserver() {
        @Override
        public void update(int uiType, int returnCode, String returnMessage) {
            Logger.d(TAG, "cloaseLaunchUIObserver update()  uiType: " + uiType +
                    " returnCode: " + returnCode + " returnMessage: " + returnMessage);
            String msg = new String();
            // uiType goes first, then returnCode and returnMessage, matching the order of the
            // update parameters.
            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, uiType), returnCode), returnMessage);
            PPUtil.SendMessageToUnity("MelvirenPluginObservers", "melviren_listener_closeLaunchUI", msg);
        }
    };

    /**
     * Registers each of the nine static observers with its own notifier, with one add call per
     * observer. The observers do not depend on each other, so the order of these calls does not
     * change what any of them sends.
     */
    public static void Initialize(Activity activity){

        LoginNotifier.addLoginObserver(loginObserver);
        LogoutNotifier.addLogoutObserver(logoutObserver);
        GameNoticeNotifier.addGameNoticeObserver(gameNoticeObserver);
        PurchaseNotifier.addPurchaseObserver(purchaseObserver);
        UnregisterNotifier.addUnregisterObserver(unregisterObserver);
        ChangeUserInfoNotifier.addChangeUserInfoObserver(changeUserInfoObserver);
        RegisterNotifier.addRegisterObserver(registerObserver);
        WebGameNoticeNotifier.addWebGameNoticeObserver(webGameNoticeObserver);
        CloseLaunchUINotifier.addCloseLaunchUIObserver(closeLaunchUIObserver);
    }
}
