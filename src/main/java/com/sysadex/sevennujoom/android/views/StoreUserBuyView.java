/*
 * Drives a purchase screen that fills its host Activity, with two flows that share one header and
 * one confirm button. `init` sets the layout, stores the caller's listeners and wires every view.
 * After that, either `bindData` builds the option list with an optional trigger prompt and the
 * main buy or recharge panel, or `bindGiftPackData` fills the gift-pack rewards, quantity stepper,
 * totals and activity dates. Panels are switched by visibility: prompt to main panel through
 * `showMain`, gift pack to confirm panel through `showBuyGiftConfirmView`, and to the success
 * panel through `showSuccess`. Each switch rebinds which caller listener a button fires, so a
 * button's action depends on the panel shown last.
 */
package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.StoreUserBuyActivity;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.dialog.LoadingDialog;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.StoreGoods;

import java.util.Date;
import java.util.List;

public class StoreUserBuyView {

    private View viewTriggerContent;
    private View viewMainRootContent;
    private View vSuccessContent; // 购买成功
    private View vGiftPackContainer;
    private View vStoreUserBuyContainer;
    private View vGiftBuyConfirmView;
    private View vHeader;
    private View vTital;

    /** 转移购买提示语 */
    private TextView triggerContentText;

    private TextView tvSuccess;
    private TextView viewTital;
    private TextView tvConfirmBuy; // 确认购买
    private TextView tvConfirmCancle; // 确认取消

    private SelectListener selectListener;

    private boolean isMoneySufficent;
    /**
     * Shared by the stepper icons, the text watcher, `checkPrice` and the confirm panel. The plus
     * and minus icons keep it between 1 and 999; the text watcher assigns whatever number starting
     * with 1-9 is typed.
     */
    public int giftNum = 1;// 点击的礼包数量，默认1
    /**
     * The four listeners come from `init`; `buyListener` and `rechargeListener` are swapped onto
     * buttons according to whether the balance covers the cost.
     */
    private View.OnClickListener buyListener;
    private View.OnClickListener rechargeListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener triggerListener;

    private TextView confirmContent; // 充值包确认提示
    private TextView activityTime; // 限时活动时间
    private TextView tvBuyBtn; // 礼包道具购买
    private TextView tvCancleBtn; // 礼包道具取消

    /**
     * Set only by `bindGiftPackData`; `checkPrice` and `showBuyGiftConfirmView` read these, so
     * neither may run before that bind.
     */
    private StoreGoods giftPackGoods; // 礼包道具信息
    private long userCoinAmount; // 用户金额余额

    private Button btnConfirm;
    private Button btnBuyOther;

    private TextView textCostInsufficient;

    private Activity context;

    private EditText giftPackNum;
    private LinearLayout mGiftPackInfo;
    // 购买选项
    private LinearLayout mRadioGroup;
    private ImageView ivHeader;

    private ImageView iconPlus;
    private ImageView iconMinus;
    // 旧价格划线
    private ImageView oldPriceLine;

    private TextView tvTotalPriceCurrent;

    private TextView tvTotalPriceOriginal;

    /**
     * Set once the user taps continue on the trigger prompt, so later `bindData` calls go straight
     * to the main panel until a caller passes `resetTigger` true.
     */
    private boolean ignoreTrigger;


    /**
     * Created in `init`; the progress methods need `init` to have run.
     */
    private LoadingDialog mWaitingDialog;


    /**
     * Syncs the stepper with `giftNum` and redraws both totals as unit price times count, e.g.
     * current 50 and `giftNum` 3 show "150". Stepper clicks only change the EditText text, and the
     * text watcher then calls this.
     */
    private void checkPrice() {

        // At the lower bound minus is grayed and unclickable; at 999 the same happens to plus,
        // matching the cap in the plus handler.
        if (giftNum == 1) {
            iconPlus.setBackground(context.getResources()
                    .getDrawable(R.drawable.icon_plus_green));
            iconMinus.setBackground(context.getResources()
                    .getDrawable(R.drawable.icon_minus_gray));
            iconMinus.setClickable(false);
            iconPlus.setClickable(true);
        } else if (giftNum > 1 && giftNum < 999) {
            iconPlus.setBackground(context.getResources()
                    .getDrawable(R.drawable.icon_plus_green));
            iconMinus.setBackground(context.getResources()
                    .getDrawable(R.drawable.icon_minus_green));
            iconMinus.setClickable(true);
            iconPlus.setClickable(true);
        } else if (giftNum == 999) {
            iconPlus.setBackground(context.getResources()
                    .getDrawable(R.drawable.icon_plus_gray));
            iconMinus.setBackground(context.getResources()
                    .getDrawable(R.drawable.icon_minus_green));
            iconMinus.setClickable(true);
            iconPlus.setClickable(false);
        }
        // Concatenating with an empty string turns the product into the displayed text.
        tvTotalPriceCurrent.setText((giftPackGoods.getCurrent() * giftNum)
                + "");
        tvTotalPriceOriginal.setText((giftPackGoods.getOriginal() * giftNum)
                + "");

    }

    /**
     * Looks up every view in the layout set by `init`, so it must run after `setContentView`. The
     * listeners handed to buttons here are the field values at this moment, which `init` assigns
     * before calling this.
     */
    private void initViews() {
        this.viewTriggerContent = context.findViewById(R.id.layout_store_user_buy_trigger_content);
        this.viewMainRootContent = context.findViewById(R.id.layout_store_user_buy_dialog_content);
        this.triggerContentText = (TextView) context.findViewById(R.id.store_usre_buy_trigger_tital_text);
        this.tvTotalPriceCurrent = (TextView) context.findViewById(R.id.tv_cost_total_current);
        this.tvTotalPriceOriginal = (TextView) context.findViewById(R.id.tv_cost_total_original);
        this.btnConfirm = (Button) context.findViewById(R.id.bt_store_buy_dialog_confirm);
        this.btnBuyOther = (Button) context.findViewById(R.id.bt_store_buy_dialog_buy_other);
        this.textCostInsufficient = (TextView) context.findViewById(R.id.store_buy_goods_cost_insufficient);
        this.viewTital = (TextView) context.findViewById(R.id.store_usre_buy_main_content_tital);
        this.mRadioGroup = (LinearLayout) context.findViewById(R.id.store_buy_choose_radiogroup);
        this.vTital = context.findViewById(R.id.store_usre_buy_main_content_tital);
        this.triggerContentText.setOnClickListener(triggerListener);
        this.vSuccessContent = context.findViewById(R.id.layout_store_user_buy_success_content);
        this.tvSuccess = (TextView) context.findViewById(R.id.tv_store_usre_buy_success);
        this.confirmContent = (TextView) context.findViewById(R.id.tv_confirm_content);
        this.activityTime = (TextView) context.findViewById(R.id.tv_activity_time_content);
        this.ivHeader = (ImageView) context.findViewById(R.id.id_iv_header);
        this.iconPlus = (ImageView) context.findViewById(R.id.iv_plus);
        this.iconMinus = (ImageView) context.findViewById(R.id.iv_minus);
        this.oldPriceLine = (ImageView) context.findViewById(R.id.iv_old_price_line);
        // Minus stops at 1. Writing the text makes the watcher parse it and call `checkPrice`.
        this.iconMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftNum > 1) {
                    giftNum -= 1;
                    giftPackNum.setText(giftNum + "");
                }

            }
        });
        // Plus follows the same path as minus, capped at 999.
        this.iconPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 一次最多购买999件
                if (giftNum == 999) {
                    return;
                }
                ++giftNum;
                giftPackNum.setText(giftNum + "");

            }
        });
        this.vHeader = context.findViewById(R.id.id_store_user_buy_header);
        this.vStoreUserBuyContainer = context.findViewById(R.id.id_store_user_buy_container);
        this.vGiftPackContainer = context.findViewById(R.id.id_store_gift_package_container);
        this.vGiftBuyConfirmView = context.findViewById(R.id.id_store_gift_buy_confirm);
        this.mGiftPackInfo = (LinearLayout) context.findViewById(R.id.ll_gift_pack_info_list);
        this.tvBuyBtn = (TextView) context.findViewById(R.id.tv_ok);
        this.tvCancleBtn = (TextView) context.findViewById(R.id.tv_cancel);
        this.tvConfirmBuy = (TextView) context.findViewById(R.id.tv_buy_now);
        this.tvConfirmCancle = (TextView) context.findViewById(R.id.tv_confirm_cancle);
        // On the gift-pack panel the buy button opens the confirm panel instead of buying
        // directly.
        this.tvBuyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showBuyGiftConfirmView();

            }
        });
        this.tvCancleBtn.setOnClickListener(cancelListener);
        // Initial binding only; `showBuyGiftConfirmView` replaces it with `buyListener` or
        // `rechargeListener` according to the balance.
        this.tvConfirmBuy.setOnClickListener(rechargeListener);
        this.tvConfirmCancle.setOnClickListener(cancelListener);
        this.giftPackNum = (EditText) context.findViewById(R.id.et_gift_pack_num);

        // Normalizes the quantity text and keeps `giftNum` in step with it. Each `setText` here
        // re-enters this watcher, so each rewrite must end on text that the next pass leaves
        // unchanged. A lone "0" is such a text: it matches no rewrite.
        giftPackNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 输入框的输入内容为null时
                if (giftPackNum.getText() == null) {

                    giftPackNum.setText("0");
                    giftNum = 1;
                    giftPackNum.setSelection(giftPackNum.getText().length());
                } else {
                    String inputNum = giftPackNum.getText().toString().trim();

                    // 输入框输入内容第一位为0时
                    if (inputNum.startsWith("0")) {
                        // 输入框输入内容长度大于1时，移除第一位
                        if (inputNum.length() > 1) {
                            String numString = inputNum
                                    .substring(1, inputNum.length());
                            // 剩余字符串第一個字符仍為0時，重置為0
                            if (numString.startsWith("0")) {
                                giftPackNum.setText("0");
                                giftNum = 1;
                                // Moves the cursor to the end after the text is replaced.
                                giftPackNum.setSelection(giftPackNum.getText()
                                        .length());
                            } else {
                                // 第一個字符為1~9時，移除第0個字符
                                giftPackNum.setText(numString);
                                giftPackNum.setSelection(giftPackNum.getText()
                                        .length());
                            }

                        }
                    } else {
                        // An empty box, e.g. after deleting every digit, shows "0" and sets
                        // `giftNum` back to 1.
                        if ("".equals(inputNum)) {
                            giftPackNum.setText("0");
                            giftNum = 1;
                            giftPackNum.setSelection(giftPackNum.getText()
                                    .length());
                        } else {
                            // 第一個字符為1~9時，給giftNum賦值

                            giftNum = Integer.parseInt(inputNum);
                            checkPrice();

                        }

                    }

                }

            }
        });
    }

    /**
     * Replaces the gift-pack panel with the confirm panel and chooses the action by comparing the
     * total with the balance from `bindGiftPackData`. For example, unit 50 times 3 is 150: against
     * a balance of 200 it shows the sufficient text with buy-now on `buyListener`; against 100 it
     * shows the recharge text on `rechargeListener`. An exact match counts as sufficient because
     * the test is `<=`.
     */
    private void showBuyGiftConfirmView() {

        vGiftPackContainer.setVisibility(View.GONE);
        vGiftBuyConfirmView.setVisibility(View.VISIBLE);
        if (giftPackGoods.getCurrent() * giftNum <= userCoinAmount) {// 判断账户金额是否足够
            confirmContent // 拼接文本内容
                    .setText(String.format(
                            context.getString(R.string.gift_pack_confirm_sufficent),
                            (giftPackGoods.getCurrent() * giftNum) + ""));
            tvConfirmBuy.setText(R.string.buy_now);// 修改按钮为购买按钮
            tvConfirmBuy.setOnClickListener(buyListener);
        } else {
            confirmContent.setText(String.format(context.getString(R.string.gift_pack_confirm_recharge),
                    (giftPackGoods.getCurrent() * giftNum) + ""));
            tvConfirmBuy.setText(R.string.go_to_recharge);// 修改按钮为充值按钮
            tvConfirmBuy.setOnClickListener(rechargeListener);
        }

    }

    /**
     * Hides the prompt, the buy-other button and the success panel, shows the main panel, and
     * rebinds the confirm button. With enough balance it reads Buy or Renew and fires
     * `buyListener`; otherwise the shortfall notice appears and the button goes to recharge. It
     * leaves the button's enabled state as `bindData` or the continue handler set it.
     */
    private void showMain(boolean sufficient, final boolean renew) {
        this.viewTriggerContent.setVisibility(View.GONE);
        this.btnBuyOther.setVisibility(View.GONE);
        this.viewMainRootContent.setVisibility(View.VISIBLE);
        this.vSuccessContent.setVisibility(View.GONE);

        if (sufficient) { // 余额充足时
            this.textCostInsufficient.setVisibility(View.GONE);
            if (renew) {
                this.btnConfirm.setText(R.string.store_renew_btn);
            } else {
                this.btnConfirm.setText(R.string.Buy);
            }
            this.btnConfirm.setOnClickListener(buyListener);
        } else {
            this.textCostInsufficient.setVisibility(View.VISIBLE);
            this.btnConfirm.setText(R.string.store_recharge_btn);
            this.btnConfirm.setOnClickListener(rechargeListener);
        }
    }

    /**
     * Rebuilds the whole option panel and can be called repeatedly, since the option list is
     * cleared first. `BG` 1 or 2 shows a card image in a 75dp header; any other value hides the
     * image and uses 30dp. A `selectedIndex` below 0 means no option is chosen yet.
     */
    public void bindData(int BG, List<StoreUserBuyActivity.PurchaseOption> purchaseOptions, boolean hasTrigger,
            boolean sufficient, boolean renew, String trigger, String other, final int selectedIndex,
            boolean resetTigger) {

        // 设置头部实际的高度
        ViewGroup.LayoutParams layoutParams = this.vHeader.getLayoutParams();

        switch (BG) {

        case 1:
            layoutParams.height = DensityUtils.dpToPx(this.context, 75f);
            this.vHeader.setLayoutParams(layoutParams);
            this.ivHeader.setVisibility(View.VISIBLE);
            this.ivHeader.setImageResource(R.drawable.vip_card);
            break;
        case 2:
            layoutParams.height = DensityUtils.dpToPx(this.context, 75f);
            this.vHeader.setLayoutParams(layoutParams);
            this.ivHeader.setVisibility(View.VISIBLE);
            this.ivHeader.setImageResource(R.drawable.svip_card);
            break;
        default:
            layoutParams.height = DensityUtils.dpToPx(this.context, 30f);
            this.vHeader.setLayoutParams(layoutParams);
            this.ivHeader.setVisibility(View.GONE);
            break;
        }

        // Empty or null strings leave the previous prompt and buy-other text in place.
        if (!TextUtils.isEmpty(trigger)) {
            this.triggerContentText.setText(trigger);
        }

        if (!TextUtils.isEmpty(other)) {
            this.btnBuyOther.setText(String.format(context.getString(R.string.buy_other), other));
        }

        // 购买选项
        this.mRadioGroup.removeAllViews(); // 把以前的子view置空
        // Each option becomes an inflated 172x38dp row, with a 15dp top margin on every row but
        // the first.
        for (int i = 0; i < purchaseOptions.size(); i++) {
            LinearLayout.LayoutParams layoutParame = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 172f),
                    DensityUtils.dpToPx(this.context, 38f));
            if (i > 0) {
                layoutParame.setMargins(0,
                        DensityUtils.dpToPx(this.context, 15f), 0, 0);
            }

            // Inflated without a parent; its layout params are supplied at `addView`.
            View view = LayoutInflater.from(this.context).inflate(
                    R.layout.item_store_buy_radio_button, null);
            TextView tvBottonPrice = (TextView) view.findViewById(R.id.tv_price);
            TextView tvItemName = (TextView) view.findViewById(R.id.tv_item_name);

            // The displayed price is the unit price times the quantity, e.g. a 30-day price of 100
            // with the 90-day option shows 300.
            int period = purchaseOptions.get(i).quantity;
            tvBottonPrice.setText(purchaseOptions.get(i).price * period + "");

            tvItemName.setText(purchaseOptions.get(i).label);
            // Rows act as radio buttons. Tapping an unselected row scans the children to find its
            // position, reports that index through `selectListener`, selects only that row, hides
            // the title and enables confirm. Tapping the row that is already selected does
            // nothing. The inner loop's `i` is the child position, which equals the option index
            // because rows are added in list order after the clear.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!v.isSelected()) {
                        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                            View child = mRadioGroup.getChildAt(i);
                            if (child == v) {
                                selectListener.onSelected(i);
                                child.setSelected(true);
                                vTital.setVisibility(View.GONE);

                            } else {
                                child.setSelected(false);
                            }
                        }
                        btnConfirm.setEnabled(true);
                    }
                }
            });
            // Preselects the caller's choice; the title is hidden whenever any row is selected.
            if (selectedIndex == i) {
                view.setSelected(true);
                vTital.setVisibility(View.GONE);
            }
            mRadioGroup.addView(view, layoutParame);

        }

        // With nothing chosen, confirm stays disabled until a row is tapped.
        if (selectedIndex < 0) {
            this.btnConfirm.setEnabled(false);
        }

        // Lets the caller make the trigger prompt appear again after it was dismissed.
        if (resetTigger) {
            this.ignoreTrigger = false;
        }
        if (hasTrigger && !ignoreTrigger) { // 判断是否有转移购买标记，如果有，跳转到转移购买
            this.viewTriggerContent.setVisibility(View.VISIBLE);
            this.viewMainRootContent.setVisibility(View.GONE);
            // Continue must be clickable on the prompt even with no option chosen. Its handler
            // marks the prompt dismissed, disables confirm again if nothing is selected, then
            // shows the main panel.
            this.btnConfirm.setEnabled(true);
            this.btnConfirm.setText(R.string.store_continue_buying_btn);
            this.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ignoreTrigger = true;

                    if (selectedIndex < 0) {
                        btnConfirm.setEnabled(false);
                    }

                    showMain(sufficient, renew);
                }

            });
            // Buy-other appears only with the prompt; `init` binds it to `triggerListener`.
            this.btnBuyOther.setVisibility(View.VISIBLE);
        } else {
            showMain(sufficient, renew);
        }

    }

    // 绑定礼包信息
    public void bindGiftPackData(StoreGoods goodsEnityList, long userCoinAmount) {

        // Stores the goods and balance read later by `checkPrice` and the confirm panel, then
        // swaps the option container for the gift-pack container under a 30dp header with no
        // image.
        this.giftPackGoods = goodsEnityList;
        this.userCoinAmount = userCoinAmount;
        vStoreUserBuyContainer.setVisibility(View.GONE);
        vGiftPackContainer.setVisibility(View.VISIBLE);
        // 设置头部实际的高度
        ViewGroup.LayoutParams layoutParams = vHeader.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(context, 30f);
        vHeader.setLayoutParams(layoutParams);
        ivHeader.setVisibility(View.GONE);

        // Cleared so repeated binds do not duplicate reward tiles.
        this.mGiftPackInfo.removeAllViews(); // 将道具图片区域置空

        // At most the first three rewards are shown.
        for (int i = 0; i < goodsEnityList.getRewards().size() && i < 3; i++) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_store_gift_reward_info, null);
            SimpleDraweeView tvGiftInfoPic = (SimpleDraweeView) view.findViewById(R.id.tv_gift_info_pic);
            TextView tvGiftInfoNum = (TextView) view.findViewById(R.id.tv_gift_info_num);
            // 有效期或者数量
            String number;
            // Reward types 1 to 3 show an expiry in days through the string resource; every other
            // type shows a count, e.g. number 5 gives "X5".
            switch (goodsEnityList.getRewards().get(i).getType()) {
            case 1:
            case 2:
            case 3:
                number = String.format(context.getResources().
                                getString(R.string.store_expire_button_days_text),
                        goodsEnityList.getRewards().get(i).getExpire());
                break;
            default:
                number = "X" + goodsEnityList.getRewards().get(i).getNumber();
                break;
            }
            tvGiftInfoNum.setText(number);
            // The image address is `AppConstants.resourceAddress` joined directly with the
            // reward's pic value.
            FrescoHelper.displayImageAutoPlay(tvGiftInfoPic,
                    AppConstants.resourceAddress
                            + goodsEnityList.getRewards().get(i).getPic(), 0, false);
            mGiftPackInfo.setGravity(Gravity.CENTER_HORIZONTAL);
            mGiftPackInfo.addView(view, layoutParams1);
        }

        // 设置下面价格区域内容
        tvTotalPriceCurrent.setText((this.giftPackGoods.getCurrent() * giftNum) + "");
        // Totals use the current `giftNum`, which starts at 1 but keeps whatever value it last
        // had.
        tvTotalPriceOriginal.setText((this.giftPackGoods
                .getOriginal() * giftNum) + "");
        // 根据原价文本的宽度设置划线长度
        tvTotalPriceOriginal.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener is never removed, so it runs on every layout pass. The strike
                    // line spans the text width plus 22dp: e.g. 60px of text and 22dp equal to
                    // 44px give a 104px line.
                    @Override
                    public void onGlobalLayout() {
                        // 设置像素点的长度
                        int marginDP = tvTotalPriceOriginal.getWidth();
                        // The cast requires `oldPriceLine` to sit in a RelativeLayout in the
                        // layout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oldPriceLine
                                .getLayoutParams();
                        marginDP = DensityUtils.dpToPx(context, 22f) + marginDP;
                        // 设置横线的宽度
                        layoutParams.width = marginDP;
                        oldPriceLine.setLayoutParams(layoutParams);
                    }
                });

        // 设置活动时间
        // 设置时间格式
        Date startDate = new Date(goodsEnityList.getStartTime());
        // `Date(long)` reads milliseconds since the epoch, so the goods' times must be in that
        // unit.
        Date endData = new Date(goodsEnityList.getEndTime());

        // Only day and month are shown, e.g. "05/03"; the year is dropped.
        String startTime = DateUtils.formatDate(startDate, "dd/MM");
        String endTime = DateUtils.formatDate(endData, "dd/MM");
        this.activityTime.setText(String.format(context.getString(R.string.gift_pack_activity_time_sub),
                startTime, endTime));
    }


    public void dismissProgressBar() {
        mWaitingDialog.dismiss();
    }

    /**
     * Must be the first call on this object. Listeners are stored before `initViews` because that
     * method hands the field values to the views. `setContentView` gives this layout the whole
     * Activity, and the pending transition applies the dialog animations.
     */
    public void init(Activity context, SelectListener selectListener, View.OnClickListener buyListener,
            View.OnClickListener rechargeListener, View.OnClickListener cancelListener,
            View.OnClickListener triggerListener) {
        this.context = context;
        this.selectListener = selectListener;
        this.buyListener = buyListener;
        this.rechargeListener = rechargeListener;
        this.cancelListener = cancelListener;
        this.triggerListener = triggerListener;

        this.mWaitingDialog = new LoadingDialog(context);

        context.setContentView(R.layout.store_user_buy_dialog);
        context.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);

        this.initViews();
        // Buy-other fires the same listener as tapping the prompt text.
        this.btnBuyOther.setOnClickListener(triggerListener);
    }

    public void showProgressBar() {
        mWaitingDialog.show();
    }

    /**
     * Hides the prompt, main and confirm panels, shows the option container with the success
     * content, and turns confirm into a button that finishes the Activity.
     */
    public void showSuccess() {
        Logger.log("StoreUserBuyView", "show success");
        viewTriggerContent.setVisibility(View.GONE);
        viewMainRootContent.setVisibility(View.GONE);
        vGiftBuyConfirmView.setVisibility(View.GONE);
        vStoreUserBuyContainer.setVisibility(View.VISIBLE);
        vSuccessContent.setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        btnBuyOther.setVisibility(View.GONE);
    }

    /**
     * Receives the position of the option row the user tapped.
     */
    public static interface SelectListener {
        void onSelected(int selectedIndex);
    }

}
