/*
 * Stand-in for the game-center ad platform and its time server, which are not rebuilt here. Its
 * small full-screen ad "loads" 2 s after onCreate; the ad requests are logged under the tag
 * "Platform", and the server time is this machine's clock.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {

	private static final String TAG = "Platform";

	private static Activity activity;

	private static Handler handler;

	private static boolean fullScreenSmallReady;

	private static boolean fullScreenSmallShowing;

	private static Resources.FullScreenCloseListener fullScreenCloseListener;

	public static void setFull_Admob_ID(String id) {
	}

	public static void onCreate(Activity act, boolean debug, boolean flag) {
		activity = act;
		fullScreenSmallReady = false;
		fullScreenSmallShowing = false;
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					Log.i(TAG, "more games");
					break;
				case 5:
					Log.i(TAG, "show feature view at " + msg.obj);
					break;
				case 6:
					Log.i(TAG, "hide feature view");
					break;
				case 9:
				case 17:
					Log.i(TAG, "show full screen small" + (msg.what == 17 ? " exit" : ""));
					if (fullScreenSmallReady) {
						fullScreenSmallShowing = true;
					}
					break;
				case 16:
					Log.i(TAG, "hide full screen small");
					if (fullScreenSmallShowing) {
						fullScreenSmallShowing = false;
						if (fullScreenCloseListener != null) {
							fullScreenCloseListener.onFullSCreenClosed();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "full screen small loaded");
				fullScreenSmallReady = true;
			}
		}, 2000);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Handler getHandler(Context context) {
		return handler;
	}

	public static boolean isFullScreenSmallIsReady() {
		return fullScreenSmallReady;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmallShowing;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}

	public static void setGetServerTimeListener(final Resources.GetServerTimeListener listener) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				listener.onServerTimeRecived(System.currentTimeMillis() / 1000);
			}
		});
	}

	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
		activity = null;
	}
}
