package com.sysadex.sevennujoom.android.billing.util;

/**
 * The outcome of an in-app billing call: the store's response code (0 is success, 3 billing
 * unavailable ...; IabUtil's own failures are negative) and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The code is always part of the message: (5, "bad sku") gives "bad sku (response 5)", and
        // a blank message gives "response 5".
        this.message = message == null || message.trim().length() == 0 ? "response " + response
                : message + " (response " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabUtil.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
