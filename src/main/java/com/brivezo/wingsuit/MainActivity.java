/*
 * Hosts the Unity game player and connects it to Android services: the Platform ad SDK, Unity Ads
 * rewarded video, in-app billing through PurchaseHelper, Flurry analytics, sharing, notification
 * alarms and a daily bonus counter. The internal show, hide, billing, rating and more-games
 * methods only post a message code to MyHandler, so the view, ad and billing work runs on the
 * handler's thread. The adsFree flag gates the feature-view and small full-screen show requests.
 * onCreate must run before the other methods because it creates purchaseHelper, prefs and the
 * static bonus preferences.
 */
package com.brivezo.wingsuit;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives Unity Ads callbacks itself; onCreate registers this activity as the listener.
 */
public class MainActivity extends UnityPlayerActivityNew implements
		IUnityAdsListener {

	/**
	 * Created in onCreate; the billing messages, onActivityResult and onDestroy all dereference
	 * it, so none of them may run before onCreate.
	 */
	private PurchaseHelper purchaseHelper;

	/**
	 * Static store for the daily bonus, assigned only by init; SetBonusCount writes through it, so
	 * init must run first.
	 */
	private static SharedPreferences preferences;

	/**
	 * Public billing message code, far from the private codes 0 to 10, so the handler's switch
	 * cannot confuse them.
	 */
	public static final int MSG_CALL_BILLING = 100001;

	/**
	 * Private message codes handled by MyHandler; each is posted by one of the public internal
	 * methods.
	 */
	private final int HANDLER_RATING = 0;
	private final int HANDLER_FEATURE_VIEW_SHOW = 1;
	private final int HANDLER_FEATURE_VIEW_HIDE = 2;
	private final int HANDLER_FAKE_LOADING_HIDE = 3;
	private final int HANDLER_MOREGAMES = 4;
	private final int HANDLER_FULL_SCREEN_SMALL_SHOW = 5;
	private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 6;
	private final int HANDLER_FULL_SCREEN_SMALL_HIDE = 7;
	private final int HANDLER_BILLING_CREATE = 8;
    private final int HANDLER_SHOW_TOAST_LONG = 9;
    private final int HANDLER_SHOW_TOAST_SHORT = 10;

	private RelativeLayout fakeLoading;
	/**
	 * Wall-clock deadline in milliseconds, set in onCreate and read by internalGetTimeLeft.
	 */
	private long endLoadingTime;

	/**
	 * When true, feature-view and small full-screen show requests are dropped; persisted under the
	 * adsFree key by setAdsFree.
	 */
	private boolean adsFree;

	/**
	 * The adsFree preferences file, which also holds the notification switch.
	 */
	private SharedPreferences prefs;

	/**
	 * Built during construction, so it posts to the looper of the thread that constructed the
	 * activity.
	 */
	private MyHandler myHandler = new MyHandler();

	/**
	 * Seconds in one day; bonus times are in seconds, so dividing by this gives a whole-day index.
	 */
	private static final long XDAY = 86400;
	/**
	 * 0 means no bonus time is recorded; otherwise the seconds timestamp of the last recorded
	 * bonus.
	 */
	private static long bonusTime = 0;
	/**
	 * -1 means the bonus sequence was never started; loaded by InitDailyBonus.
	 */
	private static int bonusCount = 0;

	/**
	 * Default used until onCreate reads the real SDK level; Unity Ads calls are skipped below 9.
	 */
	private int API_LEVEL = 8;
	private long phoneMemory = 0;

	private boolean isNotificationOn = true;

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// The whole dispatch is wrapped, so a failure in any case is printed instead of
			// propagating out of handleMessage.
			try {
				switch (msg.what) {
				case HANDLER_RATING: {
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					// Points at this package's own store details page.
					final String referrer = "market://details?id="
							+ getPackageName();
					intent.setData(Uri.parse(referrer));
					try {
						startActivity(intent);
					} catch (Exception e) {
						// Reached when no installed app can open the market URI.
						Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG)
								.show();
					}

					break;
				}
				case HANDLER_FEATURE_VIEW_SHOW:
					LogUtils.out("show feature view!");
					// When Platform.getActivity() returns null the request is dropped, not queued;
					// the later Platform cases follow the same rule.
					if (Platform.getActivity() != null) {
						// Sends code 5 to the Platform handler with the bottom-centre rect from
						// Var as the message object.
						Platform.getHandler(MainActivity.this).sendMessage(
								Message.obtain(Platform
										.getHandler(MainActivity.this), 5,
										Var.FEATURE_VIEW_RECT_BOTTOM_CENTER));
					}

					break;

				case HANDLER_FEATURE_VIEW_HIDE:
					if (Platform.getActivity() != null) {
						Platform.getHandler(MainActivity.this).sendEmptyMessage(
								6);
					}
					break;
				case HANDLER_FAKE_LOADING_HIDE: {
					// fakeLoading is looked up in onCreate, so this message must not be posted
					// before onCreate finishes.
					fakeLoading.setVisibility(View.GONE);
					break;
				}
				case HANDLER_MOREGAMES:
					if (Platform.getActivity() != null) {
						Platform.getHandler(MainActivity.this).sendEmptyMessage(
								2);
					}
					break;
				case HANDLER_FULL_SCREEN_SMALL_SHOW:
					if (Platform.getActivity() != null) {
						Platform.getHandler(MainActivity.this).sendEmptyMessage(
								9);
					}
					break;

				case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
					LogUtils.out("show full screen small exit!");
					if (Platform.getActivity() != null) {
						// Sends code 17 with Boolean true as the message object.
						Platform.getHandler(MainActivity.this).sendMessage(
								Platform.getHandler(MainActivity.this)
										.obtainMessage(17, true));
					}
					break;

				case HANDLER_FULL_SCREEN_SMALL_HIDE:
					LogUtils.out("hide full screen small");
					if (Platform.getActivity() != null) {
						Platform.getHandler(MainActivity.this).sendEmptyMessage(
								16);
					}
					break;
				case HANDLER_BILLING_CREATE:
					LogUtils.out("handler billing create");
					// The SKU array is already set by internalCreateBilling before this message is
					// queued.
					purchaseHelper.createBilling();
					break;
                case HANDLER_SHOW_TOAST_LONG:
                    // A null text is skipped, so a toast is never built from a missing string.
                    if(msg.obj!=null) {
                        Toast.makeText(MainActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    }
                    break;
                case HANDLER_SHOW_TOAST_SHORT:
                    if(msg.obj!=null) {
                        Toast.makeText(MainActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
				case MSG_CALL_BILLING:
					// The message object carries the SKU name posted by internalBilling.
					purchaseHelper.callBilling((String) msg.obj);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	public MainActivity() {
	}

	/**
	 * Clears the hide-navigation, fullscreen and sticky-immersive flags, each only on the SDK
	 * level that defines it, and writes the result back to the decor view.
	 */
	public void showBar() {
		boolean isImmersiveModeEnabled;

		final int uiOptions = getWindow().getDecorView()
				.getSystemUiVisibility();
		int newUiOptions = uiOptions;

		// OR-ing in a flag leaves the value unchanged only when that flag is already set, so this
		// tests the sticky-immersive bit.
		isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

		if (isImmersiveModeEnabled) {
			Log.i("ShowBar", "Turning immersive mode mode off. ");
		} else {
			// Returns early when sticky immersive is off, since the bars are then not hidden by
			// this code.
			return;
		}

		// Navigation bar hiding: Backwards compatible to ICS.
		if (Build.VERSION.SDK_INT >= 14) {
			newUiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		// Status bar hiding: Backwards compatible to Jellybean
		if (Build.VERSION.SDK_INT >= 16) {
			newUiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		if (Build.VERSION.SDK_INT >= 18) {
			newUiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}

	/**
	 * Mirror of showBar: returns when sticky immersive is already on, otherwise ORs in the same
	 * three flags per SDK level.
	 */
	public void hideBar() {
		boolean isImmersiveModeEnabled;

		final int uiOptions = getWindow().getDecorView()
				.getSystemUiVisibility();
		int newUiOptions = uiOptions;

		isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

		if (isImmersiveModeEnabled) {
			return;
		} else {
			Log.i("hideBar", "Turning immersive mode mode on. ");
		}

		// Navigation bar hiding: Backwards compatible to ICS.
		if (Build.VERSION.SDK_INT >= 14) {
			newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		// Status bar hiding: Backwards compatible to Jellybean
		if (Build.VERSION.SDK_INT >= 16) {
			newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		if (Build.VERSION.SDK_INT >= 18) {
			newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}

	@SuppressLint("NewApi")
	public void toggleHideyBar() {
		if (Build.VERSION.SDK_INT >= 14) {
			boolean isImmersiveModeEnabled;

			final int uiOptions = getWindow().getDecorView()
					.getSystemUiVisibility();
			int newUiOptions = uiOptions;

			isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

			if (isImmersiveModeEnabled) {
				Log.i("sth", "Turning immersive mode mode off. ");
			} else {
				Log.i("sth", "Turning immersive mode mode on.");
			}

			// Navigation bar hiding: Backwards compatible to ICS.
			if (Build.VERSION.SDK_INT >= 14) {
				newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}

			// Status bar hiding: Backwards compatible to Jellybean
			if (Build.VERSION.SDK_INT >= 16) {
				newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			}

			if (Build.VERSION.SDK_INT >= 18) {
				newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Memory and SDK level are read before super.onCreate; a failure leaves the field
			// defaults of 0 and 8.
			phoneMemory = _GetPhoneMemory(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			API_LEVEL = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);

		// init assigns the static bonus preferences and loads bonus state, so it must precede any
		// bonus call.
		Var.CheckIds(this);

		// init preferences and prefs
		init(this);
		prefs = this.getSharedPreferences("adsFree", MODE_PRIVATE);
		// Defaults to false when the key was never written.
		adsFree = prefs.getBoolean("adsFree", false);

		// notification
		isNotificationOn = prefs.getBoolean("notification", true);

		Platform.setFull_Admob_ID("YOUR_ADMOB_FULLSCREEN_ID");
		Platform.onCreate(this, false, true);

		// load current server time
		if (Var.isUsingServerTime) {
			Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {

				@Override
				public void onServerTimeRecived(long servertime) {
					// Adds the GetTimeZoneOffsetSecond value to the received time; the log prints
					// the day index and the seconds into that day, so 172900 prints 2 and 100.
					DGlobalPrefences.serverTime = DGlobalPrefences
							.GetTimeZoneOffsetSecond() + servertime;
					LogUtils.out("--servertime: "
							+ DGlobalPrefences.serverTime / XDAY + "  "
							+ DGlobalPrefences.serverTime % XDAY);
				}
			});
		} else {
			DGlobalPrefences.serverTime = System.currentTimeMillis() / 1000;
		}

		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {

			@Override
			public void onFullSCreenClosed() {
				LogUtils.out("doodle platform full screen closed!");
				// Tells the Unity object named Platform that the small full screen was closed.
				UnityPlayer.UnitySendMessage("Platform",
						"HideFullScreenSmallFromAndroid", "");
			}
		});

		final View mainLayout = this.getLayoutInflater().inflate(
				R.layout.main, null);
		// Added on top of the existing content, filling the whole window.
		this.addContentView(mainLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		fakeLoading = this.findViewById(R.id.fake_loading);
		// Deadline 5000 ms after now: created at 1,000,000 ms, it becomes 1,005,000 ms.
		endLoadingTime = System.currentTimeMillis() + 5 * 1000;

		// create purchase helper for in app billing
		purchaseHelper = new PurchaseHelper(this);
		try {
			API_LEVEL = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}

        Log.w("tag", "==== UnityAds onCreate initialize111: " + API_LEVEL);
        // Unity Ads is initialized only from SDK 9; IsUnityAdsReady uses the same guard.
        if (API_LEVEL >= 9) {
            try {
                UnityAds.initialize(this, "idReplace", this);
                UnityAds.setListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the full immersive flag set on the content view each time the window regains
		// focus, only on SDK 19 and up.
		if (hasFocus && Build.VERSION.SDK_INT >= 19) {
			int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			findViewById(android.R.id.content).setSystemUiVisibility(
					newUiOptions);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// allow purchaseHelper to handle the result first
		if (!purchaseHelper.handleActivityResult(requestCode, resultCode, data))
			// otherwise let superclass handle it
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// doodle platform on start
		Platform.onStart();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// doodle platform on pause
		Platform.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// doodle platform on resume
		Platform.onResume();

		try {
			toggleHideyBar();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);

		// doodle platform on stop
		Platform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// doodle platform on destory
		Platform.onDestroy();

		// destroy purchaseHelper
		purchaseHelper.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the small full screen is showing hides it, tells Unity, and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && internalIsFullScreenSmallShowing()) {
			internalHideFullScreenSmall();
			UnityPlayer.UnitySendMessage("Platform",
					"HideFullScreenSmallFromAndroid", "");

			return true;
		}
		// Any other key goes to the superclass, and its result is returned.
		if (super.onKeyDown(keyCode, event)) {

			return true;
		}
		return false;
	}

    @Override
    public void onUnityAdsReady(String placementId) {
        Log.w("tag", "UnityAds onUnityAdsReady" + placementId);
    }
    @Override
    public void onUnityAdsStart(String placementId) {
        Log.w("tag", "onUnityAdsStart" + placementId);
    }
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        Log.w("tag", "UnityAds onUnityAdsFinish callback");

        try {
            // Forwards the placement id to Unity for every finish state, whether completed,
            // skipped or failed.
            UnityPlayer.UnitySendMessage("Platform", "UnityAdsCallBack", placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Log.w("tag", "onUnityAdsError" + error + message);

    }

	public void ShowRewardVideoUnityAds() {
        Log.w("tag", "show UnityAds video unity ads!");
        // Runs on the UI thread and shows only when Unity Ads reports ready; unlike
        // IsUnityAdsReady it has no SDK check, and exceptions are caught.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if(UnityAds.isReady()) {
                        UnityAds.show(MainActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

	public boolean IsUnityAdsReady() {
		boolean ready = false;
		if (API_LEVEL >= 9) {
			try {
				// Stays false below SDK 9 or when the check throws.
				ready = UnityAds.isReady();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ready;
	}

	public void internalHideBar() {
		Log.i("HideBar", "=========================");
		try {
			// Both this and onResume reapply the hide flags through toggleHideyBar.
			toggleHideyBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * create billing
	 */
	public void internalCreateBilling(String arraySkusName) {
		// Splits on '#': "coins_a#coins_b" gives two SKUs; the array is set before the create
		// message is queued.
		purchaseHelper.coinSkus = arraySkusName.split("#");
		Log.w("tag", "internalCreateBillingCalled, parameter=" + arraySkusName);
		for (int i = 0; i < purchaseHelper.coinSkus.length; i++) {
			Log.w("tag", "coin sku item:" + purchaseHelper.coinSkus[i]);
		}

		myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
	}

	/**
	 * @param skuName
	 */
	public void internalBilling(String skuName) {
		// The SKU name travels as the message object.
		myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING,
				skuName));
	}

	public void internalShowFeatureView() {
		Log.i("tag", " adsFree=" + adsFree);
		if (!adsFree) {
			myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);
		}
	}

	public void internalHideFeatureView() {
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE);
	}

	public boolean internalIsFulScreenSmallReady() {
		Log.i("tag", " adsFree=" + adsFree);
		// Reports not ready when ads are removed, whatever Platform says.
		if (adsFree)
			return false;

		return Platform.isFullScreenSmallIsReady();
	}

	public boolean internalIsFullScreenSmallShowing() {
		return Platform.isFullScreenSmallShowing();
	}

	public void internalShowFullScreenExitSmall() {
		Log.i("tag", " adsFree=" + adsFree);
		if (!adsFree)
			myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
	}

	public void internalShowFullScreenSmall() {
		Log.i("tag", " adsFree=" + adsFree);
		if (!adsFree)
			myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
	}

	public void internalHideFullScreenSmall() {
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
	}

	public boolean internalIsAdsFree() {
		return adsFree;
	}

	public long internalGetTimeLeft() {
		// Returns -1 once the small full screen is ready; otherwise the milliseconds to the
		// deadline, e.g. 1,003,000 against 1,005,000 gives 2000, and the value turns negative
		// after the deadline.
		if (Platform.isFullScreenSmallIsReady())
			return -1;
		else
			return endLoadingTime - System.currentTimeMillis();
	}

	public void internalHideFakeLoading() {
		Log.i("tag", "internalHideFakeLoading");
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
	}

	public long internalGetServerTime() {
		Log.i("tag", " get server time:" + DGlobalPrefences.serverTime);
		return DGlobalPrefences.serverTime;
	}

	public void internalMoreGames() {
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}

	public void internalRating() {
		Log.i("tag", " rating game");
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}

	public void flurryLogEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}

	public void flurryLogEventMap(String eventId, String key, String value) {
		// The map always holds exactly one key/value pair.
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		FlurryAgent.logEvent(eventId, params);
	}

	/**
	 * @return the current bonus count
	 */
	public int internalGetBonusCount() {
		// Uses the shared serverTime, so it depends on onCreate having set it.
		return GetBonusCount(DGlobalPrefences.serverTime);
	}

	/**
	 * @return the bonus already got
	 */
	public int internalGetBonusAlreadyGet() {
		return GetBonusAlreadyGot();
	}

	/**
	 * set bonus day count
	 */
	public void internalSetBonusCount() {
		SetBonusCount(DGlobalPrefences.serverTime);
	}

	public static void init(Context mContext) {
		// Bonus state lives in its own preferences file, separate from the adsFree one.
		preferences = mContext.getSharedPreferences(".dmgames_prefs",
				Context.MODE_PRIVATE);
		InitDailyBonus();
	}

	/**
	 * init bonus count and time
	 */
	private static void InitDailyBonus() {
		// Missing keys give -1 and 0, the never-started state.
		bonusCount = preferences.getInt("BonusCount", -1);
		bonusTime = preferences.getLong("BonusTime", 0);

	}

	public static int GetBonusAlreadyGot() {
		return bonusCount;
	}

	/**
	 * @param time
	 * @return only return the count of bonus can get,to display on scoreboard
	 */
	public static int GetBonusCount(long time) {
		// Returns the bonus claimable at the given seconds time: 0 for a first claim, last count
		// plus one on a later day, else -1. Example: bonusTime 172800 (day 2), time 259300 (day
		// 3), count 4 gives 5.
		int iBonus = -1;
		// A zero or negative time, such as serverTime before it is known, returns -1.
		if (time <= 0)
			return -1;
		long temp = time;
		// With no recorded time the day difference is 0, so only the first-claim rule can apply.
		if (bonusTime == 0)
			temp = time;
		else
			temp = bonusTime;

		temp = time / XDAY - temp / XDAY;
		if (bonusCount == -1) {
			iBonus = 0;
		} else if (temp >= 1) {
			iBonus = bonusCount + 1;
		}
		return iBonus;
	}

	/**
	 * Records a claim at the given seconds time: the first claim sets count 0; later claims
	 * increment only once the day index has advanced, by one however many days passed.
	 */
	public static void SetBonusCount(long time) {
		if (time <= 0)
			return;
		long temp = time;
		if (bonusTime == 0)
			temp = time;
		else
			temp = bonusTime;

		temp = time / XDAY - temp / XDAY;
		if (bonusCount == -1) {
			bonusCount = 0;
			bonusTime = time;
			// Count and time are committed separately, each with its own commit.
			preferences.edit().putInt("BonusCount", bonusCount).commit();
			preferences.edit().putLong("BonusTime", bonusTime).commit();
		} else if (temp > 0) {
			bonusCount++;
			bonusTime = time;
			preferences.edit().putInt("BonusCount", bonusCount).commit();
			preferences.edit().putLong("BonusTime", bonusTime).commit();
		}
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * share image to other platform
	 * 
	 * @param msg
	 */
	public void shareImage(final String imagePath, final String msg,
			final int bestScore) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				boolean sendText = false;
				Intent intent = new Intent(Intent.ACTION_SEND);
				// Falls back to text when the path is null, empty, or not an existing file.
				if (imagePath == null || imagePath.equals("")) {
					sendText = true;
				} else {
					File f = new File(imagePath);
					if (f != null && f.exists() && f.isFile()) {
						intent.setType("image/png");
					} else {
						sendText = true;
					}
				}
				if (sendText) {
					intent.setType("text/plain");
					// msg and bestScore are used only in the text case; the text also has the
					// quoted app name and a store link for this package.
					intent.putExtra(
							Intent.EXTRA_TEXT,
							msg
									+ "\""
									+ getString(R.string.app_name)
									+ "\" "
									+ "This game is so AWESOME！My best score is "
									+ bestScore
									+ ",come and beat me now！Download from Google Play! "
									+ "https://play.google.com/store/apps/details?id="
									+ getPackageName()
									+ "&referrer=utm_source%3Dshare");
				} else {
					intent.setType("image/png");

					// The image is passed as a file URI stream.
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(imagePath)));
				}
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				// Allows starting the chooser from the runnable posted to the UI thread.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(Intent.createChooser(intent, "Share image using"));
			}
		});

	}


    public void showToastLong(String toastString) {
        try {
            // Posts the text so the toast is shown by MyHandler.
            myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG,
                    toastString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToastShort(String toastString) {
        try {
            myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT,
                    toastString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public int getAPILevel() {
		return API_LEVEL;
	}

	public long getPhoneMemory() {
		return phoneMemory;
	}

	public boolean isNotificationOn() {
		return isNotificationOn;
	}

	public void setNotificationStatus(boolean notification) {
		isNotificationOn = notification;

		try {
			// Written on every call, even when the value is unchanged.
			prefs.edit().putBoolean("notification", isNotificationOn).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setNotificationAlarm() {
		// Cancels first, then schedules again only when notifications are on.
		MyReceiver.cancelAll(this);
		if (isNotificationOn) {
			MyReceiver.add(this);
		}
	}

	public long _GetPhoneMemory(Context ctx) {
		long phoneMemory = 0;
		try {
			ActivityManager activityManager = (ActivityManager) ctx
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(outInfo);
			// available memory in megabytes
			phoneMemory = outInfo.availMem >> 20;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneMemory;
	}

	public boolean CheckNetworkAccess() {
		boolean mConnect = false;
		try {
			ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			// No active network, or an exception, reports false.
			if (info != null) {
				mConnect = info.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mConnect;
	}

    public void setAdsFree(boolean af) {
        // Preferences are written only when the value actually changes.
        if(adsFree != af) {
            adsFree = af;

            try {
                prefs.edit().putBoolean("adsFree", adsFree).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
