/*
 * Purchase screen for the monthly card inside MonthlyCardActivity. It takes the card data from the
 * host activity when created, then shows the price. Either buy button runs one purchase flow: it
 * checks the local balance, calls the buy API, and on success updates the user's headgear deadline
 * and switches the activity to the sign-in screen. Both buttons are disabled at the start of each
 * attempt and become clickable again one second after any outcome, so rapid taps don't send
 * duplicate orders.
 */
package com.sysadex.sevennujoom.shop.fragments;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.ClickStats;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.util.AffinityFormatter;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.shop.activities.MonthlyCardActivity;
import com.sysadex.sevennujoom.shop.bean.MonthCardDataInfo;
import com.sysadex.sevennujoom.shop.c.BuyMonthlyCardResponse;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class BuyMonthlyCardFragment extends Fragment {

    /**
     * Stays null if the host is not a MonthlyCardActivity; purchase, requestBuyCard and the
     * dialogs all dereference it, so this fragment expects that host.
     */
    MonthlyCardActivity activity;

    private TextView moneyText;
    private TextView buyButton;
    private TextView topBuyButton;

    /**
     * Remains 0 when the card detail is missing; then the local balance check passes for any
     * balance of zero or more.
     */
    private int price = 0;

    /**
     * The reference is copied once in onCreate, so if the activity later replaces cardData, this
     * fragment keeps the old object.
     */
    public MonthCardDataInfo cardInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof MonthlyCardActivity) {
            activity = (MonthlyCardActivity) getActivity();
            cardInfo = activity.cardData;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means no parent layout params are applied to the inflated view.
        View view = inflater.inflate(R.layout.fragment_buy_monthly_card, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        buyButton = view.findViewById(R.id.tv_buy);
        topBuyButton = view.findViewById(R.id.tv_top_buy);
        moneyText = view.findViewById(R.id.tv_money);
        if (cardInfo != null && cardInfo.detail != null) {
            price = cardInfo.detail.price;
        }
        // With price 0 the money text keeps whatever the layout defines.
        if (price > 0) {
            moneyText.setText(AffinityFormatter.format(price));
        }
        buyButton.setOnClickListener(v -> onBuyClick(v));
        topBuyButton.setOnClickListener(v -> onTopBuyClick(v));
    }

    final void onBuyClick(View v) {
        purchase();
    }

    final void onTopBuyClick(View v) {
        purchase();
    }

    /**
     * Both buttons are disabled first, and every branch below re-enables them, either through
     * enableButtonsDelayed or in the request callbacks.
     */
    private void purchase() {
        ClickStats.trackBuyMonthlyCard();
        buyButton.setClickable(false);
        topBuyButton.setClickable(false);
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            enableButtonsDelayed();
            return;
        }
        // Example: a balance of 500 with price 300 sends the request; a balance of 200 shows the
        // not-enough dialog and re-enables the buttons.
        if (user.getAmountNum() >= price) {
            if (cardInfo != null && cardInfo.detail != null) {
                requestBuyCard(cardInfo.detail.gid, cardInfo.detail.pid);
            } else {
                enableButtonsDelayed();
            }
        } else {
            createTipDialog(activity.getString(R.string.balance_not_enough), false).show();
            enableButtonsDelayed();
        }
    }

    private void requestBuyCard(int gid, int pid) {
        CustomProgress.getInstance().createProgress(activity);
        // The progress indicator created above is cleared in both callbacks; success re-enables
        // the buttons before checking whether the activity is finishing.
        LinkApi.buyMonthlyCard(gid, pid).tag((Object) "fission_live").parser(new BuyMonthlyCardResponse()).enqueue(new ResponseCallback<BuyMonthlyCardResponse>() {
            @Override
            protected void onSuccess(BuyMonthlyCardResponse buyMonthlyCardResponse) {
                enableButtonsDelayed();
                CustomProgress.getInstance().clearProgress();
                if (!activity.isFinishing()) {
                    if (buyMonthlyCardResponse.code == 0) {

                        // Stored on the activity before showSignInFragment so that a sign-in
                        // fragment created there can read it as its displayed time.
                        activity.expireTime = buyMonthlyCardResponse.expireTime;
                        // 月卡里面对应的头像框过期时间
                        if (MyApplication.getCurrentUser()!=null && MyApplication.getCurrentUser().headGear!=null){
                            // An id of 0 adopts the card's headgear and its deadline; a matching
                            // id refreshes only the deadline; a different id is left untouched.
                            if (MyApplication.getCurrentUser().headGear.getId()==0){
                                MyApplication.getCurrentUser().headGear.setId(buyMonthlyCardResponse.headgearId);
                                MyApplication.getCurrentUser().headGear.deadlineTime = buyMonthlyCardResponse.headgearDeadlineTime;
                            }else if (MyApplication.getCurrentUser().headGear.getId() == buyMonthlyCardResponse.headgearId){
                                MyApplication.getCurrentUser().headGear.deadlineTime = buyMonthlyCardResponse.headgearDeadlineTime;
                            }
                        }

                        // The success dialog passes buyFlag true, so its only button just closes
                        // it.
                        activity.showSignInFragment();
                        createTipDialog(activity.getString(R.string.monthly_card_buy_success), true).show();
                    } else {
                        // Code 6102 gets the same balance dialog as the local check; every other
                        // non-zero code shows the generic load-failure toast.
                        if (buyMonthlyCardResponse.code == 6102) {
                            createTipDialog(activity.getString(R.string.balance_not_enough), false).show();
                        } else {
                            ToastUtil.show(R.string.refresh_load_fail);
                        }
                    }
                }
            }

            @Override
            protected void onFailure() {
                enableButtonsDelayed();
                CustomProgress.getInstance().clearProgress();
                ToastUtil.show(R.string.refresh_load_fail);
            }
        });
    }

    /**
     * buyFlag true hides the negative button once shown and makes the positive button only
     * dismiss. buyFlag false keeps both buttons, and the positive one opens recharge.
     */
    public AlertDialog createTipDialog(String msg, boolean buyFlag) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("").setMessage(msg).setPositiveButton(R.string.leave_confirm_dialog_finish, (dialogInterface, which) -> onTipDialogClick(buyFlag, dialogInterface, which)).setNegativeButton(R.string.leave_confirm_dialog_continue, BuyMonthlyCardFragment::dismissDialog).create();
        dialog.setOnShowListener(dialogInterface -> {
            Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (buyFlag) {
                Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnCancel.setVisibility(View.GONE);
            }
            btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        });
        // Only outside touches are blocked; back-key cancellation keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * AlertDialog closes itself after a button click, so this only adds the recharge navigation
     * when not a purchase success.
     */
    final void onTipDialogClick(boolean buyFlag, DialogInterface dialog, int which) {
        if (!buyFlag) {
            RechargeNavigator.openRecharge(activity);
        }
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sleeps one second on a background thread, then re-enables on the UI thread only while the
     * host activity exists and is not finishing; the null checks cover views not yet inflated.
     */
    private void enableButtonsDelayed() {
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> {
                    if (buyButton != null) {
                        buyButton.setClickable(true);
                    }
                    if (topBuyButton != null) {
                        topBuyButton.setClickable(true);
                    }
                });
            }
        }).start();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
