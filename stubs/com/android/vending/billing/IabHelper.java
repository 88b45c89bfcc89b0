/*
 * Stand-in for Google Play's in-app billing helper; no store answers here. Setup succeeds, and the
 * purchase flow starts the store's purchase screen for a result (an Intent carrying the SKU). A
 * purchase is made only by a RESULT_OK answer carrying the SKU, which nothing here gives: every
 * purchase stays unpaid unless a test answers it. Consuming succeeds.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static final String EXTRA_SKU = "sku";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private int requestCode = -1;

	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Answers within the call, unlike the real helper, which first binds the store service.
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		this.requestCode = requestCode;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku),
				requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String sku = data == null ? null : data.getStringExtra(EXTRA_SKU);
		if (resultCode == Activity.RESULT_OK && sku != null) {
			listener.onIabPurchaseFinished(new IabResult(true, "Success"), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(false, "No purchase: " + resultCode), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(true, "Successful consume of "
				+ purchase.getSku()));
	}

	public void dispose() {
		purchaseListener = null;
	}
}
