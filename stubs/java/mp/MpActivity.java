// Stand-in for Fortumo's payment activity. It sends no SMS and takes no money: the payment fails,
// unless a test set a payment (setTestPayment), which is then billed once. The status is returned
// as the activity result and, once enabled (MpUtils.enablePaymentBroadcast), broadcast.
package mp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MpActivity extends Activity {
    private static String testPaymentCode;

    /** The payment code that the next payment is billed with; null (the default) fails payments. */
    public static synchronized void setTestPayment(String paymentCode) {
        testPaymentCode = paymentCode;
    }

    private static synchronized String takeTestPayment() {
        String paymentCode = testPaymentCode;
        testPaymentCode = null;
        return paymentCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String serviceId = request.getStringExtra(PaymentRequest.EXTRA_SERVICE_ID);
        String paymentCode = serviceId == null ? null : takeTestPayment();
        Intent status = new Intent(MpUtils.PAYMENT_BROADCAST_ACTION);
        status.setPackage(getPackageName());
        status.putExtra("billing_status", paymentCode == null ? MpUtils.MESSAGE_STATUS_FAILED : MpUtils.MESSAGE_STATUS_BILLED);
        status.putExtra("service_id", serviceId);
        status.putExtra("product_name", request.getStringExtra(PaymentRequest.EXTRA_PRODUCT_NAME));
        status.putExtra("credit_name", request.getStringExtra(PaymentRequest.EXTRA_DISPLAY_STRING));
        status.putExtra("payment_code", paymentCode);
        String permission = MpUtils.getPaymentBroadcastPermission();
        if (permission != null) {
            sendBroadcast(status, permission);
        }
        setResult(paymentCode == null ? RESULT_CANCELED : RESULT_OK, new Intent(status).setPackage(null).setAction(null));
        finish();
    }
}
