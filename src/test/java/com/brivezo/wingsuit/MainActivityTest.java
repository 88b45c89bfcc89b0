/*
 * Robolectric tests that drive MainActivity the way the game does, then check what reaches Android
 * and the libraries: started intents, toasts, system-UI flags, alarms, notifications, and the log
 * lines written by UnityPlayer, Platform and FlurryAgent. Each test builds an activity through the
 * shared controller. restart destroys that activity and builds another, so a test can check what
 * the first instance persisted. Library answers are read from ShadowLog by tag, and posted work
 * runs only when a test idles the main looper, which is why idle follows most calls.
 */
package com.brivezo.wingsuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * restart replaces the controller, so start and the lifecycle calls always act on the current
	 * instance.
	 */
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

	private MainActivity start() {
		return controller.setup().get();
	}

	/**
	 * Full teardown comes before the new build, so the second instance reads back whatever the
	 * first one stored (ads-free, notification status, bonus state).
	 */
	private MainActivity restart() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class);
		return start();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The message must match exactly, not as a substring, so the expected text repeats the built
	 * format, e.g. UnitySendMessage("Platform", "BillingSuccessFromAndroid", "coins_b") logs
	 * "Platform.BillingSuccessFromAndroid(coins_b)".
	 */
	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	// ---- start, store, toasts, share, bars, device

	@Test
	public void startShowsEngineUnderFakeLoadingUntilHidden() {
		MainActivity activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		View fakeLoading = activity.findViewById(R.id.fake_loading);
		assertEquals(View.VISIBLE, fakeLoading.getVisibility());
		activity.internalHideFakeLoading();
		// Idling runs whatever the hide call posted before the visibility is read.
		idle();
		assertEquals(View.GONE, fakeLoading.getVisibility());
	}

	@Test
	public void ratingOpensStoreOrToastsWhenNoAppTakesIt() {
		MainActivity activity = start();
		activity.internalRating();
		idle();
		assertEquals(Uri.parse("market://details?id=com.brivezo.wingsuit"),
				shadowOf(activity).getNextStartedActivity().getData());

		// With checkActivities on, starting an intent that no installed app handles throws
		// ActivityNotFoundException, and internalRating answers that with the toast checked below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.internalRating();
		idle();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastsShowTextWithTheirLengthAndSkipNull() {
		MainActivity activity = start();
		activity.showToastLong("long");
		idle();
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		activity.showToastShort("short");
		idle();
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		// Null text shows nothing: the count stays at 2, from the long and short toasts above.
		activity.showToastLong(null);
		activity.showToastShort(null);
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	private Intent shared(MainActivity activity, String path) {
		activity.shareImage(path, "msg ", 42);
		idle();
		// The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
		return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsImageFileOrFallsBackToText() throws Exception {
		MainActivity activity = start();
		File image = File.createTempFile("shot", ".png");
		Intent intent = shared(activity, image.getPath());
		assertEquals("image/png", intent.getType());
		assertEquals(Uri.fromFile(image), intent.getParcelableExtra(Intent.EXTRA_STREAM));

		// An empty path and a path to a file that does not exist both fall back to a plain-text
		// share.
		for (String path : new String[] { "", image.getPath() + ".missing" }) {
			intent = shared(activity, path);
			assertEquals("text/plain", intent.getType());
			String text = intent.getStringExtra(Intent.EXTRA_TEXT);
			// Traced with message "msg " and score 42: the text starts with the message followed
			// by the quoted app name, and it holds the score and the store link.
			assertTrue(text, text.startsWith("msg \"Wingsuit\" ") && text.contains("best score is 42,")
					&& text.contains("details?id=com.brivezo.wingsuit&"));
		}
	}

	@Test
	public void barsSetAndClearImmersiveFlags() {
		MainActivity activity = start();
		View decor = activity.getWindow().getDecorView();
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// The decor starts cleared, so the first showBar is shown to leave 0 unchanged.
		decor.setSystemUiVisibility(0);
		activity.showBar();
		assertEquals(0, decor.getSystemUiVisibility());
		activity.hideBar();
		assertEquals(hidden, decor.getSystemUiVisibility());
		activity.showBar();
		assertEquals(0, decor.getSystemUiVisibility());
		activity.internalHideBar();
		assertEquals(hidden, decor.getSystemUiVisibility());

		// onWindowFocusChanged(true) sets its flags on the content view, not the decor, and adds
		// the three layout flags to the hiding ones.
		View content = activity.findViewById(android.R.id.content);
		activity.onWindowFocusChanged(true);
		assertEquals(hidden | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
				content.getSystemUiVisibility());
	}

	@Test
	public void deviceInfoAndNetwork() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300 << 20 bytes is 300 MiB, so the expected 300 means getPhoneMemory reports whole
		// megabytes: 314572800 / 1048576 = 300.
		memory.availMem = 300L << 20;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		MainActivity activity = start();
		assertEquals(Build.MODEL, activity.getModel());
		assertEquals(Build.VERSION.SDK_INT, activity.getAPILevel());
		assertEquals(300, activity.getPhoneMemory());
		assertTrue(activity.CheckNetworkAccess());
		// With no active network, CheckNetworkAccess is false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(activity.CheckNetworkAccess());
	}

	// ---- ads and more games

	@Test
	public void fullScreenSmallLoadsShowsAndHides() {
		MainActivity activity = start();
		// Before the platform's 2 s load, the time left is positive and at most 5000 ms.
		long left = activity.internalGetTimeLeft();
		assertTrue(left > 0 && left <= 5000);
		assertFalse(activity.internalIsFulScreenSmallReady());
		// Idling 2 s runs the platform's load, which is delayed by 2000 ms. After that the ad is
		// ready and the time left reads -1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.internalIsFulScreenSmallReady());
		assertEquals(-1, activity.internalGetTimeLeft());

		activity.internalShowFullScreenSmall();
		idle();
		assertTrue(activity.internalIsFullScreenSmallShowing());
		activity.internalHideFullScreenSmall();
		idle();
		assertFalse(activity.internalIsFullScreenSmallShowing());
		// The game learns that the ad closed through this message, sent from the close listener.
		assertTrue(logged("Unity", "Platform.HideFullScreenSmallFromAndroid()"));

		activity.internalShowFullScreenExitSmall();
		idle();
		assertTrue(activity.internalIsFullScreenSmallShowing());
		// Back is consumed (true) while the exit ad shows, and it closes that ad.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		idle();
		assertFalse(activity.internalIsFullScreenSmallShowing());
	}

	@Test
	public void featureViewAndMoreGamesReachPlatform() {
		MainActivity activity = start();
		activity.internalShowFeatureView();
		activity.internalHideFeatureView();
		activity.internalMoreGames();
		idle();
		// The logged position is the message's obj, FEATURE_VIEW_RECT_BOTTOM_CENTER (8).
		assertTrue(logged("Platform", "show feature view at " + Var.FEATURE_VIEW_RECT_BOTTOM_CENTER));
		assertTrue(logged("Platform", "hide feature view"));
		assertTrue(logged("Platform", "more games"));
	}

	@Test
	public void adsFreeIsKeptAndStopsAds() {
		// The flag is set on one instance and read on the next, so it must be persisted.
		start().setAdsFree(true);
		MainActivity activity = restart();
		assertTrue(activity.internalIsAdsFree());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Even after the 2 s load, an ads-free activity reports no ad ready, and the show calls
		// below show nothing.
		assertFalse(activity.internalIsFulScreenSmallReady());
		activity.internalShowFeatureView();
		activity.internalShowFullScreenSmall();
		activity.internalShowFullScreenExitSmall();
		idle();
		assertFalse(activity.internalIsFullScreenSmallShowing());
		assertFalse(logged("Platform", "show feature view at " + Var.FEATURE_VIEW_RECT_BOTTOM_CENTER));
	}

	// ---- server time and daily bonus

	@Test
	public void serverTimeIsPlatformTimePlusZoneOffset() {
		MainActivity activity = start();
		// Both terms are in seconds. The 5 s margin covers the gap between the two clock reads.
		long expected = System.currentTimeMillis() / 1000 + DGlobalPrefences.GetTimeZoneOffsetSecond();
		assertTrue(Math.abs(activity.internalGetServerTime() - expected) < 5);
	}

	@Test
	public void dailyBonusRules() {
		MainActivity activity = start();
		// Traced: day is 3600 s past a multiple of 86400. At time 0 (time unknown) the count is
		// -1, and at day it is 0. After a set, day + 80000 is 83600 s into the same 86400-s block,
		// so the count is -1 and a second set leaves BonusAlreadyGet at 0. After a restart,
		// exactly one block later the count is 1, and setting there moves BonusAlreadyGet from 0
		// to 1.
		long day = 20000 * 86400L + 3600;
		DGlobalPrefences.serverTime = 0;
		assertEquals(-1, activity.internalGetBonusCount());
		DGlobalPrefences.serverTime = day;
		assertEquals(0, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		DGlobalPrefences.serverTime = day + 80000;
		assertEquals(-1, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		assertEquals(0, activity.internalGetBonusAlreadyGet());

		activity = restart();
		DGlobalPrefences.serverTime = day + 86400;
		assertEquals(0, activity.internalGetBonusAlreadyGet());
		assertEquals(1, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		assertEquals(1, activity.internalGetBonusAlreadyGet());
	}

	// ---- billing

	private IntentForResult billing(MainActivity activity, String sku) {
		activity.internalBilling(sku);
		idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void paidCoinPackIsConsumedAndReported() {
		MainActivity activity = start();
		// The coin packs are given as one string joined by '#'.
		activity.internalCreateBilling("coins_a#coins_b");
		idle();
		IntentForResult request = billing(activity, "coins_b");
		// RESULT_OK, with the request intent itself as data, supplies the SKU extra the purchase
		// needs. The flow therefore completes and, for a coin pack, reports success after
		// consumption.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
		assertTrue(logged("Unity", "Platform.BillingSuccessFromAndroid(coins_b)"));
	}

	@Test
	public void unpaidOrUncreatedBillingFailsAndForeignResultsPassOn() {
		MainActivity activity = start();
		// Before internalCreateBilling no purchase screen starts (null), and failure is reported
		// at once.
		assertNull(billing(activity, "coins_a"));
		assertTrue(logged("Unity", "Platform.BillingFailedFromAndroid(coins_a)"));

		activity.internalCreateBilling("coins_a");
		idle();
		IntentForResult request = billing(activity, "coins_b");
		Intent other = new Intent("other");
		// Request code 7 is not billing's, so that result passes on and nothing is reported, even
		// though its data carries coins_b.
		activity.startActivityForResult(other, 7);
		shadowOf(activity).receiveResult(other, Activity.RESULT_OK, request.intent);
		assertFalse(logged("Unity", "Platform.BillingFailedFromAndroid(coins_b)"));
		// A canceled answer to the billing request ends the flow as a failure for coins_b.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(logged("Unity", "Platform.BillingFailedFromAndroid(coins_b)"));
	}

	// ---- reward video and analytics

	@Test
	public void rewardVideoReachesGame() {
		MainActivity activity = start();
		// Ready right after start, because initialization reports the placement ready. Showing
		// reports a completed finish, which reaches the game as UnityAdsCallBack(rewardedVideo).
		assertTrue(activity.IsUnityAdsReady());
		activity.ShowRewardVideoUnityAds();
		idle();
		assertTrue(logged("Unity", "Platform.UnityAdsCallBack(rewardedVideo)"));
	}

	@Test
	public void flurrySessionAndEvents() {
		MainActivity activity = start();
		// The session starts during setup and ends on stop. Each log line names the activity's
		// simple class name.
		assertTrue(logged("FlurryAgent", "session start: MainActivity"));
		activity.flurryLogEvent("crash");
		// A name and value become a one-entry parameter map, logged as {number=3}.
		activity.flurryLogEventMap("level", "number", "3");
		assertTrue(logged("FlurryAgent", "event: crash"));
		assertTrue(logged("FlurryAgent", "event: level {number=3}"));
		controller.pause().stop();
		assertTrue(logged("FlurryAgent", "session end: MainActivity"));
	}

	// ---- notifications

	@Test
	public void reminderAlarmIsSetOnceAndNotifies() {
		MainActivity activity = start();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Two calls leave one scheduled alarm, because the equal PendingIntent replaces the
		// earlier alarm.
		activity.setNotificationAlarm();
		activity.setNotificationAlarm();
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The trigger is about one day from now. The 60 s margin covers the time between
		// scheduling and this check.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis()
				- AlarmManager.INTERVAL_DAY) < 60000);
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());

		// The broadcast is delivered by hand, since no alarm fires during the test.
		new MyReceiver().onReceive(activity, broadcast);
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(
				Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Wingsuit", shadowOf(notification).getContentTitle());
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void notificationsOffClearAlarmsAndStayOff() {
		MainActivity activity = start();
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		activity.setNotificationAlarm();
		// Turning notifications off cancels the pending alarm, and later setNotificationAlarm
		// calls schedule nothing. The off state also survives a restart.
		activity.setNotificationStatus(false);
		activity.setNotificationAlarm();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertFalse(restart().isNotificationOn());
	}
}
