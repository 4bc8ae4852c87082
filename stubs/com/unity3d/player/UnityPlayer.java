// Stand-in for the Unity engine's player (the engine is not rebuilt): UnitySendMessage would call a
// method of a game object in the running game; here each message is recorded and logged.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** What the game was sent, as "object.method(message)", oldest first. */
    public static final List<String> sent = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String call = gameObject + "." + methodName + "(" + message + ")";
        sent.add(call);
        Log.d("UnityPlayer", call);
    }
}
