// Stand-in for the Unity engine's player: a message for a Unity game object is logged (tag "Unity")
// and delivered nowhere, as no engine runs here.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + " " + method + " " + message);
	}
}
