/*
 * Holds one static callback object per SDK request type; each one turns the SDK's result arguments
 * into a single string and forwards it to the Unity object named MelvirenPluginCallbacks under a
 * fixed method name. The string is built by nesting PPUtil append calls around an empty string, so
 * the innermost value is appended first. Most callbacks put their own callbackNum at the front.
 * setCallbackNum stores that number on the shared static instance, so it has to be set before the
 * callback is handed to the SDK call whose result should carry it.
 */
package com.melviren.palmplesdk.plugin;

import com.melviren.j2_palmplesdk.MelvirenInterface;
import com.melviren.j2_palmplesdk.api.MelvirenSdk;
import com.melviren.j2_palmplesdk.util.Logger;

public class MelvirenPluginCallbacks {
    private static final String TAG = "MelvirenPluginCallbacks";

    /**
     * The callbackNum declared here is an interface constant: it is implicitly public static final
     * and always 0. Each anonymous implementation below declares its own instance field of the
     * same name, which hides the constant and is what setCallbackNum writes and the result methods
     * read.
     */
    public interface OnMelvirenInitializeCallback extends MelvirenInterface.OnInitializeCallback{
        int callbackNum = 0;
        void setCallbackNum(int num);
    }

    /**
     * This is a single shared instance, so every initialize result reports whatever callbackNum
     * was set last, not a number tied to a particular call.
     */
    public static MelvirenPluginCallbacks.OnMelvirenInitializeCallback onMelvirenInitializeCallback = new MelvirenPluginCallbacks.OnMelvirenInitializeCallback() {
        public int callbackNum = 0;
        @Override
        public void setCallbackNum(int num) {
            callbackNum = num;
        }

        @Override
        public void onFail(int returnCode, String returnMessage) {
            Logger.d(TAG,"[onFail]");

            String msg = new String();

            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, callbackNum), returnCode), returnMessage);

            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_message_initialize", msg);
        }

        @Override
        public void onSuccess(int returnCode, String returnMessage) {
            Logger.d(TAG,"[onSuccess]");

            String msg = new String();

            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, callbackNum), returnCode), returnMessage);

            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_message_initialize", msg);
        }
    };


    public interface OnMelvirenSecureSessionTicketCallback extends MelvirenInterface.OnSecureSessionTicketCallback{
        int callbackNum = 0;
        void setCallbackNum(int num);
    }

    public static MelvirenPluginCallbacks.OnMelvirenSecureSessionTicketCallback onSecureSessionTicketCallback = new MelvirenPluginCallbacks.OnMelvirenSecureSessionTicketCallback() {
        public int callbackNum = 0;
        @Override
        public void setCallbackNum(int num) {
            callbackNum = num;
        }

        @Override
        public void onSuccess(int returnCode, String returnMessage, String secureSessionTicket) {
            Logger.d(TAG,"[onSuccess]");

            String msg = new String();

            msg = PPUtil.AddStringValue(PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, callbackNum), returnCode), returnMessage), secureSessionTicket);

            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_message_secureSessiontTicket", msg);
        }

        @Override
        public void onFail(int returnCode, String returnMessage) {
            Logger.d(TAG,"[onFail]");

            String msg = new String();

            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, callbackNum), returnCode), returnMessage);

            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_message_secureSessiontTicket", msg);
        }
    };

    public interface OnMelvirenItemInfoCallback extends MelvirenInterface.OnItemInfoCallback {
        int callbackNum = 0;
        void setCallbackNum(int num);
    }

    public static MelvirenPluginCallbacks.OnMelvirenItemInfoCallback onItemInfoCallback = new MelvirenPluginCallbacks.OnMelvirenItemInfoCallback() {
        public int callbackNum = 0;

        @Override
        public void setCallbackNum(int num) {
            callbackNum = num;
        }

        @Override
        public void onFail(int returnCode, String returnMessage) {
            Logger.d(TAG, "OnItemInfoCallback  onFail()");
            String msg = new String();
            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, callbackNum), returnCode), returnMessage);
            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_message_itemInfoByItemID", msg);
        }

        @Override
        public void onSuccess(int returnCode, String returnMessage, String price, int priceCash, String itemType, String gameId, String itemId, String marketItemID, int priceTier) {
            Logger.d(TAG, "OnItemInfoCallback  onSuccess() returnCode = " + returnCode + ", returnMessage = " + returnMessage + ", price = "
                    + price + ", priceCash = " + priceCash + ", itemType = " + itemType + ", gameId = " + gameId + ", itemId = " + itemId
                    + ", marketItemID = " + marketItemID + ", priceTier = " + priceTier);
            String msg = new String();
            // Reading the nested calls from the innermost outward gives the field order:
            // callbackNum, returnCode, returnMessage, price, priceCash, itemType, gameId, itemId,
            // marketItemID, priceTier. That is ten values, where onFail sends only the first
            // three.
            msg = PPUtil.AddIntValue(
                    PPUtil.AddStringValue(
                            PPUtil.AddStringValue(
                                    PPUtil.AddStringValue(
                                            PPUtil.AddStringValue(
                                                    PPUtil.AddIntValue(
                                                            PPUtil.AddStringValue(
                                                                    PPUtil.AddStringValue(
                                                                            PPUtil.AddIntValue(
                                                                                    PPUtil.AddIntValue(msg, callbackNum), returnCode), returnMessage), price), priceCash), itemType), gameId), itemId), marketItemID), priceTier);

            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_message_itemInfoByItemID", msg);
        }
    };

    public interface OnMelvirenPostFeedCallback extends MelvirenInterface.OnPostFeedCallback{
        int callbackNum = 0;
        void setCallbackNum(int num);
    }

    public static MelvirenPluginCallbacks.OnMelvirenPostFeedCallback onPostFeedCallback = new MelvirenPluginCallbacks.OnMelvirenPostFeedCallback() {
        public int callbackNum = 0;
        @Override
        public void setCallbackNum(int num) {
            callbackNum = num;
        }

        @Override
        public void onCompleted(int returnCode, String returnMessage) {
            Logger.d(TAG,"[OnMelvirenPostFeedCallback.onCompleted]");

            String msg = new String();

            // Unlike the other callbacks, this one never reads callbackNum, so its message starts
            // directly with returnCode, followed by returnMessage.
            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(msg, returnCode), returnMessage);

            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_listener_postFeed", msg);
        }
    };

    /**
     * Extends the exit-popup callback of MelvirenSdk rather than one from MelvirenInterface, but
     * keeps the same setCallbackNum pattern as the other callbacks.
     */
    public interface OnMelvirenLaunchExitPopupCallback extends MelvirenSdk.OnExitPopupCallback {
        int callbackNum = 0;
        void setCallbackNum(int num);
    }

    public static OnMelvirenLaunchExitPopupCallback onMelvirenLaunchExitPopupCallback = new OnMelvirenLaunchExitPopupCallback() {
        public int callbackNum = 0;

        @Override
        public void setCallbackNum(int num) {
            callbackNum = num;
        }

        @Override
        public void onResult(int returnCode, String returnMessage) {
            Logger.d(TAG, "[onResult]");

            String msg = new String();
            // Uses the same three-field layout as the initialize callbacks: callbackNum, then
            // returnCode, then returnMessage.
            msg = PPUtil.AddStringValue(PPUtil.AddIntValue(PPUtil.AddIntValue(msg, callbackNum), returnCode), returnMessage);
            PPUtil.SendMessageToUnity("MelvirenPluginCallbacks", "melviren_message_launchExitPopup", msg);
        }
    };
}
