/*
 * Stand-in for the Unity Ads service; no ad network is reached here. Its one placement is ready
 * once initialized, and showing it plays no video: it reports the start and a completed finish.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

	public enum FinishState {
		COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED
	}

	private static final String PLACEMENT = "rewardedVideo";

	private static IUnityAdsListener listener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		listener.onUnityAdsReady(PLACEMENT);
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	/**
	 * Any listener counts as ready; Unity Ads needs a loaded ad.
	 */
	public static boolean isReady() {
		return listener != null;
	}

	public static void show(Activity activity) {
		if (!isReady()) {
			return;
		}
		listener.onUnityAdsStart(PLACEMENT);
		listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
	}
}
