/*
 * Writes info-level messages to the Android log under one shared tag.
 */
package com.brivezo.wingsuit;

import android.util.Log;

public class LogUtils {

	public static final String TAG = "wingsuit";

	public static void out(String msg) {
		Log.i(TAG, msg);
	}
}
