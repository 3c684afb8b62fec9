/*
 * Runs a CashU top-up. It reads the item, amount, room and coin reward from the launching intent
 * and asks the server for an order. When the order reply succeeds, it builds a self-submitting
 * HTML form that posts a signed request to the CashU payment gateway inside a WebView. The WebView
 * client inspects each URL the page navigates to: a code of "0" counts as paid and updates the
 * stored user balance, and anything else shows the failure dialog. transactionId is shared state:
 * it is set from the order reply and reused in the form and in every recharge dialog.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DebugTrace;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.JsonResponse;

import java.security.MessageDigest;

public class CashuTestActivity extends BaseActivity {

    /**
     * Order number taken from the txt1 field of the order reply. It is null until that reply
     * arrives, so any dialog shown before then receives null.
     */
    private String transactionId;
    private String itemId;
    /**
     * Price as the raw string from the "mon" extra. It goes unchanged into the order request, the
     * signature and the form, and is parsed as a double only for tracking.
     */
    private String amount;
    private int roomId = 0;
    /**
     * Coin reward from the intent, passed through to every recharge dialog.
     */
    private long gainCoin;
    /**
     * Set in loadOrder from the current user; its id identifies the buyer in the order request.
     */
    private User user;


    /**
     * MD5加密
     */
    private String md5Hex(String src) {
        String restr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(src.getBytes());
            StringBuffer result = new StringBuffer();
            byte temp[] = digest.digest();
            for (int i = 0; i < temp.length; i++) {
                // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example,
                // byte -1 becomes 255 and prints as "ff".
                int val = temp[i];
                if (val < 0) val += 256;
                // Pads values below 16 so each byte yields exactly two hex characters (10 gives
                // "0a"), making the digest 32 characters long.
                if (val < 16) result.append("0");
                result.append(Integer.toHexString(val));
            }
            restr = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return restr;
    }

    /**
     * Builds the gateway form as HTML and loads it into the WebView. Call it only after
     * transactionId is set, because the txt1 field carries it.
     */
    private void loadPaymentPage() {

        StringBuilder h = new StringBuilder();
        final WebView w = (WebView) findViewById(R.id.webV);

        // Release mode posts to the live gateway and other modes post to the sandbox. The branches
        // differ in endpoint, merchant credentials and servicesName.
        if (MyApplication.isReleaseMode) {
            // The signature input is the merchant id, amount, lower-case currency and keyword
            // joined by colons. With amount "4.99" it reads merchant:4.99:usd:keyword, and its MD5
            // hex becomes the token field. The currency field itself sends upper-case USD.
            String t = "YOUR_MERCHANT_ID" + ":" + amount + ":" + "usd" + ":YOUR_ENCRYPTION_KEYWORD";

            DebugTrace.trace(t);
            String token = md5Hex(t);
            h.append("<form id='form_cush' " + "action='https://www.cashu.com/cgi-bin/pcashu.cgi' " + "method='post'>");
            h.append("<input type='hidden' name='merchant_id' value='YOUR_MERCHANT_ID'>");
            h.append("<input type='hidden' name='token' value='" + token + "'>");
            h.append("<input type='hidden' name='display_text' value='Starlight coins'>");
            h.append("<input type='hidden' name='currency' value='USD'>");
            h.append("<input type='hidden' name='amount' value='" + amount + "'>");
            h.append("<input type='hidden' name='language' value='en'>");
            h.append("<input type='hidden' name='session_id' value=''>");
            // txt1 carries the server order number received in the order reply.
            h.append("<input type='hidden' name='txt1' value='" + transactionId + "'>");
            h.append("<input type='hidden' name='txt2' value='11'>");
            h.append("<input type='hidden' name='txt3' value='11'>");
            h.append("<input type='hidden' name='txt4' value='11'>");
            h.append("<input type='hidden' name='txt5' value='11'>");
            h.append("<input type='hidden' name='servicesName' " + "value='starlight'>");

            h.append("</form>");
            // Submits the form as soon as the page is parsed, so the WebView moves straight on to
            // the gateway.
            h.append("<script  type='text/javascript'>  document.getElementById('form_cush').submit();</script>");
        } else {

            String t = "YOUR_SANDBOX_MERCHANT_ID" + ":" + amount + ":" + "usd" + ":YOUR_SANDBOX_KEYWORD";
            DebugTrace.trace(t);
            String token = md5Hex(t);
            h.append("<form id='form_cush' " + "action='https://sandbox.cashu.com/cgi-bin/pcashu.cgi' " + "method='post'>");
            h.append("<input type='hidden' name='merchant_id' value='YOUR_SANDBOX_MERCHANT_ID'>");
            h.append("<input type='hidden' name='token' value='" + token + "'>");
            h.append("<input type='hidden' name='display_text' value='Starlight coins'>");
            h.append("<input type='hidden' name='currency' value='USD'>");
            h.append("<input type='hidden' name='amount' value='" + amount + "'>");
            h.append("<input type='hidden' name='language' value='en'>");
            h.append("<input type='hidden' name='session_id' value=''>");
            h.append("<input type='hidden' name='txt1' value='" + transactionId + "'>");
            h.append("<input type='hidden' name='txt2' value='11'>");
            h.append("<input type='hidden' name='txt3' value='11'>");
            h.append("<input type='hidden' name='txt4' value='11'>");
            h.append("<input type='hidden' name='txt5' value='11'>");
            h.append("<input type='hidden' name='servicesName' " + "value='nightowl'>");

            h.append("<script  type='text/javascript'>  document.getElementById('form_cush').submit();</script>");
            h.append("</form>");
        }

        // JavaScript must be enabled, otherwise the auto-submit script never runs and only the
        // hidden-field page loads.
        w.getSettings().setJavaScriptEnabled(true);

        w.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.debug("TEST", "onReceivedError");
                // Any load error shows a toast and closes the activity.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.bussin),
                        Toast.LENGTH_SHORT).show();
                finish();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Hands the SslErrorHandler to a dialog; the WebView load stays paused until that
                // handler is told to proceed or cancel.
                DialogHelper.showSslErrorDialog(CashuTestActivity.this, handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isSuccess = true;
                Logger.debug("TEST", "shouldOverrideUrlLoading" + url);
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String code = uri.getQueryParameter("code");
                        // This local amount shadows the field, which is why the failure branch
                        // reads CashuTestActivity.this.amount.
                        String amount = uri.getQueryParameter("amount");
                        String returnBalance = uri.getQueryParameter("returnBalance");
                        String balance = uri.getQueryParameter("balance");
                        uri.getQueryParameter("currency");
                        uri.getQueryParameter("payid");//我方订单号
                        uri.getQueryParameter("trad_no");//cashu 订单号

                        // code :  0 表示成功
                        if ("0".equals(code)) {
                            // balance and returnBalance must be whole numbers and amount must be
                            // numeric, otherwise parsing throws. For example, balance=100,
                            // returnBalance=20 and amount=4.99 give onPaymentSuccess(4, 120),
                            // because the cast drops the fraction.
                            long amountII = Long.parseLong(balance);
                            long returnBalanceII = Long.parseLong(returnBalance);
                            double amountPay = Double.parseDouble(amount);
                            onPaymentSuccess((long) amountPay, amountII + returnBalanceII);
                            // Returning true stops the WebView from loading the result URL.
                            return isSuccess;
                        } else {
                            DialogHelper.showRechargeDialog(CashuTestActivity.this, transactionId, CashuTestActivity.this.amount, gainCoin, 1);
                        }

                    }
                }

                // Returning false lets the WebView load the URL itself, including after the
                // failure dialog has been shown.
                return false;
            }
        });
        // With a null base URL the markup loads as a standalone document; the form posts to its
        // absolute action URL.
        w.loadDataWithBaseURL(null, h.toString(), "text/html", "ios-8859-1", null);

    }

    /**
     * Stores the summed balance, narrowed to int, as the logged-in user's amount, then shows the
     * dialog with status 0. If no user is logged in, only the dialog appears.
     */
    private void onPaymentSuccess(long amount, long balance) {
        if (MyApplication.isLoggedIn()) {
            MyApplication.getCurrentUser().SetAmount((int) balance);
        }
        DialogHelper.showRechargeDialog(CashuTestActivity.this, transactionId, CashuTestActivity.this.amount, gainCoin, 0);
    }

    /**
     * Expects getCurrentUser to return a user, since its id is read directly. Sends method
     * "cashu", the help_language string, the amount and the item id; the reply comes back through
     * handleSuccess or handleFailed.
     */
    private void loadOrder() {
        user = MyApplication.getCurrentUser();
        HttpRequest request = RequestFactory.createCashOrder(this, user.getUserId(), roomId, this.getString(R.string.help_language), "cashu", amount, itemId, "");
        loadData(request);
    }

    @Override
    public void onLoad(HttpRequest request) {

    }

    @Override
    public void handleFailed(HttpRequest request, int code, String errMsg) {
        // Switches on the request's response code rather than the code argument. 14 shows the
        // dialog with status 1, 15 shows it with status 2, and other codes do nothing.
        switch (request.getResponseCode()) {
            case 14:
                DialogHelper.showRechargeDialog(this, transactionId, CashuTestActivity.this.amount, gainCoin, 1);
                break;
            case 15:
                DialogHelper.showRechargeDialog(this, transactionId, CashuTestActivity.this.amount, gainCoin, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleSuccess(HttpRequest request, int code, String errMsg) {
        JsonResponse r = (JsonResponse) request.getResult();
        JSONObject json = r.getResponseJson();

        // Response 14 carries the new order. With code 0, its txt1 becomes transactionId and the
        // payment page opens; any other code does nothing here.
        if (request.getResponseCode() == 14) {
            if (code == 0) {
                transactionId = json.getString("txt1");//交易订单号
                loadPaymentPage();
            }
        } else if (request.getResponseCode() == 15) {

            // Response 15 with code 0 reports a finished top-up. The returned balance replaces the
            // user's amount, the success dialog appears and the recharge is tracked.
            if (code == 0) {
                long amount = json.getLong("amount");
                long balance = json.getLong("balance");
                if (MyApplication.isLoggedIn()) {
                    MyApplication.getCurrentUser().SetAmount((int) balance);
                }
                DialogHelper.showRechargeDialog(this, transactionId, this.amount, gainCoin, 0);
                if (this.amount != null) {
                    // Parses the amount field string as a double. The user id falls back to an
                    // empty string when no user is logged in.
                    AppEventTracker.trackRecharge(Double.valueOf(this.amount), MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate. getExtras returns null when the intent has none,
        // and the next line would then throw. Missing roomId and gainCoin default to 0.
        Bundle bundle = getIntent().getExtras();
        itemId = bundle.getString("id");
        amount = bundle.getString("mon");
        roomId = bundle.getInt("roomId");
        gainCoin = bundle.getLong("gainCoin");
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.cashu);
        // Starts the flow; the payment page appears only after the order reply arrives.
        loadOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
