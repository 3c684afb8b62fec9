// Stand-in for the PayPal SDK's PaymentConfirmation: the approved payment and PayPal's answer.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {
    private final String environment;
    private final PayPalPayment payment;
    private final String paymentId;
    private final String createTime;

    PaymentConfirmation(String environment, PayPalPayment payment, String paymentId, String createTime) {
        this.environment = environment;
        this.payment = payment;
        this.paymentId = paymentId;
        this.createTime = createTime;
    }

    public PayPalPayment getPayment() {
        return payment;
    }

    public JSONObject toJSONObject() {
        try {
            JSONObject client = new JSONObject();
            client.put("environment", environment);
            client.put("platform", "Android");
            JSONObject response = new JSONObject();
            response.put("id", paymentId);
            // The state is always approved here, because this object is only built for a test
            // payment; the SDK instead reports whatever state PayPal's server returned for the
            // payment.
            response.put("state", "approved");
            response.put("create_time", createTime);
            response.put("intent", payment.getPaymentIntent());
            JSONObject json = new JSONObject();
            json.put("client", client);
            json.put("response", response);
            json.put("response_type", "payment");
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(environment);
        payment.writeToParcel(out, flags);
        out.writeString(paymentId);
        out.writeString(createTime);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString(), PayPalPayment.CREATOR.createFromParcel(in),
                    in.readString(), in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
