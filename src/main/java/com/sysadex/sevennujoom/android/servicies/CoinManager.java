package com.sysadex.sevennujoom.android.servicies;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.ExchangeRule;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.optimize.bean.FissionBaseBean;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's exchange of gift income into coins: the exchange rule of the server
 * (svc:/exchange/v3/getExchangeRule), the income coins ("mgiftBalance") and diamonds
 * ("hostDiamond") of the user's properties, and the exchange itself (svc:/exchange/v3/exchange).
 * rule and config are the same rule, null until it is loaded.
 */
public class CoinManager {

    private static CoinManager instance;

    public static synchronized CoinManager getInstance() {
        if (instance == null) {
            instance = new CoinManager();
            instance.refresh();
        }
        return instance;
    }

    public ExchangeRule rule;

    public ExchangeRule config;

    private int income;

    private int diamondNum;

    /**
     * Each is told once, when the rule has been loaded (or failed to load).
     */
    private final List<HostListCallback<ExchangeRule>> callbacks = new ArrayList<HostListCallback<ExchangeRule>>();

    private CoinManager() {
    }

    /**
     * Told at once when the rule is already there, else when the next load ends.
     */
    public void addCallback(HostListCallback<ExchangeRule> callback) {
        if (rule != null) {
            callback.onSuccess(System.currentTimeMillis(), 0, rule);
            return;
        }
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Forgets a callback that was not told yet.
     */
    public void removeCallback(HostListCallback<ExchangeRule> callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * Loads the rule and the user's income and diamonds again.
     */
    public void refresh() {
        new HttpRequest(RequestFactory.getServiceUrl("/exchange/v3/getExchangeRule"))
                .execute(new BeanCallback<FissionBaseBean>(FissionBaseBean.class) {
                    @Override
                    protected void onSuccess(FissionBaseBean result) {
                        if (result.code == 0 && result.dataInfo != null) {
                            ExchangeRule loaded = JsonUtils.parseObject(result.dataInfo.toJSONString(), ExchangeRule.class);
                            if (loaded != null) {
                                rule = loaded;
                                config = loaded;
                            }
                        }
                        tellCallbacks(rule != null ? 0 : result.code);
                    }

                    @Override
                    protected void onFailure() {
                        tellCallbacks(-1);
                    }
                });
        LinkApi.request("cost", "hostDiamond").execute(new BeanCallback<FissionBaseBean>(FissionBaseBean.class) {
            @Override
            protected void onSuccess(FissionBaseBean result) {
                JSONObject dataInfo = result.dataInfo;
                if (result.code != 0 || dataInfo == null) {
                    return;
                }
                if (dataInfo.containsKey("hostDiamond")) {
                    updateDiamond(dataInfo.getIntValue("hostDiamond"));
                }
                JSONObject cost = dataInfo.getJSONObject("cost");
                if (cost != null && cost.containsKey("mgiftBalance")) {
                    updateMgift(cost.getIntValue("mgiftBalance"));
                }
            }
        });
    }

    private void tellCallbacks(int code) {
        List<HostListCallback<ExchangeRule>> told;
        synchronized (callbacks) {
            told = new ArrayList<HostListCallback<ExchangeRule>>(callbacks);
            callbacks.clear();
        }
        for (HostListCallback<ExchangeRule> callback : told) {
            if (rule != null) {
                callback.onSuccess(System.currentTimeMillis(), 0, rule);
            } else {
                callback.onFailure(code);
            }
        }
    }

    /**
     * Exchanges the user's income for the exchange item productId.
     */
    public void exchange(int productId, BeanCallback<FissionBaseBean> callback) {
        new HttpRequest(RequestFactory.getServiceUrl("/exchange/v3/exchange")).post()
                .addParam("productId", productId).execute(callback);
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    /**
     * The gift income coins ("mgiftBalance") that the server gave.
     */
    public void updateMgift(int mgiftBalance) {
        setIncome(mgiftBalance);
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getDiamond() {
        return diamondNum;
    }

    public void updateDiamond(int diamond) {
        setDiamondNum(diamond);
    }
}
