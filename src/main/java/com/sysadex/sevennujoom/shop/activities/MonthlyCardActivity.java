/*
 * Fetches the user's month card status and shows one of two fragments in fl_content: sign-in if
 * the card is bought, otherwise buy. The response is kept in public fields (cardData, signedToday,
 * expireTime) on this activity, while isBought picks the fragment. loadCardData is public, so it
 * can be run again to refresh, and showSignInFragment switches to sign-in with a fade.
 */
package com.sysadex.sevennujoom.shop.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.shop.bean.MonthCardDataInfo;
import com.sysadex.sevennujoom.shop.request.MonthCardRequest;
import com.sysadex.sevennujoom.shop.fragments.BuyMonthlyCardFragment;
import com.sysadex.sevennujoom.shop.fragments.MonthlyCardSignInFragment;

public class MonthlyCardActivity extends BaseActivity {

    public MonthCardDataInfo cardData;
    public int containerId = R.id.fl_content;
    public FragmentManager fragmentManager;
    private BuyMonthlyCardFragment buyFragment;
    private MonthlyCardSignInFragment signInFragment;
    /**
     * True only when buyed equals 1; any other value shows the buy screen.
     */
    boolean isBought;
    public boolean signedToday;
    public long expireTime = 0;


    @Override
    protected int getTitleTextResId() {
        return R.string.month_card;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_card);
        this.fragmentManager = this.getSupportFragmentManager();
        this.loadCardData();
    }

    public void loadCardData() {
        CustomProgress.getInstance().createProgress(this);
        LinkApi.monthCard().tag((Object) "fission_live").model(new MonthCardRequest())
                .enqueue(new ResponseCallback<MonthCardRequest>() {
                    @Override
                    protected void onSuccess(MonthCardRequest response) {
                        CustomProgress.getInstance().clearProgress();
                        // Assigned before the code check, so a reply with an error code still
                        // replaces the previous data.
                        cardData = response.data;
                        if (response.code == 0 && cardData != null) {
                            isBought = cardData.buyed == 1;
                            // With no sign block, signedToday and expireTime keep their earlier
                            // values, false and 0 on first load.
                            if (cardData.sign != null) {
                                signedToday = cardData.sign.signedToday == 1;
                                expireTime = cardData.sign.expireTime;
                            }
                            showCurrentFragment();
                        } else {
                            ToastUtil.show(R.string.refresh_load_fail);
                        }
                    }

                    @Override
                    protected void onFailure() {
                        CustomProgress.getInstance().clearProgress();
                        ToastUtil.show(R.string.refresh_load_fail);
                    }
                });
    }

    private void showCurrentFragment() {
        if (isBought) {
            signInFragment = new MonthlyCardSignInFragment();
            // commitAllowingStateLoss lets the replace go through even if the reply arrives after
            // the activity saved its state, where commit would throw.
            this.fragmentManager.beginTransaction().replace(this.containerId, signInFragment).commitAllowingStateLoss();
        } else {
            buyFragment = new BuyMonthlyCardFragment();
            this.fragmentManager.beginTransaction().replace(this.containerId, buyFragment).commitAllowingStateLoss();
        }
    }

    public void showSignInFragment() {
        // Reuses the fragment built by showCurrentFragment when one exists; otherwise creates a
        // new one.
        if (signInFragment == null) {
            signInFragment = new MonthlyCardSignInFragment();
        }
        this.fragmentManager.beginTransaction().setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out).replace(this.containerId, this.signInFragment).commitAllowingStateLoss();
    }
}
