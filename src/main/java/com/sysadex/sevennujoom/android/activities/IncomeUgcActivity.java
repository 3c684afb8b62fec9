/*
 * Shows a host's income: a coin count passed in by intent, plus a diamond balance and a gift
 * balance fetched from the server. It also shows exchange rules held by the CoinManager singleton.
 * onCreate registers a rule callback on that singleton and, for overseas builds, hides the rewards
 * button and every rule text. Each onResume fetches the balances again, writes them into
 * CoinManager and colours the diamond count against the rule's limit. Once a rule is delivered,
 * refreshRuleText turns the gift balance into an exchangeable coin count and fills the rule
 * descriptions. onDestroy removes the callback.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ExchangeRule;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.analytics.TrackUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.CoinManager;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.responses.CostResponse;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class IncomeUgcActivity extends BaseActivity {
    private final String className = getClass().getSimpleName();
    private TextView diamondNumText;
    private TextView coinNumText;
    private TextView exchangeCoinNumText;
    private TextView diamondSubTitleText;
    private TextView moneyRuleText;
    private TextView coinRuleText;
    private TextView coinsRuleTitleText;
    private TextView crystalRuleTitleText;

    private Button exchangeCoinBtn;
    private Button exchangeRewardsBtn;

    /**
     * Local copy of the manager's rule, set only in refreshRuleText. Until the rule callback has
     * fired it is null, and fetchDetails then skips the exchangeable-coin count.
     */
    private ExchangeRule exchangeRule;
    private CoinManager exchangeManager;
    private HostListCallback<ExchangeRule> ruleCallback;

    private ProgressBar loadingBar;

    /**
     * Last gift balance read from the "cost" detail. It is the dividend for the exchangeable-coin
     * figure.
     */
    private int mgiftBalance;

    /**
     * Intent extra holding the coin count shown in coinNumText; it defaults to 0 when absent.
     */
    public static final String EXTRA_THIRD_COIN_NUM = "third_coin_num";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int coin = getIntent().getIntExtra(EXTRA_THIRD_COIN_NUM, 0);
        setContentView(R.layout.activity_income_ugc);
        toolbar.setTitle(R.string.basic_salary_income);
        ivBack.setVisibility(View.VISIBLE);
        exchangeCoinBtn = (Button) findViewById(R.id.btn_exchange_coin);
        exchangeRewardsBtn = (Button) findViewById(R.id.btn_exchange_rewards);

        exchangeCoinBtn.setOnClickListener(this);
        exchangeRewardsBtn.setOnClickListener(this);

        diamondNumText = (TextView) findViewById(R.id.tv_diamond_num);
        coinNumText = (TextView) findViewById(R.id.tv_income_coin_num);
        coinNumText.setText("" + coin);
        exchangeCoinNumText = (TextView) findViewById(R.id.tv_exchange_coin_num);
        diamondSubTitleText = (TextView) findViewById(R.id.tv_diamond_sub_title);
        coinsRuleTitleText = (TextView) findViewById(R.id.tv_coins_rule_title);
        crystalRuleTitleText = (TextView) findViewById(R.id.tv_crystal_rule_title);
        coinRuleText = (TextView) findViewById(R.id.tv_exchange_to_coin_rule);
        moneyRuleText = (TextView) findViewById(R.id.tv_exchange_to_money_rule);

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        exchangeManager = CoinManager.getInstance();
        // The callback is kept in a field so that onDestroy removes this same instance from the
        // singleton. Errors are ignored.
        exchangeManager.addCallback(ruleCallback = new HostListCallback<ExchangeRule>() {
            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onSuccess(long requestId, int status, ExchangeRule data) {
                // The delivered data is only used as a non-null signal. refreshRuleText reads the
                // rule from exchangeManager.rule.
                if (data != null) {
                    refreshRuleText();
                }
            }
        });

        // Overseas builds hide the rewards button and all four rule views; other builds show them.
        if(MyApplication.isOverseas){
            exchangeRewardsBtn.setVisibility(View.GONE);
            coinsRuleTitleText.setVisibility(View.GONE);
            crystalRuleTitleText.setVisibility(View.GONE);
            coinRuleText.setVisibility(View.GONE);
            moneyRuleText.setVisibility(View.GONE);
        }else {
            exchangeRewardsBtn.setVisibility(View.VISIBLE);

            coinsRuleTitleText.setVisibility(View.VISIBLE);
            crystalRuleTitleText.setVisibility(View.VISIBLE);
            coinRuleText.setVisibility(View.VISIBLE);
            moneyRuleText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only logged-in users trigger a request. The spinner shows while the three details "cost",
     * "fansgift" and "hostDiamond" are fetched.
     */
    private void loadData() {
        if (MyApplication.isLogin()) {
            loadingBar.setVisibility(View.VISIBLE);
            fetchDetails("cost", "fansgift", "hostDiamond");
        }
    }

    private void fetchDetails(String... details) {
        LinkApi.request(details).responseType(new CostResponse()).execute(new ResponseCallback<CostResponse>() {

            @Override
            protected void onResponse(CostResponse response) {
                // Only a response with code 0 is parsed. In every case the spinner is hidden at
                // the end, and onFinish hides it again.
                if (response.data != null && response.data.code == 0) {
                    JSONObject dataInfo = response.data.dataInfo;
                    int diamond = 0;
                    if (dataInfo.containsKey("fansGift")) {
                        JSONObject fans = dataInfo.getJSONObject("fansGift");
                        if (fans.containsKey("num")) {
                            fans.getIntValue("num");
                        }
                    }
                    // The diamond count is shown and pushed into CoinManager. When a rule exists,
                    // the count below diamondLimit gets the description colour and otherwise
                    // green. For example, 800 against a limit of 1000 stays in the description
                    // colour.
                    if (dataInfo.containsKey("hostDiamond")) {
                        diamond = dataInfo.getIntValue("hostDiamond");
                        diamondNumText.setText("" + diamond);
                        if (exchangeManager != null) {
                            exchangeManager.updateDiamond(diamond);
                            if (exchangeManager.rule != null) {
                                if (exchangeManager.getDiamond() < exchangeManager.rule.diamondLimit) {
                                    diamondNumText.setTextColor(getResources().getColor(R.color.host_card_desc_color));

                                } else {
                                    diamondNumText.setTextColor(getResources().getColor(R.color.common_green));
                                }
                            }
                        }
                    }
                    if (dataInfo.containsKey("cost")) {
                        JSONObject cost = dataInfo.getJSONObject("cost");
                        if (cost.containsKey("totalExch")) {
                        }
                        // The gift balance is shown and stored for refreshRuleText. The
                        // exchangeable count uses integer division guarded against a zero rate:
                        // 250 at a rate of 100 shows 2.
                        if (cost.containsKey("mgiftBalance")) {
                            mgiftBalance = cost.getIntValue("mgiftBalance");
                            coinNumText.setText("" + mgiftBalance);
                            if (exchangeRule != null && exchangeRule.exchangeBalanceRate > 0) {
                                exchangeCoinNumText.setText("" + mgiftBalance / exchangeRule.exchangeBalanceRate);
                            }
                            if (exchangeManager != null) {
                                exchangeManager.updateMgift(mgiftBalance);
                            }
                        }
                    }
                }
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            protected void onFinish() {
                loadingBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Copies the manager's rule into exchangeRule and rebuilds all rule-dependent text. It does
     * nothing while the manager or its rule is null.
     */
    private void refreshRuleText() {
        if (exchangeManager != null){
            exchangeRule = exchangeManager.rule;
            if (exchangeRule != null) {
                // A zero balance leaves the previous exchangeable count in place. The rate check
                // keeps the division from dividing by zero.
                if (mgiftBalance != 0 && exchangeRule.exchangeBalanceRate != 0) {
                    exchangeCoinNumText.setText("" + mgiftBalance / exchangeRule.exchangeBalanceRate);
                }
                // The fraction becomes a whole percent by truncation; for example, 0.257 gives 25.
                int addRate = (int) (exchangeManager.rule.addRate * 100.0);
                diamondSubTitleText.setText(String.format(getString(R.string.diamond_sub_title), exchangeRule.diamondLimit, addRate));
                String coinRuleDetail1 = String.format(getString(R.string.exchange_coin_rule_detail_1), exchangeRule.exchangeBalanceRate);
                String coinRuleDetail2 = String.format(getString(R.string.exchange_coin_rule_detail_2), exchangeRule.diamondLimit, addRate);
                // The two coin-rule sentences are shown as two lines in one view.
                String coinRuleDetail3 = coinRuleDetail1 + "\n" + coinRuleDetail2;
                coinRuleText.setText(coinRuleDetail3);
                String moneyRuleDetail = String.format(getString(R.string.exchange_money_rule_detail), exchangeRule.exchangeMoneyRate);
                moneyRuleText.setText(moneyRuleDetail);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances are fetched on every resume, so they are current again after returning from the
        // exchange screen.
        loadData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_exchange_coin:
                // Each button logs an analytics event first. Exchanging coins opens
                // ExchangeCoinsActivity, while the rewards button only shows a coming-soon toast.
                TrackUtil.trackEvent("income", "exchangeCoins");
                startActivity(new Intent(IncomeUgcActivity.this, ExchangeCoinsActivity.class));
                break;
            case R.id.btn_exchange_rewards:
                TrackUtil.trackEvent("income", "exchangeMoney");
                ToastUtil.showToast(this,getString(R.string.withdrawal_comimg_soon));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback added in onCreate is taken back from the singleton.
        if (exchangeManager != null){
            exchangeManager.removeCallback(ruleCallback);
            // Clearing the reference keeps the fetch callback's null checks from reaching the
            // manager if a response arrives after destruction.
            exchangeManager = null;
        }
    }

}
