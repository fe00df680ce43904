// Stand-in for the Unity engine's UnityPlayer; the Unity engine is not rebuilt here. A message for
// the game is written as one log line under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + " " + msg);
    }
}
