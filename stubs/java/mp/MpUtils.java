// Stand-in for Fortumo's MpUtils: turning on the payment status broadcast, and its status codes.
package mp;

import android.content.Context;

public class MpUtils {
    public static final String PAYMENT_BROADCAST_ACTION = "mp.info.PAYMENT_STATUS_CHANGED";
    public static final int MESSAGE_STATUS_NOT_SENT = 0;
    public static final int MESSAGE_STATUS_PENDING = 1;
    public static final int MESSAGE_STATUS_BILLED = 2;
    public static final int MESSAGE_STATUS_FAILED = 3;

    private static volatile String paymentBroadcastPermission;

    /** Payment statuses are then broadcast to the app's receivers that hold permission. */
    public static void enablePaymentBroadcast(Context context, String permission) {
        paymentBroadcastPermission = permission;
    }

    static String getPaymentBroadcastPermission() {
        return paymentBroadcastPermission;
    }
}
