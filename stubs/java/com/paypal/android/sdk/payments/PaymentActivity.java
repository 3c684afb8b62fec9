// Stand-in for the PayPal SDK's PaymentActivity. It shows nothing and takes no money: the payment
// is cancelled, unless a test set a payment (setTestPayment), which then comes back approved once.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

    private static String testPaymentId;

    /** The id that the next payment is approved with; null (the default) cancels payments. */
    public static synchronized void setTestPayment(String paymentId) {
        testPaymentId = paymentId;
    }

    private static synchronized String takeTestPayment() {
        String paymentId = testPaymentId;
        testPaymentId = null;
        return paymentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        PayPalConfiguration configuration = getIntent().getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        // Missing payment or configuration extras cancel without using up the test payment.
        String paymentId = payment == null || configuration == null ? null : takeTestPayment();
        if (paymentId == null) {
            setResult(RESULT_CANCELED);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(configuration.getEnvironment(),
                    payment, paymentId, format.format(new Date())));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
