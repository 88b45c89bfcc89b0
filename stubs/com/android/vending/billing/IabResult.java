/*
 * Part of the stand-in for Google Play's in-app billing helper (see IabHelper).
 */
package com.android.vending.billing;

public class IabResult {

	private final boolean success;

	private final String message;

	public IabResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	public String getMessage() {
		return message;
	}
}
