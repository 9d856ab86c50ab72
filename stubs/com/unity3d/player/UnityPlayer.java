// Stand-in for the Unity Android player (com.unity3d.player.UnityPlayer), the host that loads
// this plug-in and can't be had here. It keeps the current activity and every message that the
// plug-in sends, so that a caller can read what Unity would have received.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent, in order, as "object|method|message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "|" + methodName + "|" + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }
}
