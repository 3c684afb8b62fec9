/*
 * Wraps an IabResult as a checked exception. Every constructor ends in the two-argument one, which
 * takes the exception message from the result and keeps the result for getError.
 */
package com.sysadex.sevennujoom.android.exception;

import com.sysadex.sevennujoom.android.billing.util.IabResult;

public class ApiException extends Exception {

	IabResult error;
	public ApiException(int response, String message) {
		this(new IabResult(response, message));
	}
	public ApiException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}
	public ApiException(IabResult error) {
		this(error,null);
	}
	public ApiException(IabResult error,Exception cause) {
		super(error.getMessage(),cause);
		this.error = error;
	}
	public IabResult getError() {
		return error;
	}
}
