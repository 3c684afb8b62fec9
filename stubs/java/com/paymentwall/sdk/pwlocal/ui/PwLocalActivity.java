// Stand-in for the Paymentwall SDK's PwLocalActivity. It shows nothing and takes no money: the
// payment is cancelled, unless a test set a payment (setTestPayment), which then succeeds once.
package com.paymentwall.sdk.pwlocal.ui;

import android.app.Activity;
import android.os.Bundle;

public class PwLocalActivity extends Activity {
    /** The SDK's result codes. */
    private static final int RESULT_SUCCESSFUL = 1;
    private static final int RESULT_CANCEL = 5;

    private static boolean testPayment;

    /** Whether the next payment succeeds; false (the default) cancels payments. */
    public static synchronized void setTestPayment(boolean paid) {
        testPayment = paid;
    }

    private static synchronized boolean takeTestPayment() {
        boolean paid = testPayment;
        testPayment = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the custom_request_map extra the result is a cancel, and a set test payment is
        // kept.
        setResult(getIntent().hasExtra("custom_request_map") && takeTestPayment() ? RESULT_SUCCESSFUL : RESULT_CANCEL);
        finish();
    }
}
