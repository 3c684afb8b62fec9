/*
 * Relays a billing result broadcast to listeners inside the app. onReceive logs each billing
 * field. It then copies the nine string fields and the integer status into a new intent with
 * action BILLING_RESULT_ACTION. That intent goes out through LocalBroadcastManager, so only
 * in-process receivers registered for that action see it.
 */
package com.sysadex.sevennujoom.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.android.helper.Logger;

public class PaymentStatusReceiver extends BroadcastReceiver {
    private static String TAG = "PaymentStatusReceiver";

    /**
     * Action name that in-app listeners must register for to receive the relayed result.
     */
    public static String BILLING_RESULT_ACTION = "Fortumo_Billing_Result";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // These log calls are informational only; the values forwarded below are read again from
        // the intent.
        Logger.debug(TAG, "- billing_status:  " + extras.getInt("billing_status"));
        Logger.debug(TAG, "- credit_amount:   " + extras.getString("credit_amount"));
        Logger.debug(TAG, "- credit_name:     " + extras.getString("credit_name"));
        Logger.debug(TAG, "- message_id:      " + extras.getString("message_id"));
        Logger.debug(TAG, "- payment_code:    " + extras.getString("payment_code"));
        Logger.debug(TAG, "- price_amount:    " + extras.getString("price_amount"));
        Logger.debug(TAG, "- price_currency:  " + extras.getString("price_currency"));
        Logger.debug(TAG, "- product_name:    " + extras.getString("product_name"));
        Logger.debug(TAG, "- service_id:      " + extras.getString("service_id"));
        Logger.debug(TAG, "- user_id:         " + extras.getString("user_id"));
        // An absent status reads as 0 and is forwarded as 0.
        int status = extras.getInt("billing_status");



        Intent result = new Intent(BILLING_RESULT_ACTION);
        // A missing key gives null, which is still put into the result, so receivers always find
        // the same keys, possibly with null values.
        String credit_amount = intent.getStringExtra("credit_amount");
        String credit_name = intent.getStringExtra("credit_name");
        String message_id = intent.getStringExtra("message_id");
        String payment_code = intent.getStringExtra("payment_code");
        String price_amount = intent.getStringExtra("price_amount");
        String price_currency = intent.getStringExtra("price_currency");
        String product_name = intent.getStringExtra("product_name");
        String service_id = intent.getStringExtra("service_id");
        String user_id = intent.getStringExtra("user_id");
        result.putExtra("credit_amount", credit_amount);
        result.putExtra("credit_name", credit_name);
        result.putExtra("message_id", message_id);
        result.putExtra("payment_code", payment_code);
        result.putExtra("price_amount", price_amount);
        result.putExtra("price_currency", price_currency);
        result.putExtra("product_name", product_name);
        result.putExtra("service_id", service_id);
        result.putExtra("user_id", user_id);
        // The status travels as an int, so receivers must read it with getIntExtra and their own
        // default.
        result.putExtra("billing_status", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);


    }
}
