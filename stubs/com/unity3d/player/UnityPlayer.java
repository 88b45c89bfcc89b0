/*
 * Stand-in for the Unity engine, which is not rebuilt here: a plain view in one solid colour where
 * the engine would draw the game, and a log line for each answer the game gets.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	// the activity whose methods the game calls
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
		setBackgroundColor(Color.rgb(0x10, 0x20, 0x40));
		setFocusable(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String arg) {
		// Only logs; nothing reaches a game object.
		Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}
}
