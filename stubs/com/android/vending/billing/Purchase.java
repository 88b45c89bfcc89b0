/*
 * Part of the stand-in for Google Play's in-app billing helper (see IabHelper): a bought SKU.
 */
package com.android.vending.billing;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
