/*
 * Lets a logged-in user pick a recharge package from the list in the incoming channel bean. It
 * then pays through the channel that bean names: Google in-app billing, PayPal, Paymentwall,
 * Fortumo SMS, or a web page for cashu, onecard and gpay. A tap fills shared fields (balanceId,
 * amount, gainCoin, currency) and, for every channel except the web ones, asks the server for an
 * order. The reply handled under request code 14 stores orderId and starts that channel's payment
 * screen or flow. Payment results come back through onActivityResult, the IAB listener callbacks
 * or a local broadcast, and the handled success paths send an update-order request. Fields written
 * by one step are read by later asynchronous steps, so that order of calls matters.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.RechargeAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.bean.ChargeItem;
import com.sysadex.sevennujoom.android.billing.util.IabInventory;
import com.sysadex.sevennujoom.android.billing.util.IabPurchase;
import com.sysadex.sevennujoom.android.billing.util.IabResult;
import com.sysadex.sevennujoom.android.billing.util.IabUtil;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PurchaseUtil;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.JsonResponse;
import com.sysadex.sevennujoom.android.receiver.PaymentStatusReceiver;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.paymentwall.sdk.pwlocal.message.CustomRequest;
import com.paymentwall.sdk.pwlocal.ui.PwLocalActivity;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mp.MpUtils;
import mp.PaymentRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSeleterActivity extends BaseActivity implements IabUtil.IabSetupListener, IabUtil.IabPurchaseListener {
    private static final String TAG = RechargeSeleterActivity.class.getName();
    /**
     * Static, so every instance of this activity shares it; holds the tapped row's index into
     * chargeItems, which is the list position minus one for the header.
     */
    private static int selectedIndex = 0;
    private View loadingView;
    private ListView listView;
    /**
     * Replaced by the channel bean's list in initView when that list is non-empty; otherwise it
     * stays empty and no adapter is set.
     */
    private List<ChargeItem> chargeItems = new ArrayList<>();
    private int roomId;
    /**
     * Channel key that picks every branch below; onCreate folds any key starting with "paypal"
     * into plain "paypal".
     */
    private String payChannel;
    private String provider;
    private IabUtil iabUtil;
    /**
     * Set only from a PayPal confirmation and sent along with the update-order request.
     */
    private String createTime;
    private String balanceId;
    /**
     * Server order number, first taken from "trad_no"; Paymentwall replies replace it with
     * "orderId" and Fortumo replies with "cuid".
     */
    private String orderId;
    /**
     * Payment-side id sent with the update order: the Google order id, the PayPal response id, or
     * the broadcast's "payment_code" extra.
     */
    private String paymentCode;
    /**
     * Whole-number price string used in the order request, the PayPal amount, the Paymentwall
     * amount and the tracked price.
     */
    private String amount;
    private long gainCoin;
    /**
     * Google purchase currently submitted; its token is removed from PurchaseUtil storage once the
     * server reply allows it.
     */
    private IabPurchase purchase;
    private String currency = "";
    private String currencySymbol = "$";

    /**
     * Built in initPayPal and passed both to the PayPal service and to each PaymentActivity
     * launch.
     */
    private static PayPalConfiguration payPalConfig;

    /**
     * Filled from a Fortumo order reply; the Fortumo payment request is built only when both this
     * and appSecret are non-empty.
     */
    private String serviceId = "";
    private String appSecret = "";
    private ChargeChannelItem channelItem;

    /**
     * Fortumo taps are ignored until doSendSms sets this.
     */
    private boolean smsSent = false;

    /**
     * Charges amount in USD with orderId as the item description, so amount must already hold a
     * numeric string from a tapped package.
     */
    private PayPalPayment createPayPalPayment(String intent) {
        PayPalPayment payPalPayment = new PayPalPayment(new BigDecimal(amount), "USD", orderId, intent);
        return payPalPayment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.roomId = getIntent().getIntExtra("roomId", 0);
        // The caller's channel bean decides both the package list and the payment channel.
        this.channelItem = (ChargeChannelItem) getIntent().getSerializableExtra("charge_channel_bean");
        if (channelItem != null) {
            payChannel = channelItem.getChannelSp();
            provider = channelItem.getChannelProvider();
            // Folding every "paypal…" variant into one value lets the later equality checks test a
            // single string, and the provider sent to the server becomes "paypal" too.
            if (payChannel != null && payChannel.startsWith("paypal")) {
                payChannel = "paypal";
                provider = "paypal";
            }
        }
        // The layout must be inflated before initView looks up its views.
        setContentView(R.layout.rechar_select);
        initView();
        if ("google".equals(payChannel)) {
            // IabUtil exists only on the Google channel; onActivityResult checks it for null, so
            // other channels skip its result handler.
            iabUtil = new IabUtil(getApplicationContext(), getResources().getString(R.string.base64_public_key));
        } else if ("paypal".equals(payChannel)) {
            initPayPal();
        }else if ("fortumo".equals(payChannel)) {
            // Fortumo taps stay ignored until doSendSms sets smsSent; payment broadcasts are
            // enabled under the app's permission string.
            requestSendSms();
            MpUtils.enablePaymentBroadcast(this, "com.sysadex.sevennujoom.PAYMENT_BROADCAST_PERMISSION");
        }

        // The receiver listens for billing results and for "user_recharge_success"; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PaymentStatusReceiver.BILLING_RESULT_ACTION);
        filter.addAction("user_recharge_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(paymentReceiver, filter);

    }

    private void initPayPal() {
        if ("paypal".equals(payChannel)) {
            payPalConfig = new PayPalConfiguration().environment("live").clientId(getString(R.string.paypal_id));
            Intent intent = new Intent(this, PayPalService.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {

        // Stops the PayPal service that initPayPal started.
        if ("paypal".equals(payChannel)) {
            stopService(new Intent(this, PayPalService.class));
        }

        if (paymentReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentReceiver);
        super.onDestroy();
    }

    private void initView() {
        loadingView = findViewById(R.id.id_loading);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.recharge);
        listView = (ListView) findViewById(R.id.lv_charge_list);
        // The header is added before setAdapter; older ListView versions reject a header added
        // after an adapter is set.
        listView.addHeaderView(createHeaderView());
        if (channelItem.getChargeItem().size() > 0) {
            chargeItems = channelItem.getChargeItem();
            listView.setAdapter(new RechargeAdapter(chargeItems));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the header view
                if (position != 0) {
                    // The index is stored even when the tap is then ignored below.
                    RechargeSeleterActivity.selectedIndex = position - 1;
                    // Ignores taps while loading or while the progress dialog is shown, so one
                    // package cannot start two orders.
                    if (loadingView.getVisibility() == View.VISIBLE || CustomProgress.getInstance().isShow())
                        return;
                    ChargeItem chargeItem = chargeItems.get(RechargeSeleterActivity.selectedIndex);
                    balanceId = String.valueOf(chargeItem.getBalanceId());
                    // The price is truncated to an int, so a showRmb of 9.99 gives amount "9".
                    amount = String.valueOf((int) (chargeItem.getShowRmb()));
                    // Coins shown in the result dialogs and in the Fortumo display string, e.g.
                    // balance 100 plus otherBalance 20 gives 120.
                    gainCoin = chargeItem.getBalance() + chargeItem.getOtherBalance();
                    currency = chargeItem.getCurrency();
                    currencySymbol = chargeItem.getCurrency();
                    // Web channels pass the whole selection to WebPayActivity and create no server
                    // order here.
                    if ("cashu".equals(payChannel) || "onecard".equals(payChannel) || "gpay".equals(payChannel)) {
                        Intent intent = new Intent(getApplicationContext(), WebPayActivity.class);
                        intent.putExtra("pay_type", payChannel);
                        intent.putExtra("id", balanceId);
                        intent.putExtra("mon", amount);
                        intent.putExtra("provider", provider);
                        intent.putExtra("currency", currency);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("gainCoin", gainCoin);
                        loadingView.setVisibility(View.GONE);
                        CustomProgress.getInstance().closeProgress();
                        startActivity(intent);

                    } else if ("google".equals(payChannel) || "paypal".equals(payChannel) || "paymentWall".equals(payChannel)) {
                        loadingView.setVisibility(View.GONE);
                        CustomProgress.getInstance().createProgress(RechargeSeleterActivity.this);
                        requestOrder();

                    } else if ("fortumo".equals(payChannel)&&smsSent) {
                        loadingView.setVisibility(View.GONE);
                        CustomProgress.getInstance().createProgress(RechargeSeleterActivity.this);
                        requestOrder();
                    }
                }
            }
        });
    }

    private View createHeaderView() {
        TextView headView = new TextView(this);
        // The header is 81dp tall, converted to pixels for the current screen density.
        headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 81.0F)));
        headView.setGravity(Gravity.CENTER);
        headView.setText(getString(R.string.xuanzejine));
        headView.setTextColor(getResources().getColor(R.color.common_main_text));
        headView.setTextSize(12.0F);
        return headView;
    }

    private void requestOrder() {
        // A user who is not logged in gets a toast and the screen closes, so no order is requested
        // without a user id.
        if (MyApplication.isLogin()) {
            loadData(RequestFactory.createOrderRequest(RechargeSeleterActivity.this, MyApplication.getCurrentUser().getUserId(), roomId, getString(R.string.help_language), provider, amount, balanceId, currency));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.qingdenglu), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int errorCode, String errorMessage) {
        super.onLoadSuccess(request, errorCode, errorMessage);
        // Codes other than 14 and 15 get only the base class handling.
        switch (request.getRequestCode()) {
            case 14:
                if (errorCode == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject = ((JsonResponse) request.getResponse()).getJson();
                    // When "trad_no" is absent, orderId keeps whatever value it already held.
                    if (jsonObject.containsKey("trad_no")) {
                        orderId = jsonObject.getString("trad_no");
                    }
                    if (payChannel.equals("google")) {
                        // Play services must be available before IAB is started; otherwise the
                        // progress is closed and the case is only logged.
                        int googlePlayCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                        Logger.d(TAG, "---------------googlePlayCode:" + googlePlayCode);
                        if (googlePlayCode == ConnectionResult.SUCCESS) {
                            startGooglePurchase();
                        } else {
                            loadingView.setVisibility(View.GONE);
                            CustomProgress.getInstance().closeProgress();
                            Logger.d(TAG, "doGoogleConnect com.google.android.gms.common.GooglePlayServicesNotAvailableException");
                        }

                    } else if (payChannel.equals("paypal")) {

                        PayPalPayment payment = createPayPalPayment(PayPalPayment.PAYMENT_INTENT_SALE);
                        Intent intent = new Intent(this, PaymentActivity.class);
                        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
                        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
                        // The PayPal result returns in onActivityResult under request code 1.
                        startActivityForResult(intent, 1);
                    } else if ("paymentWall".equals(payChannel)) {
                        // Paymentwall replies carry their own "orderId", which replaces the
                        // "trad_no" value.
                        orderId = jsonObject.getString("orderId");

                        startPaymentWall();

                    } else if ("fortumo".equals(payChannel)) {
                        if (jsonObject.containsKey("cuid")) {
                            orderId = jsonObject.getString("cuid");
                        }

                        String title = "";

                        // Each Fortumo field is optional; with gainCoin 120 and credit_name
                        // "coins" the display string below becomes "120 coins".
                        if (jsonObject.containsKey("credit_name")) {
                            title = jsonObject.getString("credit_name");
                        }

                        if (jsonObject.containsKey("serviceId")) {
                            serviceId = jsonObject.getString("serviceId");
                        }

                        if (jsonObject.containsKey("appSecret")) {
                            appSecret = jsonObject.getString("appSecret");
                        }


                        if (!StringUtil.isEmpty(serviceId) && !StringUtil.isEmpty(appSecret)) {
                            PaymentRequest.PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
                            builder.setService(serviceId, appSecret);
                            builder.setDisplayString(gainCoin + " " + title);
                            builder.setProductName(orderId);
                            builder.setType(0);
                            builder.setIcon(R.drawable.icon_coin);
                            PaymentRequest request2 = builder.build();
                            // Request code 2 matches no case in onActivityResult, so that result
                            // only reaches the superclass.
                            startActivityForResult(request2.toIntent(this), 2);
                        }

                    }
                } else {
                    // A non-zero error code shows the result dialog with status 1.
                    loadingView.setVisibility(View.GONE);
                    CustomProgress.getInstance().closeProgress();
                    DialogHelper.showRechargeDialogWithSymbol(RechargeSeleterActivity.this, orderId, amount, gainCoin, 1, currencySymbol);
                }
                break;
            case 15:
                if (errorCode == 0) {
                    JsonResponse jsonResponse = (JsonResponse) request.getResponse();
                    com.alibaba.fastjson.JSONObject jsonObject = jsonResponse.getJson();
                    // The new balance is narrowed to int when stored on the current user.
                    long balance = jsonObject.getLong("balance");
                    DialogHelper.showRechargeDialogWithSymbol(RechargeSeleterActivity.this, orderId, amount, gainCoin, 0, currencySymbol);
                    if (MyApplication.isLogin()) {
                        MyApplication.getCurrentUser().SetAmount((int) balance);
                    }
                    // The tracked price is amount parsed as a double, and the user id falls back
                    // to "" when no user is set.
                    if (amount != null) {
                        double price = Double.valueOf(amount);
                        AppEventTracker.trackRecharge(price, MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "", orderId);
                        AppEventTracker.trackPurchase(price, MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().getUserId() : "");
                    }
                    // The stored purchase is dropped after success and after error 57; any other
                    // error keeps it stored.
                    if (purchase != null)
                        PurchaseUtil.removePurchase(this, purchase.getToken());
                } else if (errorCode == 57) {
                    if (purchase != null) {
                        PurchaseUtil.removePurchase(this, purchase.getToken());
                    }
                }
                // Every code-15 outcome closes the loading view and the progress dialog.
                loadingView.setVisibility(View.GONE);
                CustomProgress.getInstance().closeProgress();
                break;
        }
    }

    @Override
    public void onLoadFailed(HttpRequest request, int status, String errorMessage) {
        super.onLoadFailed(request, status, errorMessage);
        switch (request.getRequestCode()) {
            case 14:
                loadingView.setVisibility(View.GONE);
                CustomProgress.getInstance().closeProgress();
                // A failed order request shows status 1, while a failed update-order request below
                // shows status 2.
                DialogHelper.showRechargeDialogWithSymbol(RechargeSeleterActivity.this, orderId, amount, gainCoin, 1, currencySymbol);
                break;
            case 15:
                loadingView.setVisibility(View.GONE);
                CustomProgress.getInstance().closeProgress();
                DialogHelper.showRechargeDialogWithSymbol(RechargeSeleterActivity.this, orderId, amount, gainCoin, 2, currencySymbol);
                break;
        }
    }

    private void submitRecharge(IabPurchase purchase) {
        // Stored so the later server reply can remove this purchase's saved token.
        this.purchase = purchase;
        String signature = "";
        String orderData = "";
        // A null purchase (PayPal or broadcast paths) sends an empty signature and empty data, and
        // keeps whatever paymentCode was set before.
        if (purchase != null) {
            signature = purchase.getSignature();
            paymentCode = purchase.getOrderId();
            AnalyticsTracker.recordClick("recharge", "purchase # " + paymentCode);
            orderData = purchase.getPurchaseData();
        }
        loadingView.setVisibility(View.GONE);
        CustomProgress.getInstance().createProgress(this);
        loadData(RequestFactory.createUpdateOrderRequest(this, MyApplication.getUid(1), orderId, paymentCode, createTime, orderData, signature));
        AnalyticsTracker.recordClick("recharge", "submit # " + orderId);
    }

    /**
     * Created with the activity, so it already exists when onCreate registers it.
     */
    BroadcastReceiver paymentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (PaymentStatusReceiver.BILLING_RESULT_ACTION.equals(intent.getAction())) {
                int resultCode = intent.getExtras().getInt("billing_status");
                // paymentCode is captured before submitRecharge(null), so the update request
                // carries the broadcast's value.
                paymentCode = intent.getStringExtra("payment_code");
                loadingView.setVisibility(View.GONE);
                CustomProgress.getInstance().closeProgress();
                // Status 2 submits the order, 3 shows dialog status 1, 1 shows dialog status 2;
                // other values only close the progress.
                switch (resultCode) {
                    case 2:
                        submitRecharge(null);
                        break;
                    case 3:
                        DialogHelper.showRechargeDialogWithSymbol(RechargeSeleterActivity.this, orderId, amount, gainCoin, 1, currencySymbol);
                        break;
                    case 1:
                        DialogHelper.showRechargeDialogWithSymbol(RechargeSeleterActivity.this, orderId, amount, gainCoin, 2, currencySymbol);
                        break;

                }

            } else if ("user_recharge_success".equals(intent.getAction())) {
                // A success broadcast from elsewhere closes this screen.
                RechargeSeleterActivity.this.finish();
            }
        }
    };


    void startPaymentWall() {
        CustomRequest request = new CustomRequest();
        // The request is signed with the Paymentwall secret using sign version 3, and carries the
        // user id, amount, currency and orderId.
        request.put("key", getResources().getString(R.string.paymentwall));
        request.put("widget", getString(R.string.paymentwall_widget));
        request.put("evaluation", "1");
        request.put("uid", MyApplication.getUid(1));
        request.put("ag_external_id", "testitem");
        request.put("ag_name", getString(R.string.app_name));
        request.put("currencyCode", currency);
        request.put("amount", amount + "");
        request.put("ag_type", "fixed");
        request.put("orderId",orderId);
        request.setSecret(getString(R.string.paymentwall_secret));
        request.setSignVersion(3);
        Intent intent = new Intent(getApplicationContext(), PwLocalActivity.class);
        intent.putExtra("custom_request_type", "subscription");
        intent.putExtra("custom_request_map", request);
        intent.putExtra("enable_payment_status", true);
        // The Paymentwall result returns in onActivityResult under request code 10002.
        startActivityForResult(intent, 10002);
    }

    @Override
    public void onPurchaseChecked(IabResult iabResult, IabPurchase iabPurchase) {
        if (iabResult.isSuccess()) {
            // An empty order id is replaced with "Test " plus the current time, so paymentCode is
            // never empty later.
            if (TextUtils.isEmpty(iabPurchase.getOrderId())) {
                iabPurchase.setOrderId("Test " + System.currentTimeMillis());
            }

            // The purchase is saved locally before consuming, and is consumed only if the save
            // succeeded.
            if (PurchaseUtil.savePurchase(this, iabPurchase)) {
                if (iabUtil != null) {
                    try {
                        iabUtil.consume(iabPurchase, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // On failure only the progress is closed and a waiting hint is shown.
            CustomProgress.getInstance().closeProgress();
            Toast.makeText(getApplicationContext(), getString(R.string.common_waiting_hint), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPurchaseVerified(IabPurchase iabPurchase, IabResult iabResult) {
        // A successful result sends the purchase to the server; otherwise it is consumed again
        // with this activity as listener.
        if (iabResult.isSuccess()) {
            submitRecharge(iabPurchase);
        } else {
            iabUtil.consume(iabPurchase, this);
        }
    }

    void submitLocalOrder() {
       loadingView.setVisibility(View.GONE);
        CustomProgress.getInstance().createProgress(this);
        // Used after Paymentwall success: "local" stands in as both payment code and create time,
        // with empty data and signature.
        loadData(RequestFactory.createUpdateOrderRequest(this, MyApplication.getUid(1), orderId, "local", "local", "",""));
    }

    public void startGooglePurchase() {
        try {
            CustomProgress.getInstance().createProgress(this);
            // Runs setup, then queries the inventory for balanceId, consumes any owned copy once
            // saved, and then launches the purchase flow with request code 10001 and orderId.
            iabUtil.startSetup(new IabUtil.IabInventoryCallback() {

                @Override
                public void onResult(IabResult result) {
                    if (result.isSuccess()) {
                        ArrayList<String> skulist = new ArrayList<String>();
                        skulist.add(balanceId);
                        iabUtil.queryInventory(true, skulist, new IabUtil.IabQueryCallback() {

                            @Override
                            public void onQueryFinished(IabResult result, IabInventory inventory) {
                                if (result.isFailure()) {
                                    CustomProgress.getInstance().closeProgress();
                                } else {
                                    // An already-owned copy of the same SKU is saved and consumed
                                    // before the new purchase flow is launched.
                                    IabPurchase inventoryPurchase = inventory.getPurchase(balanceId);
                                    if (inventoryPurchase != null) {
                                        if (PurchaseUtil.savePurchase(RechargeSeleterActivity.this, inventoryPurchase)) {
                                            iabUtil.consume(inventoryPurchase, RechargeSeleterActivity.this);
                                        }
                                    }
                                    iabUtil.launchPurchaseFlow(RechargeSeleterActivity.this, balanceId, 10001, RechargeSeleterActivity.this,orderId);
                                }
                            }
                        });
                    } else {
                        // Any setup failure or thrown exception closes the progress and shows the
                        // waiting hint.
                        CustomProgress.getInstance().closeProgress();
                        Toast.makeText(getApplicationContext(), getString(R.string.common_waiting_hint), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomProgress.getInstance().closeProgress();
            Toast.makeText(getApplicationContext(), getString(R.string.common_waiting_hint), Toast.LENGTH_SHORT).show();
        }

    }




    @Override
    public void doSendSms() {
        super.doSendSms();
        // From here on, Fortumo package taps can create orders.
        smsSent=(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IabUtil gets the first chance at every result; only results it does not handle go
        // through the switch.
        if (iabUtil != null && iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            Logger.d("SSSS", "onActivityResult handled by IABUtil.");
        } else {
            switch (requestCode) {
                // PayPal results: on RESULT_OK with a confirmation, the response id and
                // create_time are read and the order is submitted.
                case 1:
                case 10:
                    try {
                        if (resultCode == RESULT_OK) {
                            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                            if (confirm != null) {
                                try {
                                    JSONObject response = confirm.toJSONObject().getJSONObject("response");
                                    paymentCode = response.get("id").toString();
                                    createTime = response.getString("create_time");
                                    confirm.getPayment().toJSONObject().get("amount");
                                    submitRecharge(null);
                                } catch (JSONException e) {
                                    // A confirmation missing those JSON fields only shows a toast
                                    // and submits nothing.
                                    Toast.makeText(getApplicationContext(), "erroe", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                    } catch (Exception e) {
                        Logger.e("FJP", "lll", e);
                    }
                    break;
                // Paymentwall result
                case 10002:
                    // Paymentwall result 5 toasts "Cancel", 2 shows the SDK error message, and 1
                    // toasts "Success" and submits the local order.
                    switch (resultCode) {
                        case 5:
                            Toast.makeText(this, "Cancel", Toast.LENGTH_SHORT).show();
                            loadingView.setVisibility(View.GONE);
                            CustomProgress.getInstance().closeProgress();
                            break;

                        case 2:
                            Toast.makeText(this, data.getStringExtra("sdk_error_message"), Toast.LENGTH_SHORT).show();
                            loadingView.setVisibility(View.GONE);
                            CustomProgress.getInstance().closeProgress();
                            break;
                        case 1:
                            Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
                            submitLocalOrder();
                            break;
                    }
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
