/*
 * Runs a web-based top-up for the order passed in the intent extras. For gpay, onecard and cashu,
 * onCreate sends an order-creation request; its reply in branch 14 gives a page URL to load for
 * gpay, or fields that are posted through an auto-submitting form for onecard and cashu, plus the
 * returnUrl to watch for. When the web view heads to a URL beginning with returnUrl, gpay reads
 * its result from the URL query, while the other types send a confirming request answered in
 * branch 15. Both success paths update the cached balance, show the recharge dialog with status 0
 * and log the amount to analytics.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.AnalyticsTracker;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.JsonResponse;

public class WebPayActivity extends BaseActivity {
    WebView webView;
    View progressView;
    /**
     * Set only from the order reply; any later navigation whose URL begins with it is intercepted
     * instead of loaded.
     */
    private String returnUrl;
    private String payType;
    private String provider;
    private String currency;
    private String orderId;
    /**
     * Track id from the onecard and cashu order reply, used by the confirming request and in the
     * result dialogs.
     */
    private String trackId;
    private String amount;
    private long gainCoin;

    private int roomId;

    /**
     * Closes the screen when the "user_recharge_success" local broadcast arrives; it is registered
     * at the end of onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver rechargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("user_recharge_success".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate and must be present, as getExtras is used
        // without a null check.
        Bundle extras = getIntent().getExtras();
        orderId = extras.getString("id");
        amount = extras.getString("mon");
        payType = extras.getString("pay_type");
        provider = extras.getString("provider");
        currency = extras.getString("currency");
        roomId = extras.getInt("roomId");
        gainCoin = extras.getLong("gainCoin");
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.cashu);
        // For any other pay type no order request is sent from here.
        if ("gpay".equals(payType) || "onecard".equals(payType) || "cashu".equals(payType)) {
            loadData(RequestFactory.createCashOrderWithCpid(this, MyApplication.getUserField(1), roomId, getString(R.string.help_language), provider, amount, orderId, payType, currency));
        }
        progressView = findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webV);
        // JavaScript is required because the payment form is submitted by an inline script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                DialogHelper.showSslErrorDialog(WebPayActivity.this, handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isProcessTunnel = false;
                Logger.info("TEST", "shouldOverrideUrlLoading  " + url);
                // Returning true stops the web view from loading the URL itself; for gpay the view
                // is paused, stopped and its cache cleared before the result is read from the
                // query.
                if ("gpay".equals(payType) && url != null && url.startsWith(returnUrl)) {
                    view.onPause();
                    view.pauseTimers();
                    view.stopLoading();
                    view.clearCache(true);
                    handlePayResult(url);
                    isProcessTunnel = true;
                } else if (url != null && url.startsWith(returnUrl)) {
                    requestSelfPay();
                    isProcessTunnel = true;
                }
                return isProcessTunnel;
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(rechargeReceiver, new IntentFilter("user_recharge_success"));
    }

    private void requestSelfPay() {
        Logger.debug("test", "doselfSend");
        loadData(RequestFactory.submitCashOrder(this, MyApplication.getUserField(1), trackId, "local", "local", "", ""));
    }


    // Builds a self-submitting form from the order response and loads it into the web view.
    private void submitPayForm(JSONObject responseJson) {
        // Keys "action" and "code" are left out because action becomes the form target and code is
        // the reply status; for example, a field amount=10 becomes a hidden input named amount
        // with value 10. Keys and values are HTML-escaped so quotes cannot break the attributes.
        StringBuilder formBuilder = new StringBuilder();

        if (payType.equals("onecard") || payType.equals("cashu")) {
            formBuilder.append("<form id='form_payssion' action='" + TextUtils.htmlEncode(String.valueOf(responseJson.getString("action"))) + "' method='post'>");
        }

        for (String key : responseJson.keySet()) {
            if (key.equals("action") || key.equals("code"))
                continue;
            formBuilder.append("<input type='hidden' name='" + TextUtils.htmlEncode(key) + "' value='" + TextUtils.htmlEncode(String.valueOf(responseJson.getString(key))) + "'>");
        }

        // The script submits the form with id form_payssion as soon as the markup loads, so the
        // user goes straight to the provider's page.
        formBuilder.append("</form>").append("<script  type='text/javascript'>  document.getElementById('form_payssion').submit();</script>");
        webView.loadDataWithBaseURL(null, formBuilder.toString(), "text/html", "ios-8859-1", null);
    }

    /**
     * Reads the outcome from the return URL's query: for ...?code=0&trad_no=A1&balance=500 the
     * balance becomes 500 and the dialog shows A1 with status 0, while any other code shows status
     * 1 with trackId. The balance parameter must hold an integer string for parseInt.
     */
    void handlePayResult(String url) {
        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
        String code = urlQuerySanitizer.getValue("code");
        if ("0".equals(code)) {
            // This local orderId hides the field, so the dialog and tracking use the trade number
            // from the URL, not the id from the extras.
            String orderId = urlQuerySanitizer.getValue("trad_no");
            int amount1 = Integer.parseInt(urlQuerySanitizer.getValue("balance"));
            MyApplication.getCurrentUser().SetAmount(amount1);
            ActivityNavigator.sendRechargeSuccessBroadcast(this);
            DialogHelper.showRechargeDialog(this, orderId, amount, gainCoin, 0);
            // The amount string from the extras is parsed as a double only for tracking, and
            // tracking is skipped when no amount was passed.
            if (amount != null) {
                double amount_double = Double.valueOf(amount);
                AnalyticsTracker.trackPaymentOrder(amount_double,
                        MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "",
                        orderId);
                AppEventTracker.trackRecharge(amount_double, MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "");
            }
        } else {
            DialogHelper.showRechargeDialog(this, trackId, amount, gainCoin, 1);
        }
    }

    @Override
    protected void handleFailed(HttpRequest request, int responseCode, String rspJson) {
        // A failed order request shows dialog status 1, and a failed confirming request shows
        // status 2.
        switch (request.getResponseCode()) {
            case 14:
                DialogHelper.showRechargeDialog(WebPayActivity.this, trackId, amount, gainCoin, 1);
                break;
            case 15:
                DialogHelper.showRechargeDialog(WebPayActivity.this, trackId, amount, gainCoin, 2);
                break;

        }
    }

    @Override
    protected void handleSuccess(HttpRequest request, int responseCode, String rspJson) {
        switch (request.getResponseCode()) {
            case 14:
                if (responseCode == 0) {
                    // The result of this request is expected to be a JsonResponse carrying the
                    // parsed reply.
                    JSONObject responseJson = ((JsonResponse) request.getResult()).getResponseJson();
                    if (payType.equals("onecard") || payType.equals("cashu")) {
                        trackId = responseJson.getString("track_id");
                        returnUrl = responseJson.getString("success_url");
                        submitPayForm(responseJson);
                    } else if ("gpay".equals(payType)) {
                        String url = responseJson.getString("action");
                        if (!TextUtils.isEmpty(url)) {
                            returnUrl = responseJson.getString("return_url");
                            webView.loadUrl(url);
                        }
                    }
                }
                break;

            case 15:
                if (responseCode == 0) {
                    JSONObject jsonObject = ((JsonResponse) request.getResult())
                            .getResponseJson();
                    // The balance is narrowed to int for SetAmount and stored only when logged in,
                    // but the success dialog appears either way.
                    long amount1 = jsonObject.getLong("balance");
                    if (MyApplication.isLoggedIn()) {
                        MyApplication.getCurrentUser().SetAmount((int) amount1);
                        ActivityNavigator.sendRechargeSuccessBroadcast(this);

                    }
                    DialogHelper.showRechargeDialog(this, trackId, amount, gainCoin, 0);
                    if (amount != null) {
                        double amount_double = Double.valueOf(amount);
                        AnalyticsTracker.trackPaymentOrder(amount_double,
                                MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "",
                                trackId);
                        AppEventTracker.trackRecharge(amount_double, MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "");
                    }
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        if (rechargeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(rechargeReceiver);
        }

        if (webView != null) {
            // WebView timers are process-wide, so they are resumed after the gpay path paused them
            // and before this view is destroyed.
            webView.stopLoading();
            webView.resumeTimers();
            webView.destroy();
        }
    }
}
