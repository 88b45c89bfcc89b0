/*
 * Runs the IabHelper purchase flow and reports each outcome to the game's "Platform" object as
 * BillingSuccessFromAndroid or BillingFailedFromAndroid, with the SKU as the argument.
 * createBilling must run first: callBilling reports failure at once until setup has reported
 * success. The purchase screen's answer comes back through the activity, which must pass it to
 * handleActivityResult to finish the flow. coinSkus must be set before a purchase succeeds,
 * because the check for consumables reads it.
 */
package com.brivezo.wingsuit;

import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

/**
 * In-app billing for the game: coin packs are consumed once bought, any other SKU is kept.
 */
public class PurchaseHelper {

	// request code of the purchase flow
	private static final int RC_REQUEST = 10001;

	private final MainActivity activity;

	private IabHelper mHelper;

	private boolean setupDone = false;

	// the consumable coin packs
	public String[] coinSkus;

	public PurchaseHelper(MainActivity activity) {
		this.activity = activity;
	}

	public void createBilling() {
		mHelper = new IabHelper(activity);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				LogUtils.out("billing setup finished: " + result.getMessage());
				// setupDone stays false when setup fails, so every later callBilling reports
				// failure without starting a flow.
				setupDone = result.isSuccess();
			}
		});
	}

	public void callBilling(final String sku) {
		if (!setupDone) {
			sendResult("BillingFailedFromAndroid", sku);
			return;
		}
		mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST,
				new IabHelper.OnIabPurchaseFinishedListener() {

					@Override
					public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
						LogUtils.out("purchase finished: " + result.getMessage());
						if (result.isFailure()) {
							sendResult("BillingFailedFromAndroid", sku);
						} else if (Arrays.asList(coinSkus).contains(purchase.getSku())) {
							mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {

								@Override
								public void onConsumeFinished(Purchase consumed, IabResult result) {
									// For a coin pack the game hears of success only after
									// consumption succeeds, and it gets the SKU of the consumed
									// purchase.
									sendResult(result.isSuccess() ? "BillingSuccessFromAndroid"
											: "BillingFailedFromAndroid", consumed.getSku());
								}
							});
						} else {
							sendResult("BillingSuccessFromAndroid", purchase.getSku());
						}
					}
				});
	}

	private static void sendResult(String method, String sku) {
		UnityPlayer.UnitySendMessage("Platform", method, sku);
	}

	/**
	 * @return false when the result is not this helper's, so that the activity handles it
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// This also returns false before createBilling and after onDestroy, while mHelper is null.
		return mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
}
