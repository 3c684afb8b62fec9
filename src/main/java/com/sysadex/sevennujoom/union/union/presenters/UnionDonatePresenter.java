/*
 * Builds the donation screen on UnionPresenter. The constructor wires the views and sends
 * DONATE_INFO, and onResult fills the balance, donated and experience lines from each
 * DonatePageBean reply. donate() reads the amount, checks it against the last loaded page and
 * sends DONATE while the donate button is disabled. The DONATE_RESULT reply also carries a
 * DonatePageBean, so both replies share one render path. The page field holds the latest bean for
 * the balance check.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.activities.UnionDonateActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionDonateRankActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.DonatePageBean;

/**
 * Donating coins to the union: the user's coins, what the user gave, the union's and the user's
 * experience and what the union lacks to the next level; a number of coins and donate. A donation
 * gives the screen RESULT_OK, so the union's page reloads.
 * <p>
 * Views of activity_union_donate_home: iv_back, tv_title, tv_balance, tv_union_donated,
 * tv_union_exp, et_donate_num, tv_donate, tv_donate_rank.
 */
public class UnionDonatePresenter extends UnionPresenter {

    private final UnionDonateActivity donateActivity;
    private final TextView balanceView;
    private final TextView donatedView;
    private final TextView expView;
    private final EditText amountInput;
    private final TextView donateButton;
    /**
     * Latest successful reply of either kind. While it is null, donate() skips the balance check
     * and leaves it to the server.
     */
    private DonatePageBean page;

    public UnionDonatePresenter(UnionDonateActivity activity, EventSender eventSender) {
        super(activity, eventSender);
        this.donateActivity = activity;
        setTitle(activity.getString(R.string.union_donate));
        balanceView = (TextView) activity.findViewById(R.id.tv_balance);
        donatedView = (TextView) activity.findViewById(R.id.tv_union_donated);
        expView = (TextView) activity.findViewById(R.id.tv_union_exp);
        amountInput = (EditText) activity.findViewById(R.id.et_donate_num);
        donateButton = (TextView) activity.findViewById(R.id.tv_donate);
        donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                donate();
            }
        });
        activity.findViewById(R.id.tv_donate_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnionDonatePresenter.this.activity, UnionDonateRankActivity.class);
                intent.putExtra(UnionDonateRankActivity.companion.getUNION_ID(), donateActivity.getUnionId());
                UnionDonatePresenter.this.activity.startActivity(intent);
            }
        });
        // Sent once from the constructor; after this, the figures change only through DONATE
        // replies.
        send(new UnionRequest(UnionEvents.DONATE_INFO, activity.getUnionId()));
    }

    private void donate() {
        int coins;
        try {
            // Empty or non-numeric text, or a number beyond int range, falls to 0 and gets the
            // same hint as zero or a negative amount. Example: "abc" gives 0 and the hint, while "
            // 50 " trims to 50.
            coins = Integer.parseInt(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            coins = 0;
        }
        if (coins <= 0) {
            ToastUtil.show(R.string.xuanzejine);
            return;
        }
        // Example: with userMoney 30, typing 50 stops here with the balance toast, while typing 30
        // sends the request.
        if (page != null && coins > page.userMoney) {
            ToastUtil.show(R.string.balance_not_enough);
            return;
        }
        // Stays disabled until onResult gets either reply type, which keeps a second tap from
        // sending a second donation while one is pending.
        donateButton.setEnabled(false);
        send(new UnionRequest(UnionEvents.DONATE, donateActivity.getUnionId(), 0, coins));
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        if (type != UnionEvents.DONATE_INFO_RESULT && type != UnionEvents.DONATE_RESULT) {
            return;
        }
        // Re-enabled before the success check, so a failed donation or a failed info load leaves
        // the button usable.
        donateButton.setEnabled(true);
        DonatePageBean bean = data(result);
        if (!result.isSuccess() || bean == null) {
            showError(result);
            return;
        }
        // Only a donation clears the field and sets RESULT_OK; the info reply just renders.
        if (type == UnionEvents.DONATE_RESULT) {
            amountInput.setText("");
            ToastUtil.show(R.string.update_success);
            activity.setResult(Activity.RESULT_OK);
        }
        // The bean from a donation replaces the loaded one, so the next balance check uses the
        // balance after the gift.
        page = bean;
        balanceView.setText(activity.getString(R.string.union_donate_coins, bean.userMoney));
        donatedView.setText(activity.getString(R.string.union_donate_donated, bean.donateMoney, bean.userExp));
        expView.setText(activity.getString(R.string.union_donate_exp, bean.unionExp, bean.distanceMoney));
    }
}
