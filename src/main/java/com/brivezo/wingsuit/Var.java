package com.brivezo.wingsuit;

import android.app.Activity;

public class Var {

	// the bonus day follows the platform's server time
	public static final boolean isUsingServerTime = true;

	// where the platform puts its feature view
	public static final int FEATURE_VIEW_RECT_BOTTOM_CENTER = 8;

	/**
	 * Logs each R id that MainActivity uses whose value differs from the one the activity's own
	 * resources give for its name. It changes nothing.
	 */
	public static void CheckIds(Activity activity) {
		check(activity, R.layout.main, "main", "layout");
		check(activity, R.id.fake_loading, "fake_loading", "id");
		check(activity, R.string.app_name, "app_name", "string");
	}

	/**
	 * getIdentifier gives 0 for a name it does not know, so a missing resource also logs as a
	 * mismatch.
	 */
	private static void check(Activity activity, int id, String name, String type) {
		int real = activity.getResources().getIdentifier(name, type,
				activity.getPackageName());
		if (real != id) {
			LogUtils.out("id mismatch: " + type + "/" + name + " R=" + id + " resources=" + real);
		}
	}
}
