package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.models.VipPrivilege;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The VIP screen's content: VIP and SVIP tabs; each shows whether the user holds that grade and
 * until when, the privileges of the grade and the price of its 30-day goods with a buy button
 * (the click goes to the listener handed to init, which buys for getCurrentTab()).
 */
public class MyVipView {

    public static final int TAB_VIP = 0;
    public static final int TAB_SVIP = 1;

    private static final int SELECTED_COLOR = Color.rgb(255, 64, 129);
    private static final int NORMAL_COLOR = Color.GRAY;

    private Activity activity;
    private int currentTab = TAB_VIP;
    private TextView vipTab;
    private TextView sVipTab;
    private TextView statusText;
    private TextView priceText;
    private Button buyButton;
    private LinearLayout privilegeList;

    private boolean hasVip;
    private boolean hasSVip;
    private long vipExpireTime;
    private long sVipExpireTime;
    private StoreGoods vipGoods;
    private StoreGoods sVipGoods;
    private List<VipPrivilege> vipPrivileges;
    private List<VipPrivilege> sVipPrivileges;

    /**
     * Sets the VIP content as the activity's view; purchaseListener hears the buy button.
     */
    public void init(Activity activity, View.OnClickListener purchaseListener) {
        // activity must be set before createTab, which uses it.
        this.activity = activity;
        int pad = DensityUtils.dpToPx(activity, 12);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setId(R.id.title);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(pad, pad, pad, pad);
        ImageView back = new ImageView(activity);
        back.setId(R.id.back);
        back.setImageResource(R.drawable.icon_back_in_toolbar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVipView.this.activity.finish();
            }
        });
        titleBar.addView(back);
        TextView title = new TextView(activity);
        title.setId(R.id.title_text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, 0, pad, 0);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar);

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        vipTab = createTab("VIP", TAB_VIP);
        sVipTab = createTab("SVIP", TAB_SVIP);
        tabs.addView(vipTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(sVipTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);

        statusText = new TextView(activity);
        statusText.setPadding(pad, pad, pad, pad);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        statusText.setTextColor(Color.DKGRAY);
        root.addView(statusText);

        ScrollView scroll = new ScrollView(activity);
        privilegeList = new LinearLayout(activity);
        privilegeList.setOrientation(LinearLayout.VERTICAL);
        privilegeList.setPadding(pad, 0, pad, 0);
        scroll.addView(privilegeList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, pad, pad, pad);
        priceText = new TextView(activity);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        priceText.setTextColor(SELECTED_COLOR);
        bottom.addView(priceText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buyButton = new Button(activity);
        buyButton.setText(R.string.buy_now);
        buyButton.setOnClickListener(purchaseListener);
        bottom.addView(buyButton);
        root.addView(bottom);

        activity.setContentView(root);
        // Before refresh, the hold flags are false and the goods and privileges are null. The tab
        // therefore shows only the grade name, an empty price and a disabled buy button.
        selectTab(TAB_VIP);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Replaces all stored data and redraws the current tab. Null goods disable buying, and null
     * privileges leave the list empty.
     */
    public void refresh(boolean hasVip, boolean hasSVip, long vipExpireTime, long sVipExpireTime,
            StoreGoods vipGoods, StoreGoods sVipGoods, List<VipPrivilege> vipPrivileges,
            List<VipPrivilege> sVipPrivileges) {
        this.hasVip = hasVip;
        this.hasSVip = hasSVip;
        this.vipExpireTime = vipExpireTime;
        this.sVipExpireTime = sVipExpireTime;
        this.vipGoods = vipGoods;
        this.sVipGoods = sVipGoods;
        this.vipPrivileges = vipPrivileges;
        this.sVipPrivileges = sVipPrivileges;
        showTab();
    }

    private TextView createTab(String text, final int tab) {
        int pad = DensityUtils.dpToPx(activity, 10);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        return view;
    }

    private void selectTab(int tab) {
        // purchaseListener reads this value through getCurrentTab to know which grade to buy.
        currentTab = tab;
        vipTab.setTextColor(tab == TAB_VIP ? SELECTED_COLOR : NORMAL_COLOR);
        sVipTab.setTextColor(tab == TAB_SVIP ? SELECTED_COLOR : NORMAL_COLOR);
        showTab();
    }

    private void showTab() {
        boolean vip = currentTab == TAB_VIP;
        boolean holds = vip ? hasVip : hasSVip;
        long expire = vip ? vipExpireTime : sVipExpireTime;
        String grade = vip ? "VIP" : "SVIP";
        if (holds) {
            // expire is taken as milliseconds since the epoch and formatted in the device's time
            // zone.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expire));
            statusText.setText(grade + " \u2713  " + date);
            // A holder of the grade sees the renew label on the same button.
            buyButton.setText(R.string.store_renew_btn);
        } else {
            statusText.setText(grade);
            buyButton.setText(R.string.buy_now);
        }
        StoreGoods goods = vip ? vipGoods : sVipGoods;
        // The price shows the goods' current price followed by its expiry days, formatted through
        // the string resource.
        priceText.setText(goods == null ? ""
                : goods.getCurrent() + "  " + activity.getString(R.string.store_expire_button_days_text, goods.getExpire()));
        // Without goods for the grade there is nothing to buy, so the button is disabled.
        buyButton.setEnabled(goods != null);

        // Rows are cleared first so that refreshes and tab switches do not stack up duplicate
        // rows.
        privilegeList.removeAllViews();
        List<VipPrivilege> privileges = vip ? vipPrivileges : sVipPrivileges;
        if (privileges == null) {
            return;
        }
        int size = DensityUtils.dpToPx(activity, 40);
        int pad = DensityUtils.dpToPx(activity, 8);
        for (VipPrivilege privilege : privileges) {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad, 0, pad);
            SimpleDraweeView icon = new SimpleDraweeView(activity);
            // The icon address is resourceAddress followed by the privilege's picture path.
            FrescoHelper.displayImage(icon, AppConstants.resourceAddress + privilege.getAndoridPic(), 0);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            TextView name = new TextView(activity);
            name.setText(privilege.getName(activity));
            name.setTextColor(Color.BLACK);
            texts.addView(name);
            TextView desc = new TextView(activity);
            desc.setText(privilege.getDesc(activity));
            desc.setTextColor(Color.GRAY);
            texts.addView(desc);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            privilegeList.addView(row);
        }
    }
}
