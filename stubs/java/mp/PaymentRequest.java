// Stand-in for Fortumo's PaymentRequest: what to charge for; its intent opens the stand-in
// MpActivity.
package mp;

import android.content.Context;
import android.content.Intent;

public class PaymentRequest {
    static final String EXTRA_SERVICE_ID = "mp.serviceId";
    static final String EXTRA_APP_SECRET = "mp.appSecret";
    static final String EXTRA_DISPLAY_STRING = "mp.displayString";
    static final String EXTRA_PRODUCT_NAME = "mp.productName";
    static final String EXTRA_TYPE = "mp.type";
    static final String EXTRA_ICON = "mp.icon";

    private final String serviceId;
    private final String appSecret;
    private final String displayString;
    private final String productName;
    private final int type;
    private final int icon;

    private PaymentRequest(PaymentRequestBuilder builder) {
        serviceId = builder.serviceId;
        appSecret = builder.appSecret;
        displayString = builder.displayString;
        productName = builder.productName;
        type = builder.type;
        icon = builder.icon;
    }

    public Intent toIntent(Context context) {
        return new Intent(context, MpActivity.class)
                .putExtra(EXTRA_SERVICE_ID, serviceId)
                .putExtra(EXTRA_APP_SECRET, appSecret)
                .putExtra(EXTRA_DISPLAY_STRING, displayString)
                .putExtra(EXTRA_PRODUCT_NAME, productName)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_ICON, icon);
    }

    public static class PaymentRequestBuilder {
        private String serviceId;
        private String appSecret;
        private String displayString;
        private String productName;
        private int type;
        private int icon;

        public PaymentRequestBuilder setService(String serviceId, String appSecret) {
            this.serviceId = serviceId;
            this.appSecret = appSecret;
            return this;
        }

        public PaymentRequestBuilder setDisplayString(String displayString) {
            this.displayString = displayString;
            return this;
        }

        public PaymentRequestBuilder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public PaymentRequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public PaymentRequestBuilder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public PaymentRequest build() {
            return new PaymentRequest(this);
        }
    }
}
