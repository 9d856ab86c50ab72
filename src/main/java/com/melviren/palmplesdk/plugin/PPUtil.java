/*
 * Builds pipe-delimited messages and sends them to a Unity GameObject named by a static field.
 * Strings are length-prefixed, so AddStringValue("1|", "ab") gives "1|2|ab|", and values that
 * contain a pipe stay readable.
 */
package com.melviren.palmplesdk.plugin;

import com.melviren.j2_palmplesdk.util.Logger;
import com.unity3d.player.UnityPlayer;

public class PPUtil {

    private static String targetObjectName = "";

    public static String AddIntValue(String msg, int intValue) {
        msg = msg.concat(String.valueOf(intValue) + "|");
        return msg;
    }

    public static String AddStringValue(String msg, String stringValue) {
        String ret = "";
        if (stringValue == null) {
            // A null value encodes as "0||", which is identical to an empty string.
            ret = msg.concat(String.valueOf(0) + "|").concat("|");
        } else {
            ret = msg.concat(String.valueOf(stringValue.length()) + "|").concat(stringValue + "|");
        }

        return ret;
    }

    public static String AddLongValue(String msg, long longValue) {
        msg = msg.concat(String.valueOf(longValue) + "|");
        return msg;
    }

    public static void SetTargetObjectName(String name) {
        targetObjectName = name;
    }

    public static void SendMessageToUnity(String TAG, String eventName, String msg) {
        Logger.d(TAG, "event: " + eventName + ", msg: " + msg);

        // An empty name is only logged, and the message is still sent.
        if (targetObjectName.length() == 0) {
            Logger.e(TAG, "Target Object name is empty!!");
        }

        UnityPlayer.UnitySendMessage(targetObjectName, eventName, msg);
    }

}
