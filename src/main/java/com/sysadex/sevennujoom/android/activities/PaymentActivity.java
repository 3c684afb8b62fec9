/*
 * Shows a purchase screen where the user picks one of three priced durations for an item and pays
 * for it from their account balance, with an optional auto-renew choice. Callers launch it with
 * start, which passes a PaymentBean. onCreate loads that bean, builds a preview suited to
 * goodsType and preselects the first price option. onClick routes taps to selectItem, purchase,
 * the recharge screen or toggleAutoPay. purchase reads the shared selectedIndex, selectedPackage
 * and autoRenewEnabled fields, sends PurchaseApi.buy, updates the cached user on success and
 * finishes with one of the RESULT_ codes.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.CardStats;
import com.sysadex.sevennujoom.android.stats.GiftStats;
import com.sysadex.sevennujoom.android.stats.PaymentTracker;
import com.sysadex.sevennujoom.android.bean.PaymentBean;
import com.sysadex.sevennujoom.android.bean.PaymentResult;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.c.PurchaseApi;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.dialog.ConfirmCallback;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.utils.GenderIcons;
import com.sysadex.sevennujoom.android.utils.CardBackgroundLoader;
import com.sysadex.sevennujoom.android.utils.PriceFormatter;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.utils.ExclusiveChecker;
import com.sysadex.sevennujoom.android.utils.DialogUtil2;
import com.sysadex.sevennujoom.android.views.HeadgearAvatarView;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.optimize.bean.FissionBaseBean;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.manager.UserInfoManager;
import com.sysadex.sevennujoom.shop.bean.PricePackageBean;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PaymentActivity extends BaseActivity {
    /**
     * Request code that start passes to startActivityForResult; RESULT_PURCHASED,
     * RESULT_GOODS_REMOVED and RESULT_AUTO_PAY_CANCELED are the codes this screen hands back
     * through setResult.
     */
    public static final int REQUEST_PAYMENT = 100;
    public static final int RESULT_PURCHASED = 200;
    public static final int RESULT_GOODS_REMOVED = 201;
    public static final int RESULT_AUTO_PAY_CANCELED = 202;

    /**
     * Result extras set only by finishWithDeadline, which is reached only after a face (goodsType
     * 2) purchase.
     */
    public static final String EXTRA_NEW_DEADLINE_TIME = "newDeadlineTime";
    public static final String EXTRA_IS_AUTO_BUY = "is_auto_buy";
    /**
     * Key under which start stores the PaymentBean and initData reads it back; it is not final, so
     * both ends depend on it keeping the same value.
     */
    public static String EXTRA_PAGE_DATA = "page_data";

    RelativeLayout cardBgLayout;
    ImageView cardBgImage;

    FrameLayout previewFrame;
    FrameLayout previewLayout;

    LinearLayout autoPayLayout;
    View autoPayView;

    TextView autoPayText;
    /**
     * When true, purchase sends 1 as the auto-renew flag. onCreate sets it from autoPay == 1,
     * toggleAutoPay flips it and a successful cancelAutoPay clears it.
     */
    boolean autoRenewEnabled;

    PaymentBean paymentBean = null;

    HeadgearAvatarView previewAvatar, userAvatar;
    TextView nameText, item1Text, item2Text, item3Text, priceText, oldPriceText, balanceText;
    TextView userNameText, userIdText, userLevelText;
    TextView buyButton, rechargeButton;

    SimpleDraweeView guildIcon;
    ImageView exclusiveTypeIcon, genderIcon;
    ImageView previewEffectIcon;

    Dialog loadingDialog;

    /**
     * Zero-based index into priceInfos, while selectItem takes a one-based index, so option 1 maps
     * to 0.
     */
    int selectedIndex = 0;
    /**
     * purchase reads currentBalance from this package, so selectItem must have set it before a buy
     * tap; initData does this through selectItem(1).
     */
    PricePackageBean selectedPackage;

    // 1 headgear, 2 face, 5 card background
    int goodsType = 0;

    /**
     * 进行购买
     */
    public static void start(Activity context, PaymentBean bean) {
        // Rejected here because initData dereferences the bean without any null check.
        if (bean == null) {
            throw new IllegalArgumentException("PaymentBean can't be null");
        }
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(EXTRA_PAGE_DATA, bean);
        context.startActivityForResult(intent, REQUEST_PAYMENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initViews();
        initData();

        // Runs after initData so that paymentBean is loaded. An item already on auto-pay hides the
        // checkbox and turns the label into a cancel action, which toggleAutoPay turns into a
        // confirm dialog.
        if (paymentBean != null && paymentBean.autoPay == 1) {
            autoRenewEnabled = true;
            autoPayView.setVisibility(View.GONE);
            autoPayText.setText(R.string.cancel_auto_pay);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the balance is current after returning from the recharge
        // screen; the amount is cast to int before it is formatted.
        if (MyApplication.getCurrentUser() != null) {
            balanceText.setText(PriceFormatter.formatPrice((int) MyApplication.getCurrentUser().getAmountNum()));
        }
    }

    @Override
    protected int getTitleTextResId() {
        return R.string.discover_mall;
    }

    private void initViews() {
        cardBgLayout = (RelativeLayout) findViewById(R.id.rl_card_bg_show);
        cardBgImage = (ImageView) findViewById(R.id.iv_card_bg);

        previewLayout = (FrameLayout) findViewById(R.id.fl_preview);
        previewEffectIcon = (ImageView) findViewById(R.id.iv_preview_e_type);

        userNameText = (TextView) findViewById(R.id.tv_user_name);
        guildIcon = (SimpleDraweeView) findViewById(R.id.iv_guild_icon);
        genderIcon = (ImageView) findViewById(R.id.iv_user_gender);
        userIdText = (TextView) findViewById(R.id.tv_user_id);
        userLevelText = (TextView) findViewById(R.id.tv_user_level);
        exclusiveTypeIcon = (ImageView) findViewById(R.id.iv_exclusive_type);

        userAvatar = (HeadgearAvatarView) findViewById(R.id.iv_avatar);
        previewAvatar = (HeadgearAvatarView) findViewById(R.id.iv_preview);
        nameText = (TextView) findViewById(R.id.tv_name);

        item1Text = (TextView) findViewById(R.id.tv_item1);
        item1Text.setOnClickListener(this);

        item2Text = (TextView) findViewById(R.id.tv_item2);
        item2Text.setOnClickListener(this);

        item3Text = (TextView) findViewById(R.id.tv_item3);
        item3Text.setOnClickListener(this);

        priceText = (TextView) findViewById(R.id.tv_price);
        oldPriceText = (TextView) findViewById(R.id.tv_old_price);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        buyButton = (TextView) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);

        rechargeButton = (TextView) findViewById(R.id.btn_recharge);
        rechargeButton.setOnClickListener(this);
        autoPayLayout = (LinearLayout) findViewById(R.id.ll_auto);
        autoPayLayout.setOnClickListener(this);

        autoPayView = findViewById(R.id.v_auto);
        autoPayText = (TextView) findViewById(R.id.tv_auto);
        // Strikes through the original price so it reads as crossed out next to the current price.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only card (5) and face (2) items record a back event; headgear has no back statistic.
        super.onBackPressed();
        if (goodsType == 5) {
            CardStats.onBack();
        } else if (goodsType == 2) {
            GiftStats.onBack();
        }
    }

    private void initData() {
        // Reads the Serializable extra that start put in; the following lines assume it is
        // non-null.
        paymentBean = (PaymentBean) getIntent().getSerializableExtra(EXTRA_PAGE_DATA);
        goodsType = paymentBean.goodsType;
        if (!TextUtils.isEmpty(paymentBean.goodsName)) {
            nameText.setText(paymentBean.goodsName);
        }
        // The day labels are filled only when there are exactly three packages; otherwise the
        // layout's own text stays in place.
        if (paymentBean.priceInfos != null && paymentBean.priceInfos.size() == 3) {
            item1Text.setText(String.format(getResources().getString(R.string.payment_days), paymentBean.priceInfos.get(0).num));
            item2Text.setText(String.format(getResources().getString(R.string.payment_days), paymentBean.priceInfos.get(1).num));
            item3Text.setText(String.format(getResources().getString(R.string.payment_days), paymentBean.priceInfos.get(2).num));
        }

        // goodsType chooses the preview. Types 1 and 2 show the avatar preview with the item name,
        // type 5 shows a mock-up of the user's card, and any other value leaves the layout as it
        // is.
        switch (goodsType) {
            case 1: {
                cardBgLayout.setVisibility(View.GONE);
                previewLayout.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                if (MyApplication.getCurrentUser() != null) {
                    previewAvatar.dynamic(MyApplication.getCurrentUser().getHeadPicUrl(), paymentBean.goodsId);
                }

                // Badge by exclusiveType: 1 and 2 use the ic_rank_vip and ic_rank_svip drawables,
                // 3 loads familyUrl when one is given, and anything else clears the icon with
                // resource 0.
                switch (paymentBean.exclusiveType) {
                    case 1:
                        previewEffectIcon.setImageResource(R.drawable.ic_rank_vip);
                        break;
                    case 2:
                        previewEffectIcon.setImageResource(R.drawable.ic_rank_svip);
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(paymentBean.familyUrl)) {
                            CardBackgroundLoader.load(this, paymentBean.familyUrl, previewEffectIcon);
                        }
                        break;
                    default:
                        previewEffectIcon.setImageResource(0);
                        break;
                }
            }
            break;
            case 2: {
                cardBgLayout.setVisibility(View.GONE);
                previewLayout.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                // Face items preview from previewUrl rather than from the user's head picture.
                previewAvatar.dynamicGift(paymentBean.previewUrl, 0);
                switch (paymentBean.exclusiveType) {
                    case 1:
                        previewEffectIcon.setImageResource(R.drawable.ic_rank_vip);
                        break;
                    case 2:
                        previewEffectIcon.setImageResource(R.drawable.ic_rank_svip);
                        break;
                    default:
                        previewEffectIcon.setImageResource(0);
                        break;
                }
            }
            break;
            case 5: {
                cardBgLayout.setVisibility(View.VISIBLE);
                previewLayout.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);

                userAvatar.setNeedCardBg(true);
                if (MyApplication.getCurrentUser() != null) {
                    User user = MyApplication.getCurrentUser();
                    userIdText.setText(String.format(getResources().getString(R.string.host_id), user.getUserId()));
                    userNameText.setText(user.getNickName());
                    // Uses the user's current headgear id, or 0 when they have none. The user id
                    // goes through Integer.valueOf, which throws NumberFormatException for a
                    // non-numeric id.
                    userAvatar.stillLive(user.getHeadPicUrl(), (user.headGear == null ? 0 : user.headGear.getUseId()), Integer.valueOf(user.getUserId()));
                    userAvatar.setVip(user.getVipValue(), 16);
                    userLevelText.setText(String.format(MyApplication.getResString(R.string.host_level), user.getUserLevel()));
                    GenderIcons.setGenderIcon(genderIcon, user.getSex());

                    if (user.familyInfo != null) {
                        guildIcon.setVisibility(View.VISIBLE);
                        ImageLoader.load(guildIcon, AppConstants.getImageUrl(user.familyInfo.getBadgeUrl()));
                    } else {
                        guildIcon.setVisibility(View.GONE);
                    }
                }
                // Card items need cardBgInfo to be non-null; both the avatar frame and the card
                // image come from it.
                userAvatar.setCardBg(paymentBean.cardBgInfo.avatarBgUrl);
                CardBackgroundLoader.load(this, paymentBean.cardBgInfo.cardBgUrl, cardBgImage, R.drawable.bg_card_bg_default);
                switch (paymentBean.exclusiveType) {
                    case 1:
                        exclusiveTypeIcon.setImageResource(R.drawable.ic_rank_vip);
                        break;
                    case 2:
                        exclusiveTypeIcon.setImageResource(R.drawable.ic_rank_svip);
                        break;
                    case 3:
                        // For card items, type 3 shows a fixed union badge drawable instead of
                        // loading familyUrl as headgear does.
                        exclusiveTypeIcon.setImageResource(R.drawable.icon_union_badge_default);
                        break;
                    default:
                        exclusiveTypeIcon.setImageResource(0);
                        break;
                }
            }
            break;
            default:
                break;
        }

        // Preselects the first option (index 1, which is priceInfos[0]); this also sets
        // selectedPackage and the buy button text.
        selectItem(1);
    }

    private void selectItem(int index) {
        // Only headgear logs its selection here, and this includes the default selection made by
        // initData. onClick logs card and face selections, so each type is counted in one place.
        if (goodsType == 1) {
            PaymentTracker.onItemSelected(index);
        }
        // Resets all three labels to the normal style, then highlights the chosen one. index must
        // be 1 to 3, or views[index - 1] throws ArrayIndexOutOfBoundsException.
        TextView[] views = {item1Text, item2Text, item3Text};
        for (TextView view : views) {
            view.setTextColor(getResources().getColor(R.color.black_gray_light));
            view.setBackground(getResources().getDrawable(R.drawable.bg_payment_item_normal));
        }

        TextView view = views[index - 1];
        view.setTextColor(getResources().getColor(R.color.c_0bc2c6));
        view.setBackground(getResources().getDrawable(R.drawable.bg_payment_item_selected));

        // The size check allows fewer than three packages. With two packages, selectItem(3)
        // highlights the third label but leaves the price, selectedIndex and selectedPackage
        // unchanged.
        if (paymentBean.priceInfos != null && index - 1 < paymentBean.priceInfos.size() && paymentBean.priceInfos.get(index - 1) != null) {
            priceText.setText(PriceFormatter.formatPrice(paymentBean.priceInfos.get(index - 1).currentBalance));
            // An originalBalance of 0 means there is no earlier price to show, so the
            // struck-through label is hidden.
            if (paymentBean.priceInfos.get(index - 1).originalBalance == 0) {
                oldPriceText.setVisibility(View.GONE);
            } else {
                oldPriceText.setVisibility(View.VISIBLE);
                oldPriceText.setText(PriceFormatter.formatPrice(paymentBean.priceInfos.get(index - 1).originalBalance));
            }

            selectedIndex = index - 1;
            selectedPackage = paymentBean.priceInfos.get(selectedIndex);

            // Example: a balance of 50 against a price of 80 labels the button payment_recharge.
            // It is the same button either way, and purchase makes the same comparison to choose
            // between recharge and buy.
            if (MyApplication.getCurrentUser().getAmountNum() < selectedPackage.currentBalance) {
                buyButton.setText(R.string.payment_recharge);
            } else {
                buyButton.setText(R.string.payment_buy);
            }
        }
    }

    private void purchase() {
        if (paymentBean != null && paymentBean.priceInfos != null) {
            // When checkExclusive returns false, nothing further happens in this method.
            if (ExclusiveChecker.checkExclusive(this, paymentBean.exclusiveType, paymentBean.exclusiveId)) {
                // If the balance is short, the recharge screen opens and no request is sent.
                if (MyApplication.getCurrentUser().getAmountNum() < selectedPackage.currentBalance) {
                    RechargeNavigator.openRecharge(this);
                } else {
                    // Reads the package at selectedIndex again, which is the same entry selectItem
                    // stored in selectedPackage.
                    PricePackageBean bean = paymentBean.priceInfos.get(selectedIndex);
                    if (bean != null && MyApplication.getCurrentUser() != null) {
                        if (MyApplication.getCurrentUser().getAmountNum() < bean.currentBalance) {
                            ToastUtil.show(R.string.payment_balance_lack);
                        }
                        // Kept in loadingDialog so that finishWithResult and finishWithDeadline
                        // can dismiss it when the screen closes.
                        loadingDialog = ConfirmDialogUtil.show(this, "");

                        // Sends the goods type, goods id, package id, auto-renew flag (1 or 0) and
                        // the package price shown to the user.
                        PurchaseApi.buy(goodsType, paymentBean.goodsId, bean.id, (autoRenewEnabled ? 1 : 0),bean.currentBalance).execute(new BeanCallback<PaymentResult>(PaymentResult.class) {
                            @Override
                            protected void onSuccess(PaymentResult result) {
                                if (result != null) {
                                    // Code 0 is success. CODE_BALANCE_LACK and CODE_GOODS_REMOVED
                                    // get their own messages, and any other code leads to no
                                    // action in this callback.
                                    if (result.getCode() == 0) {
                                        ToastUtil.show(R.string.payment_success);
                                        if (goodsType == 1) {
                                            // Requests fresh user info and also patches the cached
                                            // user at once, so the new headgear and deadline are
                                            // available to the caller when it receives the result.
                                            UserInfoManager.getInstance().refreshUserInfo();
                                            if (MyApplication.getCurrentUser() != null && result.getDataInfo() != null) {
                                                // The cached balance becomes the cached balance
                                                // minus the balance in dataInfo; for example, 500
                                                // minus 120 stores 380.
                                                long l = MyApplication.getCurrentUser().getBalance() - result.getDataInfo().getBalance();
                                                MyApplication.getCurrentUser().setBalance(l);
                                                // Creates a headgear holder for a user who had none,
                                                // then records the bought goodsId and, when allInfo
                                                // is present, its deadline.
                                                if (MyApplication.getCurrentUser().headGear == null) {
                                                    MyApplication.getCurrentUser().headGear = new User.HeadgearBean();
                                                }
                                                MyApplication.getCurrentUser().headGear.setId(paymentBean.goodsId);
                                                if (result.getDataInfo().getAllInfo() != null) {
                                                    MyApplication.getCurrentUser().headGear.deadlineTime = result.getDataInfo().getAllInfo().getDeadlineTime();
                                                }
                                            }
                                            finishWithResult(RESULT_PURCHASED);
                                        } else if (goodsType == 2) {
                                            // The face is added only when faceList exists and does
                                            // not already hold this goodsId, so repeat purchases
                                            // add no duplicates.
                                            if (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().faceList != null && !MyApplication.getCurrentUser().faceList.contains(paymentBean.goodsId)) {
                                                MyApplication.getCurrentUser().faceList.add(paymentBean.goodsId);
                                            }
                                            // Face purchases return the new deadline and the
                                            // auto-renew choice in the result intent instead of a
                                            // bare code.
                                            finishWithDeadline(RESULT_PURCHASED, result.getDataInfo().getAllInfo().getDeadlineTime(), autoRenewEnabled);
                                        } else if (goodsType == 5) {
                                            finishWithResult(RESULT_PURCHASED);
                                        }
                                    } else if (result.getCode() == PurchaseApi.CODE_BALANCE_LACK) {
                                        ToastUtil.show(R.string.payment_balance_lack);
                                    } else if (result.getCode() == PurchaseApi.CODE_GOODS_REMOVED) {
                                        ToastUtil.show(R.string.payment_goods_remove);
                                        // Closes with RESULT_GOODS_REMOVED so the caller can tell
                                        // a removed item apart from a completed purchase.
                                        finishWithResult(RESULT_GOODS_REMOVED);
                                    }
                                }
                            }

                            @Override
                            protected void onFailure() {

                            }
                        });
                    }
                }
            }
        } else {
            ToastUtil.showLong(R.string.request_failed);
        }
    }

    /**
     * Dismisses the loading dialog only if purchase created one, then returns a result code
     * without data.
     */
    private void finishWithResult(int result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        setResult(result);
        finish();
    }

    /**
     * Works like finishWithResult but attaches the deadline and auto-buy flag under
     * EXTRA_NEW_DEADLINE_TIME and EXTRA_IS_AUTO_BUY.
     */
    private void finishWithDeadline(int result, long deadlineTime, boolean isAutoBuy) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_NEW_DEADLINE_TIME, deadlineTime);
        intent.putExtra(EXTRA_IS_AUTO_BUY, isAutoBuy);
        setResult(result, intent);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Buy and recharge taps first log a statistic for the current goods type; buy then goes
        // through all of purchase's checks.
        switch (view.getId()) {
            case R.id.btn_buy:
                if (goodsType == 1) {
                    PaymentTracker.onBuyClick();
                } else if (goodsType == 2) {
                    GiftStats.onBuyClick();
                } else if (goodsType == 5) {
                    CardStats.onBuyClick();
                }
                purchase();
                break;
            case R.id.btn_recharge:
                if (goodsType == 1) {
                    PaymentTracker.onRechargeClick();
                } else if (goodsType == 2) {
                    GiftStats.onRechargeClick();
                } else if (goodsType == 5) {
                    CardStats.onRechargeClick();
                }
                // The recharge button opens recharge whatever the balance is, unlike buy, which
                // does so only when funds are short.
                RechargeNavigator.openRecharge(this);
                break;
            // Item taps log through CardStats or GiftStats for types 5 and 2; headgear logs inside
            // selectItem instead.
            case R.id.tv_item1:
                if (goodsType == 5) {
                    CardStats.onItemSelected(1);
                } else if (goodsType == 2) {
                    GiftStats.onItemSelected(1);
                }
                selectItem(1);
                break;
            case R.id.tv_item2:
                if (goodsType == 5) {
                    CardStats.onItemSelected(2);
                } else if (goodsType == 2) {
                    GiftStats.onItemSelected(2);
                }
                selectItem(2);
                break;
            case R.id.tv_item3:
                if (goodsType == 5) {
                    CardStats.onItemSelected(3);
                } else if (goodsType == 2) {
                    GiftStats.onItemSelected(3);
                }
                selectItem(3);
                break;
            case R.id.ll_auto:
                toggleAutoPay();
                break;
        }

    }

    /**
     * Handles two cases. An item already on auto-pay (autoPay == 1) asks for confirmation and
     * cancels on the server. Otherwise the row is a local checkbox that only changes the flag sent
     * with the next buy.
     */
    private void toggleAutoPay() {
        if (paymentBean != null) {
            if (paymentBean.autoPay == 1) {
                DialogUtil2.showConfirmDialog(this, 0, "", getString(R.string.cancel_auto_pay_confirm), getString(R.string.sv_cancle_yes), getString(R.string.sv_cancel), new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        cancelAutoPay();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                // Changes the drawable and the flag together so that the icon always matches what
                // purchase will send.
                if (autoRenewEnabled) {
                    autoPayView.setBackgroundResource(R.drawable.ic_auto_normal);
                    autoRenewEnabled = false;
                } else {
                    autoPayView.setBackgroundResource(R.drawable.ic_auto_selected);
                    autoRenewEnabled = true;
                }
            }
        }
    }

    private void cancelAutoPay() {
        // Cancels auto-pay for this goodsId on the server; the screen only changes when the
        // reply's code is 0.
        PurchaseApi.cancelAutoPay(paymentBean.goodsId).execute(new BeanCallback<FissionBaseBean>(FissionBaseBean.class) {
            @Override
            protected void onSuccess(FissionBaseBean bean) {
                // Restores the row to an unchecked checkbox and sets RESULT_AUTO_PAY_CANCELED for
                // when the screen closes. It also sets autoPay to 0, so later taps toggle locally
                // and no longer reopen the cancel dialog.
                if (bean.code == 0) {
                    ToastUtil.show(R.string.cancel_auto_pay_success);
                    autoPayView.setVisibility(View.VISIBLE);
                    autoPayView.setBackgroundResource(R.drawable.ic_auto_normal);
                    autoPayText.setText(R.string.auto_renew);
                    autoRenewEnabled = false;
                    setResult(RESULT_AUTO_PAY_CANCELED);
                    if (paymentBean != null) {
                        paymentBean.autoPay = 0;
                    }
                }
            }

            @Override
            protected void onFailure() {

            }
        });
    }
}
