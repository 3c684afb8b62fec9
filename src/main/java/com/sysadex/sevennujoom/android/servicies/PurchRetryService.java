package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.billing.util.IabPurchase;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PurchaseUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * Resubmits purchases kept in local storage. An entry is removed only on code 0 or 57; any other
 * code or a network failure keeps it for the next run.
 */
public class PurchRetryService extends IntentService
{

    /**
     * A constructor is required, and must call the super <code>IntentService(String)</code>
     * constructor with a name for the worker thread.
     */
    public PurchRetryService()
    {
        super("PurchRetryService");
    }

    private void retryPurchase(final IabPurchase purchase, final Context context)
    {
        // Each purchase is submitted from the executor, so onHandleIntent returns without waiting
        // for any response.
        HttpRequestUtil.executor.execute(new Runnable()
        {

            @Override
            public void run()
            {
                Logger.info("PurchaseUtil", " PurchRetryService start retry -------");

                // The user is read when the task runs. If nobody is logged in the attempt is
                // dropped and the entry stays stored.
                final User user = MyApplication.getCurrentUser();

                if (user == null || purchase == null)
                {
                    return;
                }
                submitOrder(user, purchase, context);
            }
        });
    }

    private void submitOrder(final User user, final IabPurchase purchase, final Context context)
    {
        HttpRequest httpRequest =
                RequestFactory.submitCashOrder(context, user.getUserId(), purchase.getOrderId(), purchase.getSku(), String.valueOf(purchase.getPurchaseTime()),
                        purchase.getSignature(), purchase.getOriginalJson());
        httpRequest.setCallback(new TextHttpResponseHandler()
        {

            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                Logger.info("PurchaseUtil", " PurchRetryService start retry onSuccess");
                JSONObject jsonObject = JSONObject.parseObject(s);
                if (jsonObject != null && jsonObject.containsKey("code"))
                {
                    int code = jsonObject.getIntValue("code");
                    if (code == 0)
                    {
                        long balance = jsonObject.getLong("balance");
                        // Balance goes from long through text to int, so a value beyond int range
                        // throws NumberFormatException.
                        user.SetAmount(Integer.parseInt(balance + ""));

                        PurchaseUtil.removePurchase(PurchRetryService.this, purchase.getOrderId());
                    }
                    else if (code == 57)
                    {
                        // Code 57 also removes the entry, but leaves the balance unchanged.
                        PurchaseUtil.removePurchase(PurchRetryService.this, purchase.getOrderId());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable)
            {
                Logger.info("PurchaseUtil", " PurchRetryService start retry onFailure ");
            }
        });
        HttpRequestUtil.loadQuietly(httpRequest);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Logger.info("PurchaseUtil", "start PurchRetryService");
        Map<String, String> map = PurchaseUtil.getAllPurchases(this);
        // A null or empty store does nothing.
        if (map != null && map.size() >= 1)
        {
            Set<String> set = map.keySet();
            for (String key : set)
            {
                String value = map.get(key);
                Logger.info("PurchaseUtil", " key = " + key + "  value = " + value);
                try
                {
                    // Values without '|' are skipped. split takes a regex, hence the escaped pipe.
                    // A value like "x|" splits to one element, and the resulting index error is
                    // caught below, as is a null value.
                    if (value.indexOf("|") != -1)
                    {
                        String[] sVals = value.split("\\|");
                        retryPurchase(new IabPurchase(sVals[0], sVals[1]), this);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            Logger.info("PurchaseUtil", " PurchRetryService looping -------");

        }
        else
        {
            Logger.info("PurchaseUtil", "map size ");
        }

    }
}
