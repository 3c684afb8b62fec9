/*
 * A retrying background service that queries the billing inventory, consumes each purchase that
 * PurchaseUtil.savePurchase accepts, and submits each successful consumption to the server as a
 * cash order. onHandleIntent also starts PurchRetryService, then sets up billing; the work happens
 * in the setup callback. A purchase is removed from PurchaseUtil again once the server answers
 * code 0 or 57. An exception during the inventory pass calls retry() from the base class.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.billing.util.IabPurchase;
import com.sysadex.sevennujoom.android.billing.util.IabResult;
import com.sysadex.sevennujoom.android.billing.util.IabUtil;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PurchaseUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.List;

import org.apache.http.Header;

/**
 * 拉取平台订单
 */
public class PurchaseQueryer extends BaseRetryLoadService {

    /**
     * Sends the order id, payload, amount, product id and signature along with
     * MyApplication.getUserField(1). On code 0, the returned balance becomes the current user's
     * amount.
     */
    public void consumePurchase(final IabPurchase purchase) {

        // The payload is filled in before the request is built, so the order never carries an
        // empty payload.
        if (TextUtils.isEmpty(purchase.getDeveloperPayload())) {
            purchase.setDeveloperPayload("Test " + System.currentTimeMillis());
        }
        Logger.debug("PurchaseUtil", "PurchaseQueryer   消费成功 开始提交订单  ");
        HttpRequest request = RequestFactory.submitCashOrder(this, MyApplication.getUserField(1), purchase.getOrderId(), purchase.getDeveloperPayload(), String.valueOf(purchase.getAmount()), purchase.getProductId(), purchase.getSignature());
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

                // On a failed submission, the purchase is not removed from PurchaseUtil's store.
                Logger.debug("PurchaseUtil", " PurchRetryService 提交订单失败 ");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {

                Logger.debug("PurchaseUtil", " PurchRetryService 提交订单成功 ");
                JSONObject data = JSONObject.parseObject(arg2);
                if (data != null && data.containsKey("code")) {
                    int code = data.getIntValue("code");
                    if (code == 0) {
                        long money = data.getLong("balance");
                        // The long balance passes through its decimal text to int, so a balance
                        // outside the int range makes parseInt throw.
                        MyApplication.getCurrentUser().SetAmount(Integer.parseInt("" + money));
                        PurchaseUtil.removePurchase(PurchaseQueryer.this, purchase.getOrderId());
                    } else if (code == 57) {
                        PurchaseUtil.removePurchase(PurchaseQueryer.this, purchase.getOrderId());
                    }
                }
            }
        });
        HttpRequestUtil.load(request);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        startService(new Intent(this, PurchRetryService.class));
        final IabUtil iabUtil = new IabUtil(PurchaseQueryer.this, getResources().getString(R.string.base64_public_key));
        try {
            iabUtil.queryInventoryAsync(new IabUtil.IabInventoryCallback() {
                @Override
                public void onIabSetupFinished(IabResult result) {

                    Logger.debug("PurchaseUtil", "PurchaseQueryer  onIabSetupFinished");
                    if (result.isSuccess()) {
                        try {
                            // Runs only after setup has succeeded; a setup failure ends the pass
                            // without a retry.
                            List<IabPurchase> purchaseList = iabUtil.queryInventory(false, null).getPurchases();
                            Logger.debug("PurchaseUtil", "PurchaseQueryer  purchaseList  " + purchaseList.size());
                            for (final IabPurchase purchase : purchaseList) {

                                // Saving comes first, so the local record exists before the server
                                // submission that later removes it.
                                if (PurchaseUtil.savePurchase(PurchaseQueryer.this, purchase)) {

                                    Logger.debug("PurchaseUtil", "PurchaseQueryer   ready consume  " + purchase.toString());

                                    // Only result 0 leads to submission. Codes 1, 3, 4 and 7 are
                                    // only logged, and any other code is ignored; in every such
                                    // case the purchase stays saved.
                                    int code = iabUtil.consume(purchase);
                                    Logger.debug("PurchaseUtil", "PurchaseQueryer    consume done code  " + code);
                                    switch (code) {
                                        case 0:
                                            consumePurchase(purchase);
                                            break;
                                        case 1:
                                            Logger.debug("PurchaseUtil", "PurchaseQueryer    用户自己取消掉 ");
                                            break;
                                        case 4:
                                            Logger.debug("PurchaseUtil", "PurchaseQueryer    物品不可用");
                                            break;
                                        case 3:
                                            Logger.debug("PurchaseUtil", "PurchaseQueryer    支付系统不可用  ");
                                            break;
                                        case 7:
                                            Logger.debug("PurchaseUtil", "PurchaseQueryer    已拥有此物品 ");
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception in the pass, including one from consume, asks the base
                            // service to retry.
                            retry();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from starting the inventory query are only printed and do not trigger a
            // retry.
            e.printStackTrace();
        }
    }
}
