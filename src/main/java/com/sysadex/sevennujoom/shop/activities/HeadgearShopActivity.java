/*
 * Shows the headgear store: a two-column grid of on-shelf headgear fetched from the server once
 * per creation, above a panel for the headgear the current user wears, which is rebuilt on every
 * resume. Tapping an item stores it in selectedHeadgear and opens payment with that item's fields.
 * Results for request code 100 then either reload the whole list or change the stored item in
 * place and redraw. headgearItems is the one list the adapter was built with, so every refresh
 * edits it rather than replacing it.
 */
package com.sysadex.sevennujoom.shop.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.activities.PaymentActivity;
import com.sysadex.sevennujoom.android.stats.ClickStats;
import com.sysadex.sevennujoom.android.bean.PaymentBean;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.utils.DateFormatUtil;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.HeadgearAvatarView;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.shop.adapter.HeadgearAdapter;
import com.sysadex.sevennujoom.shop.bean.HeadgearOnShelfInfo;
import com.sysadex.sevennujoom.shop.bean.UserAllHeadgearInfo;
import com.sysadex.sevennujoom.shop.request.HeadgearOnShelfRequest;
import com.sysadex.sevennujoom.shop.request.HeadgearListRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeadgearShopActivity extends BaseActivity implements HeadgearAdapter.OnHeadgearClickListener {

    private ConstraintLayout topLayout;
    private HeadgearAvatarView headgearAvatar;
    private TextView useText;
    private TextView timeText;
    private TextView dateText;
    private TextView replaceText;
    private ConstraintLayout headgearLayout;
    private RecyclerView headgearList;

    /**
     * Item last passed to payment. onActivityResult edits this object directly, and that change
     * shows in the grid because it is the same object the adapter holds.
     */
    HeadgearOnShelfInfo selectedHeadgear;

    /**
     * Last list from the server, or null before the first reply; it is copied into headgearItems,
     * never given to the adapter.
     */
    private List<HeadgearOnShelfInfo> onShelfList;
    /**
     * Handed to the adapter in bindViews, so it must keep this instance; reassigning the field
     * would leave the grid showing the old list.
     */
    List<HeadgearOnShelfInfo> headgearItems = new ArrayList<>();
    private HeadgearAdapter adapter;

    @Override
    protected int getTitleTextResId() {
        return R.string.headgear;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headgear_shop);
        this.bindViews();
        // Runs only here, so returning from another screen does not refetch the shop; only
        // onResume's status refresh runs again.
        this.loadHeadgearOnShelf();
    }

    private void bindViews(){
        topLayout = (ConstraintLayout) findViewById(R.id.cl_top);
        headgearAvatar = (HeadgearAvatarView) findViewById(R.id.hav_headgear);
        useText = (TextView) findViewById(R.id.tv_use);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        replaceText = (TextView) findViewById(R.id.tv_replace);
        headgearLayout = (ConstraintLayout) findViewById(R.id.cl_headgear);
        headgearList = (RecyclerView) findViewById(R.id.rv_headgear);
        replaceText.setOnClickListener(new ReplaceClickListener(this));
        // Two columns per row.
        headgearList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new HeadgearAdapter(this, headgearItems);
        adapter.setOnHeadgearClickListener(this);
        headgearList.setAdapter(adapter);
    }

    /**
     * Logs the click and opens the replace screen; any change made there appears through
     * refreshHeadgearStatus when this screen resumes.
     */
    final void onReplaceClick(View view) {
        ClickStats.onHeadgearReplaceClick();
        Intent intent = new Intent(this, HeadgearReplaceActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshHeadgearStatus();
    }

    private void loadHeadgearOnShelf() {
        CustomProgress.getInstance().createProgress(this);
        LinkApi.headgearOnShelf().tag((Object) "HeadgearOnShelf").model(new HeadgearOnShelfRequest())
                .enqueue(new ResponseCallback<HeadgearOnShelfRequest>() {
                    @Override
                    protected void onSuccess(HeadgearOnShelfRequest response) {
                        // The spinner is cleared first on both paths so it never stays up after a
                        // reply.
                        CustomProgress.getInstance().clearProgress();
                        onShelfList = response.data;
                        refreshHeadgearList();
                    }

                    @Override
                    protected void onFailure() {
                        CustomProgress.getInstance().clearProgress();
                        ToastUtil.show(R.string.load_message_error);
                    }
                });
    }

    /**
     * Does nothing when there is no user or no worn headgear, so the panel keeps whatever
     * visibility it had before.
     */
    private void refreshHeadgearStatus() {
        User user = MyApplication.getCurrentUser();
        if (user != null && user.headGear != null) {
            // Both sides are epoch milliseconds; a deadline equal to now still counts as valid.
            if (user.headGear.deadlineTime < System.currentTimeMillis()) {
                // worn headgear has expired: hide it until the owned list says otherwise
                this.headgearLayout.setVisibility(View.GONE);
                this.topLayout.setVisibility(View.GONE);
                // Uses a second request to decide whether to show the panel at all, so it may
                // reappear shortly after being hidden.
                this.showDefaultAvatar(user.getHeadPicUrl());
            } else {
                this.showHeadgearExpiry(user);
                this.headgearAvatar.still(user.getHeadPicUrl(), user.headGear.getUseId());
                this.useText.setVisibility(View.VISIBLE);
                this.timeText.setVisibility(View.VISIBLE);
                this.topLayout.setVisibility(View.VISIBLE);
                this.dateText.setVisibility(View.VISIBLE);
                this.headgearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDefaultAvatar(final String avatarUrl) {
        LinkApi.userHeadgears().model(new HeadgearListRequest())
                .enqueue(new ResponseCallback<HeadgearListRequest>() {
                    @Override
                    protected void onSuccess(HeadgearListRequest request) {
                        List<UserAllHeadgearInfo> headgears = request.data;
                        if (!isFinishing() && headgears != null && headgears.size() > 0) {
                            topLayout.setVisibility(View.VISIBLE);
                            headgearLayout.setVisibility(View.VISIBLE);
                            // Shows the plain avatar, with the time and date lines hidden because
                            // nothing is worn.
                            headgearAvatar.still(avatarUrl, 0);
                            useText.setVisibility(View.GONE);
                            timeText.setVisibility(View.GONE);
                            dateText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure() {

                    }
                });
    }

    private void showHeadgearExpiry(User user) {
        // Whole hours are cut by integer division, e.g. 89,999,999 ms left gives 24 and turns red,
        // while 90,000,000 ms gives 25 and stays white.
        long leftTime = user.headGear.deadlineTime - System.currentTimeMillis();
        // at most 24 hours left: show the expiry in red
        if (leftTime / (60 * 60 * 1000) <= 24) {
            this.timeText.setTextColor(this.getResources().getColor(R.color.c_ff4242));
            this.dateText.setTextColor(this.getResources().getColor(R.color.c_ff4242));
        } else {
            this.timeText.setTextColor(this.getResources().getColor(R.color.white));
            this.dateText.setTextColor(this.getResources().getColor(R.color.white));
        }

        String endDate = DateFormatUtil.format(new Date(user.headGear.deadlineTime));
        // Only timeText gets the formatted deadline; dateText receives the color but no text here.
        this.timeText.setText(endDate);
    }

    private void refreshHeadgearList() {
        // A null server list keeps the old items, yet the adapter is still told to redraw.
        if (this.onShelfList != null) {
            this.headgearItems.clear();
            this.headgearItems.addAll(this.onShelfList);
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeadgearSelected(HeadgearOnShelfInfo headgear) {
        if (headgear != null) {
            ClickStats.onHeadgearBuyClick();
            this.selectedHeadgear = headgear;
            // Without price packages no payment screen opens, though the item has already been
            // stored as selected.
            if (this.selectedHeadgear.headPricePackages == null) {
                ToastUtil.show(R.string.request_failed);
            } else {
                PaymentActivity.start(this, new PaymentBean(this.selectedHeadgear.id, this.selectedHeadgear.name, this.selectedHeadgear.autoPay,
                        this.selectedHeadgear.etype, this.selectedHeadgear.eid, this.selectedHeadgear.furl, this.selectedHeadgear.headPricePackages));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled; other codes and result codes are ignored after the
        // base call.
        if (requestCode == 100) {
            // 200: reload the list; 201: item is off the shelf; 202: auto-pay is off
            if (resultCode == 200) {
                this.loadHeadgearOnShelf();
            } else if (resultCode == 201) {
                this.selectedHeadgear.isOnShelf = 0;
                this.adapter.notifyDataSetChanged();
            } else if (resultCode == 202) {
                this.selectedHeadgear.autoPay = 0;
                this.adapter.notifyDataSetChanged();
            }
        }
    }


}
