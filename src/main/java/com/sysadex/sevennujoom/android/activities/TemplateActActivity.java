/*
 * Shows a full-screen ranking dialog for one configured event, built from a config JSON cached in
 * shared preferences under the event id and from a rank response fetched from the server. onCreate
 * reads the intent extras, parses the config, binds the views and, for type 2 configs, turns the
 * config's tier dictionary into sorted thresholds and reward tiers; then it requests rank data.
 * handleSuccess refills the host and user lists and derives the countdowns, the next threshold and
 * the progress percent into fields. refreshRankView reads those fields to choose the active or
 * inactive layout and the bottom bar. The tab listener, the countdown ticks and the bottom-bar
 * methods all read the shared rankBean and number fields, so those need a parsed response first.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.HostRankAdapter;
import com.sysadex.sevennujoom.android.adapter.TemplateGiftAdapter;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.navigation.ChestAnimator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.CustomProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Description :配置化活动
 */
public class TemplateActActivity extends BaseActivity {
    /**
     * Both lists are owned by the adapters built in initViews; each response clears and refills
     * them in place, so the adapters only need notifyDataSetChanged.
     */
    List<ActivityRankBean.HostRankBean> userRanks = new ArrayList<>();
    List<ActivityRankBean.HostRankBean> hostRanks = new ArrayList<>();
    /**
     * 当前选中的排行榜 tab id
     */
    int checkedId = 0;
    RecyclerView rankRecycler;
    /**
     * Both adapters wrap the lists above; the tab listener swaps which one rankRecycler shows.
     */
    RecyclerView.Adapter userAdapter, hostAdapter;
    ProgressBar loadingBar;
    int roomId;
    /**
     * Comes from the intent and is also the key under which the config JSON is stored in
     * preferences.
     */
    String activityId;
    /**
     * A value of 2 makes the host tab show the gift-progress bottom instead of the own-rank
     * bottom.
     */
    int actType;
    /**
     * Starts from the intent, is replaced by each response, and is set to 2 when the start
     * countdown reaches zero; 2 and 3 show the activity layout and 1 runs the start countdown.
     */
    int actState;
    /**
     * May be null when the intent has no such extra; showHostRankBottom checks for null before
     * using it.
     */
    Host host;
    /**
     * Holds the last parsed response and stays null until the first successful rank response.
     */
    ActivityRankBean rankBean;
    /**
     * 收到的礼物金额
     */
    int curHostNum;
    /**
     * 下一档里程碑金额
     */
    int nextThreshold;
    RadioGroup rankRadioGroup;
    public RecyclerView giftRankList;
    ProgressBar giftProgress;
    LinearLayout giftIndicator;
    SimpleDraweeView leftAvatar, rightAvatar, topBanner;
    LinearLayout contentLayout, activityLayout, noActivityLayout, rankLayout, progressBottom, unrankBottom, rankBottom;
    TextView needGiftToRankText, countdownTitle, countdownTime, remindStartTime;
    public TextView rankNum;
    public SimpleDraweeView rankAvatar;
    public TextView rankName;
    public TextView rankGiftNum, progressText, progressMax;
    public Button moreAboutButton;
    private View rankGiftView, progressGiftView;
    View vipView;
    private SimpleDraweeView rankGiftImage;
    RadioButton hostRadio, userRadio;
    LinearLayout progressTextLayout;
    String rankBgImg = "";
    /**
     * Both are config times minus the server's current time; the countdown methods treat them as
     * milliseconds, and each response updates only the one that matches the activity state.
     */
    long endCountdown = 0, startCountdown = 0;
    ActivityCommonConfig commonConfig;
    /**
     * 当前主播所处进度百分比
     */
    int progressPercent = 0;
    /**
     * 差多少赠送金额
     */
    int rankGap = 0;
    /**
     * Copies of the response's rank numbers and totals, read later by the bottom-bar methods when
     * tabs switch.
     */
    int userRankNum = 0, hostRankNum = 0, hostGiftNum = 0, userGiftNum = 0;
    /**
     * Ascending tier amounts parsed from the config dictionary; the one-slot default lets the
     * last-element lookup in handleSuccess still resolve when no dictionary was parsed.
     */
    int[] thresholds = new int[1];
    /**
     * Largest tier, used as the divisor for progressPercent; it stays 100 when no tiers are
     * parsed, so a total of 40 then gives 40 percent.
     */
    int maxThreshold = 100;
    /**
     * The same thresholds in display order, reversed for right-to-left layouts, each with its
     * reward text; passed to TemplateGiftAdapter.
     */
    List<RankTier> rankTiers = new ArrayList<>();

    /**
     * Pairs one tier amount with the string stored under that amount's key in the config
     * dictionary.
     */
    public static class RankTier {
        public int threshold;
        public String rewardText;
    }

    /**
     * 实例化控件
     */
    void initViews() {
        activityLayout = (LinearLayout) findViewById(R.id.ll_template_activity);
        noActivityLayout = (LinearLayout) findViewById(R.id.ll_template_no_activity);
        // The adapters receive commonConfig, so initViews must run after the config is parsed in
        // onCreate.
        userAdapter = new HostRankAdapter(this, userRanks, commonConfig);
        hostAdapter = new HostRankAdapter(this, hostRanks, commonConfig);
        // rank列表
        rankRecycler = (RecyclerView) findViewById(R.id.list_rain);
        rankRadioGroup = (RadioGroup) findViewById(R.id.rg_template_rank);
        hostRadio = (RadioButton) findViewById(R.id.rb_template_rank_host);
        userRadio = (RadioButton) findViewById(R.id.rb_template_rank_user);
        // Records the tab, swaps the adapter, recolors both tabs and rebuilds the bottom bar;
        // updateRankLayout's check calls also land here when they change the checked id.
        rankRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                checkedId = id;
                switch (id) {
                    case R.id.rb_template_rank_host:
                        rankRecycler.setAdapter(hostAdapter);
                        selectRankTab(true);
                        showHostRankBottom();
                        break;
                    case R.id.rb_template_rank_user:
                        rankRecycler.setAdapter(userAdapter);
                        selectRankTab(false);
                        showUserRankBottom();
                        break;
                }
            }
        });
        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The host list is shown by default until a tab change or updateRankLayout selects
        // otherwise.
        rankRecycler.setAdapter(hostAdapter);
        loadingBar = (ProgressBar) findViewById(R.id.pb_template_loading);
        // Stays visible until the first response, success or failure, hides it.
        loadingBar.setVisibility(View.VISIBLE);

        giftRankList = (RecyclerView) findViewById(R.id.rv_template_rank_gift);
        giftRankList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal strip of reward tiers shown under the progress bar.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRankList.setLayoutManager(linearLayoutManager);
        giftIndicator = (LinearLayout) findViewById(R.id.ll_template_indicator);
        progressTextLayout = (LinearLayout) findViewById(R.id.ll_template_progress_text);
        giftProgress = (ProgressBar) findViewById(R.id.pb_template_gift);

        vipView = findViewById(R.id.view_vip);
        leftAvatar = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_avatar2);
        rightAvatar = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_avatar1);
        topBanner = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_top);
        contentLayout = (LinearLayout) findViewById(R.id.ll_template_all_content);
        rankLayout = (LinearLayout) findViewById(R.id.ll_template_rank);
        progressBottom = (LinearLayout) findViewById(R.id.ll_template_progress_bottom);
        unrankBottom = (LinearLayout) findViewById(R.id.ll_template_unrank_bottom);
        rankBottom = (LinearLayout) findViewById(R.id.ll_template_rank_bottom);
        needGiftToRankText = (TextView) findViewById(R.id.tv_template_need_gift_to_rank);
        countdownTitle = (TextView) findViewById(R.id.tv_template_countdown);
        countdownTime = (TextView) findViewById(R.id.tv_template_countdown_time);
        remindStartTime = (TextView) findViewById(R.id.tv_template_remind_start_time);
        rankNum = (TextView) findViewById(R.id.tv_template_rank_num);
        rankNum.setTextColor(getResources().getColor(R.color.common_green));
        rankAvatar = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_avatar);
        rankName = (TextView) findViewById(R.id.tv_template_rank_name);
        rankGiftNum = (TextView) findViewById(R.id.tv_template_rank_gift_num);
        progressText = (TextView) findViewById(R.id.tv_template_progress);
        progressMax = (TextView) findViewById(R.id.tv_template_progress_max);

        moreAboutButton = (Button) findViewById(R.id.btn_more_about);
        // Opens the help page with the intro title and a URL built as intro url + "?lg=" + stored
        // language, plus "&login_key=" + key when logged in; for url "X", language "en" and key
        // "K" it becomes "X?lg=en&login_key=K".
        moreAboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TemplateActActivity.this, HelpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", commonConfig.getActivityIntroduceTitle());
                String url = commonConfig.getActivityIntroduceUrl() + "?lg=";
                url += MyApplication.preferences.getString("language", AppConstants.LanguageFlags.language);
                if (MyApplication.isLogin()) {
                    url += "&login_key=" + MyApplication.getCurrentUser().getLoginKey();
                }
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        rankGiftView = findViewById(R.id.v_template_rank_gift_num);
        rankGiftImage = (SimpleDraweeView) findViewById(R.id.sdv_template_rank_gift);

        progressGiftView = findViewById(R.id.v_template_progress_gift_num);
        // Coin icon is the default; showMyRank swaps it to the gift icon when the response uses
        // gift units.
        rankGiftView.setBackgroundResource(R.drawable.icon_coin);
        // Tapping the outer frame closes the dialog.
        findViewById(R.id.fl_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void handleFailed(HttpRequest request, int responseCode, String result) {
        super.handleFailed(request, responseCode, result);
        loadingBar.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    protected void handleSuccess(HttpRequest request, int responseCode, String json) {
        super.handleSuccess(request, responseCode, json);
        loadingBar.setVisibility(View.GONE);
        JSONObject response;
        switch (request.getResponseCode()) {
            // 活动排行榜请求
            case 93:
                if (TextUtils.isEmpty(json)) {
                    break;
                }
                response = JsonUtils.parseJsonObject(json);
                if (response == null) {
                    break;
                }
                // Only code 0 is parsed; other codes fall through to the break and the final
                // hideLoading.
                int ret = JsonUtils.getIntOrZero(response, "code");
                if (ret == 0) {
                    // A dataInfo that fails to parse returns early after hiding loading, leaving
                    // the previous lists and fields as they were.
                    rankBean = JsonUtils.parseObject(response.getString("dataInfo"), ActivityRankBean.class);
                    if (rankBean != null) {
                        hostRanks.clear();
                        if (rankBean.getHostRank() != null) {
                            hostRanks.addAll(rankBean.getHostRank());
                            ((HostRankAdapter) hostAdapter).setRankType(rankBean.getUnits());
                            hostAdapter.notifyDataSetChanged();
                        }
                        userRanks.clear();
                        if (rankBean.getUserRank() != null) {
                            userRanks.addAll(rankBean.getUserRank());
                            ((HostRankAdapter) userAdapter).setRankType(rankBean.getUnits());
                            userAdapter.notifyDataSetChanged();
                        }
                        // 倒计时,1:距离开始倒计时,2:距离结束倒计时
                        switch (rankBean.getActivityState()) {
                            // 距离开始时间差
                            case 1:
                                // With a start of 10,000 and a current time of 4,000,
                                // startCountdown becomes 6,000 ms, which later reads as six
                                // seconds.
                                startCountdown = commonConfig.getStartTime() - rankBean.getCurrentTime();
                                break;
                            // 距离结束时间差
                            case 2:
                                endCountdown = commonConfig.getEndTime() - rankBean.getCurrentTime();
                                break;
                        }
                        // 进度条
                        curHostNum = rankBean.getCurHostNum();
                        // Scans the ascending thresholds for the first one above the total; the
                        // loop bound rankTiers.size() equals thresholds.length when tiers were
                        // parsed and is 0 otherwise. With [100, 500, 1000] a total of 320 gives
                        // 500.
                        boolean litted = false;
                        for (int i = 0; i < rankTiers.size(); i++) {
                            if (curHostNum < thresholds[i]) {
                                // 找到下一档进度值
                                nextThreshold = thresholds[i];
                                litted = true;
                                break;
                            }
                        }
                        // 如果比最大的还大，就显示最大档次值
                        if (!litted) {
                            nextThreshold = thresholds[thresholds.length - 1];
                        }
                        // Percent is measured against the largest tier, not the next one: 320 of
                        // 1,000 gives 32. Multiplying before dividing keeps integer precision, and
                        // totals past the top are capped at 100.
                        progressPercent = curHostNum * 100 / maxThreshold;
                        if (progressPercent > 100) {
                            progressPercent = 100;
                        }
                        userRankNum = rankBean.getUserRankNum();
                        hostRankNum = rankBean.getHostRankNum();
                        hostGiftNum = rankBean.getCurHostNum();
                        userGiftNum = rankBean.getCurUserNum();
                        // The response's state replaces the intent's value before the layout is
                        // chosen.
                        actState = rankBean.getActivityState();
                        refreshRankView();
                    } else {
                        hideLoading();
                        return;
                    }
                }
                break;
        }
        // Reached on every path except a null rankBean, which hides loading itself before
        // returning.
        hideLoading();
    }

    /**
     * 刷新排行榜
     */
    private void refreshRankView() {
        // The banner is loaded in every state, including the inactive one.
        FrescoHelper.displayImage(topBanner, AppConstants.resourceAddress + rankBgImg, 0);
        // States 2 and 3 both show the rank layout; updateRankLayout may already rebuild the
        // bottom through the tab listener, and the topType check below rebuilds it again for the
        // chosen tab.
        if (actState == 2 || actState == 3) {
            // 活动页面
            activityLayout.setVisibility(View.VISIBLE);
            noActivityLayout.setVisibility(View.GONE);
            updateRankLayout(rankBgImg, endCountdown);
            if (rankBean.getTopType() == 1) {
                showUserRankBottom();
            } else {
                showHostRankBottom();
            }
        } else {
            // 无活动页面
            activityLayout.setVisibility(View.GONE);
            noActivityLayout.setVisibility(View.VISIBLE);
            // Only state 1 starts a timer; other inactive states show the no-activity layout
            // without one.
            if (actState == 1) {
                updateStartCountdown(startCountdown);
            }
        }
    }

    /**
     * 主播排行榜底部
     */
    private void showHostRankBottom() {
        // Event type 2 replaces both rank bars with the gift-progress bar and tier strip.
        boolean showGiftList = actType == 2;
        if (showGiftList) {
            progressBottom.setVisibility(View.VISIBLE);
            unrankBottom.setVisibility(View.GONE);
            rankBottom.setVisibility(View.GONE);
            initGiftList(progressPercent);
        } else {
            // 排行榜
            if (host != null && isHostRankValid(rankBean)) {
                rankBottom.setVisibility(View.VISIBLE);
                unrankBottom.setVisibility(View.GONE);
                String url = AppConstants.resourceAddress + host.getHeadPic();
                showMyRank(hostRankNum, url, host.getNickName(), hostGiftNum);
                ViewHelper.setVipBadge(host.VIP, vipView);
            } else {
                rankBottom.setVisibility(View.GONE);
                unrankBottom.setVisibility(View.VISIBLE);
                rankGap = rankBean.getHostDisparity();
                showNeedGiftTip(rankGap, false);
            }
            progressBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Valid means the rank number is between 1 and the list size: rank 3 of 10 is valid, 0 or 11
     * is not.
     */
    private boolean isHostRankValid(ActivityRankBean rankBean) {
        return !(rankBean == null || rankBean.getHostRank() == null || rankBean.getHostRankNum() <= 0 || rankBean.getHostRankNum() > rankBean.getHostRank().size());
    }

    private boolean isUserRankValid(ActivityRankBean rankBean) {
        return !(rankBean == null || rankBean.getUserRank() == null || rankBean.getUserRankNum() <= 0 || rankBean.getUserRankNum() > rankBean.getUserRank().size());
    }

    /**
     * 观众排行榜底部
     */
    private void showUserRankBottom() {
        // The viewer's own row also needs a login, since the current user supplies the avatar and
        // name.
        if (MyApplication.isLogin() && isUserRankValid(rankBean)) {
            rankBottom.setVisibility(View.VISIBLE);
            unrankBottom.setVisibility(View.GONE);
            String url = MyApplication.getCurrentUser().getHeadPicUrl();
            String name = MyApplication.getCurrentUser().getNickName();
            showMyRank(userRankNum, url, name, userGiftNum);
            // SVIP takes precedence over VIP when both flags are set.
            if (MyApplication.getCurrentUser().isSvip() || MyApplication.getCurrentUser().isVip()) {
                vipView.setVisibility(View.VISIBLE);
                if (MyApplication.getCurrentUser().isSvip()) {
                    vipView.setBackgroundResource(R.drawable.icon_live_svip);
                } else if (MyApplication.getCurrentUser().isVip()) {
                    vipView.setBackgroundResource(R.drawable.icon_live_vip);
                }
            } else {
                vipView.setVisibility(View.GONE);
            }
        } else {
            rankBottom.setVisibility(View.GONE);
            unrankBottom.setVisibility(View.VISIBLE);
            rankGap = rankBean.getUserDisparity();
            showNeedGiftTip(rankGap, true);
        }
        progressBottom.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter on each call, with the current tiers and total, then redraws the bar.
     */
    private void initGiftList(int progressPercent) {
        TemplateGiftAdapter giftAdapter = new TemplateGiftAdapter(this, rankTiers, curHostNum);
        giftRankList.setAdapter(giftAdapter);
        updateProgress(progressPercent);
    }

    /**
     * Bar geometry: with a 300 px gift width and 32 percent, darkW is 96 px and whiteW is 204 px.
     */
    private void updateProgress(int progressPercent1) {
        // 数字
        progressMax.setText("" + nextThreshold);
        progressText.setText(curHostNum + "");
        // 块
        int maxGiftW = getResources().getDimensionPixelOffset(R.dimen.template_progress_gift_w);
        int darkW = progressPercent1 * maxGiftW / 100;
        int whiteW = maxGiftW - darkW;
        // In right-to-left layouts the bar fills from the other end, so progress is inverted and
        // the indicator is padded from the right.
        if (MyApplication.isRtl) {
            giftProgress.setProgress(100 - progressPercent1);
            giftIndicator.setPadding(0, 0, darkW, 0);
        } else {
            giftProgress.setProgress(progressPercent1);
            giftIndicator.setPadding(darkW, 0, 0, 0);
        }
        // 进度条
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int defaultPadding = getResources().getDimensionPixelOffset(R.dimen.template_progress_text_padding);
        int defaultTop = getResources().getDimensionPixelOffset(R.dimen.template_progress_text_top);
        // Up to 50 percent the label and left avatar follow the filled edge; beyond it they anchor
        // to the far end by whiteW, so the label stays inside the bar width.
        if (MyApplication.isRtl) {
            if (progressPercent1 <= 50) {
                leftAvatar.setVisibility(View.VISIBLE);
                rightAvatar.setVisibility(View.GONE);
                progressTextLayout.setPadding(defaultPadding, 0, 0, 0);
                flp.gravity = Gravity.RIGHT;
                flp.setMargins(0, defaultTop, darkW, 0);
            } else {
                leftAvatar.setVisibility(View.GONE);
                rightAvatar.setVisibility(View.VISIBLE);
                progressTextLayout.setPadding(0, 0, defaultPadding, 0);
                flp.gravity = Gravity.LEFT;
                flp.setMargins(whiteW, defaultTop, 0, 0);
            }
        } else {
            if (progressPercent1 <= 50) {
                leftAvatar.setVisibility(View.VISIBLE);
                rightAvatar.setVisibility(View.GONE);
                progressTextLayout.setPadding(0, 0, defaultPadding, 0);
                flp.gravity = Gravity.LEFT;
                flp.setMargins(darkW, defaultTop, 0, 0);
            } else {
                leftAvatar.setVisibility(View.GONE);
                rightAvatar.setVisibility(View.VISIBLE);
                progressTextLayout.setPadding(defaultPadding, 0, 0, 0);
                flp.setMargins(0, defaultTop, whiteW, 0);
                flp.gravity = Gravity.RIGHT;
            }
        }
        progressTextLayout.setLayoutParams(flp);
        // Units 1 means gift counts; any other value shows coins.
        if (rankBean.getUnits() == 1) {
            progressGiftView.setBackgroundResource(R.drawable.icon_gift_small_black);
        } else {
            progressGiftView.setBackgroundResource(R.drawable.icon_coin);
        }
        // Both avatars load the host picture; only one is visible, chosen above by the percent.
        String url = AppConstants.resourceAddress + host.getHeadPic();
        FrescoHelper.displayAvatar(leftAvatar, url);
        FrescoHelper.displayAvatar(rightAvatar, url);
    }

    /**
     * Fills the own-rank row with position, avatar, name and total, and loads the present picture
     * from the config.
     */
    private void showMyRank(int rank, String url, String name, int giftNum) {
        rankNum.setText(String.valueOf(rank));
        FrescoHelper.displayAvatar(rankAvatar, url);
        rankName.setText(name);
        rankGiftNum.setText(String.valueOf(giftNum));
        if (rankBean.getUnits() == 1) {
            rankGiftView.setBackgroundResource(R.drawable.icon_gift_small_green);
        } else {
            rankGiftView.setBackgroundResource(R.drawable.icon_coin);
        }
        FrescoHelper.displayImage(rankGiftImage, AppConstants.resourceAddress + commonConfig.getPresentPic(), 0);
    }

    /**
     * 还差多少金额上榜
     *
     * @param needGift  差额
     * @param isForUser 是否是观众
     */
    private void showNeedGiftTip(int needGift, boolean isForUser) {
        // Icon and message depend on units and on whether the gap is the viewer's or the host's;
        // the gap is formatted into the string, and the icon is drawn inline at 11 dp square.
        int unit, textResId;
        if (rankBean.getUnits() == 1) {
            // 礼物
            unit = R.drawable.icon_gift_small_green;
            textResId = isForUser ? R.string.template_need_gift_to_rank : R.string.template_need_gift_to_rank_host;
        } else {
            // 金币
            unit = R.drawable.icon_coin;
            textResId = isForUser ? R.string.template_need_coin_to_rank : R.string.template_need_coin_to_rank_host;
        }
        SpannableString string = StringUtil.createImageSpan(this, String.format(getResources().getString(textResId), needGift), BitmapFactory.decodeResource(getResources(), unit),
                StringUtils.dpToPx((11)), StringUtils.dpToPx((11)));
        needGiftToRankText.setText(string);
    }

    /**
     * 请求排行榜数据
     */
    private void requestRankData() {
        // Shows loading after the request is queued; the response handlers hide it.
        loadData(RequestFactory.createActRankRequest(this, activityId, roomId));
        showLoading();
    }

    /**
     * 最后总倒计时
     */
    private void updateEndCountdown(final long remaining) {
        // Splits milliseconds into parts: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
        // second.
        int day = (int) (remaining / (1000 * 60 * 60 * 24));
        int hours = (int) (remaining % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minutes = (int) (remaining % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) (remaining % (1000 * 60) / 1000);
        String d = "" + day, h = "" + hours, m = "" + minutes, s = "" + seconds;
        String text = "";
        // Uses the shortest format: under one hour shows only minutes and seconds, under one day
        // adds hours.
        if (day == 0 && hours == 0) {
            text = String.format(getResources().getString(R.string.template_countdown_time_m), m, s);
        } else if (day == 0) {
            text = String.format(getResources().getString(R.string.template_countdown_time_h), h, m, s);
        } else {
            text = String.format(getResources().getString(R.string.template_countdown_time), d, h, m, s);
        }
        countdownTime.setText(text);
        // Ticks continue only while state is 2 and time remains; at zero, or in state 3, the end
        // message replaces the title and the time is hidden.
        if (actState == 2 && remaining > 0) {
            countdownTitle.setText(getString(R.string.template_countdown));
            countdownTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick reschedules itself with 1,000 ms less, so the chain ends once
                    // remaining is no longer positive.
                    updateEndCountdown(remaining - 1000);
                }
            }, 1000);
        } else {
            countdownTitle.setText(getString(R.string.template_remind_activity_end));
            countdownTime.setVisibility(View.GONE);
        }
    }

    /**
     * 开始总倒计时
     */
    private void updateStartCountdown(final long remaining) {
        // When the start timer runs out, the state is flipped to 2 and the data re-requested, so
        // the next response switches to the activity layout.
        if (actState == 1 && remaining <= 0) {
            actState = 2;
            requestRankData();
        } else {
            int day = (int) (remaining / (1000 * 60 * 60 * 24));
            int hours = (int) (remaining % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
            int minutes = (int) (remaining % (1000 * 60 * 60) / (1000 * 60));
            int seconds = (int) (remaining % (1000 * 60) / 1000);
            String d = "" + day, h = "" + hours, m = "" + minutes, s = "" + seconds;
            String text;
            if (day == 0 && hours == 0) {
                text = String.format(getResources().getString(R.string.template_countdown_time_m), m, s);
            } else if (day == 0) {
                text = String.format(getResources().getString(R.string.template_countdown_time_h), h, m, s);
            } else {
                text = String.format(getResources().getString(R.string.template_countdown_time), d, h, m, s);
            }
            remindStartTime.setText(text);
            // Each tick posts the next tick 1000 ms lower. The chain ends when the branch above
            // fires, or at a tick that finds the screen destroyed.
            remindStartTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        updateStartCountdown(remaining - 1000);
                    }
                }
            }, 1000);
        }
    }

    private void updateRankLayout(String bgImg, final long remaining) {
        // A negative remaining time is clamped to 0, which shows the end message at once.
        updateEndCountdown(remaining <= 0 ? 0 : remaining);
        if (rankBean.getTopType() == 1) { // 1:观众排行榜,2:主播排行榜,其他:主播排行榜和观众排行榜
            // checkedId is set directly because check only notifies the listener when the checked
            // id changes.
            checkedId = R.id.rb_template_rank_user;
            rankRadioGroup.check(R.id.rb_template_rank_user);
            hostRadio.setVisibility(View.GONE);
            userRadio.setVisibility(View.VISIBLE);
        } else if (rankBean.getTopType() == 2) {
            checkedId = R.id.rb_template_rank_host;
            rankRadioGroup.check(R.id.rb_template_rank_host);
            hostRadio.setVisibility(View.VISIBLE);
            userRadio.setVisibility(View.GONE);
        } else {
            checkedId = R.id.rb_template_rank_host;
            rankRadioGroup.check(R.id.rb_template_rank_host);
            hostRadio.setVisibility(View.VISIBLE);
            userRadio.setVisibility(View.VISIBLE);
        }
    }

    private void applyColor(View v, String color, boolean text) {
        // Colors are normalized first; text mode changes only TextViews, background mode works on
        // any view.
        color = StringUtil.normalizeColor(color);
        if (text) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.parseColor(color));
            }
        } else {
            v.setBackgroundColor(Color.parseColor(color));
        }
    }

    private void selectRankTab(boolean host) {
        // The selected tab gets the select background and text colors, and the other tab gets the
        // unselect ones.
        if (host) {
            applyColor(hostRadio, commonConfig.getSelectListBgColor(), false);
            applyColor(userRadio, commonConfig.getUnSelectListBgColor(), false);
            applyColor(hostRadio, commonConfig.getSelectBtnTextColor(), true);
            applyColor(userRadio, commonConfig.getUnSelectBtnTextColor(), true);
        } else {
            applyColor(userRadio, commonConfig.getSelectListBgColor(), false);
            applyColor(hostRadio, commonConfig.getUnSelectListBgColor(), false);
            applyColor(userRadio, commonConfig.getSelectBtnTextColor(), true);
            applyColor(hostRadio, commonConfig.getUnSelectBtnTextColor(), true);
        }
    }

    private void showLoading() {
        // Loading hides the whole content area behind the shared progress dialog and refreshes the
        // chest animation on the parent frame.
        int contentH;
        if (actState == 1) {
            // 未开始
            contentH = getResources().getDimensionPixelOffset(R.dimen.template_no_activity_h);
        } else {
            contentH = getResources().getDimensionPixelOffset(R.dimen.template_activity_h);
        }
        CustomProgress.getInstance().createProgress(this);
        contentLayout.setVisibility(View.GONE);
        ChestAnimator.refresh(findViewById(R.id.fl_parent));
    }

    private void hideLoading() {
        // Restores the content and refreshes the chest animation, mirroring showLoading.
        CustomProgress.getInstance().closeProgress();
        contentLayout.setVisibility(View.VISIBLE);
        ChestAnimator.refresh(findViewById(R.id.fl_parent));
    }

    private void styleMoreButton() {
        // The rank area reuses the selected-list color, and the host tab is styled as selected to
        // match the default adapter.
        applyColor(rankLayout, commonConfig.getSelectListBgColor(), false);
        selectRankTab(true);
        applyColor(moreAboutButton, commonConfig.getActDetailBtnTextColor(), true);
        int corner = getResources().getDimensionPixelOffset(R.dimen.template_corner_radius);
        // RoundRectShape takes an x and y radius per corner, so eight equal values round all four
        // corners alike.
        float radius[] = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
        RoundRectShape rr = new RoundRectShape(radius, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(rr);
        bgDrawable.getPaint().setColor(Color.parseColor(StringUtil.normalizeColor(commonConfig.getActDetailBtnBgColor())));
        moreAboutButton.setBackgroundDrawable(bgDrawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up any view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_template_rank);
        if (getIntent() != null) {
            roomId = getIntent().getIntExtra("roomId", 0);
            activityId = getIntent().getStringExtra("activityId");
            host = (Host) getIntent().getSerializableExtra("host");
            actType = getIntent().getIntExtra("act_type", 0);
            actState = getIntent().getIntExtra("act_state", 0);
        }
        SharedPreferences configPref = PrefsCache.getActConfigTemplate(this);
        // Config is looked up by activity id; if it is missing or unparsable, onCreate returns
        // with the layout shown but no views bound and no request sent.
        commonConfig = JsonUtils.parseObject(configPref.getString(activityId, ""), ActivityCommonConfig.class);
        if (commonConfig == null) {
            return;
        }
        initViews();
        rankBgImg = commonConfig.getRankBgImg();
        // Tiers come from the config's own activity type, which can differ from the actType extra
        // used by the bottom bar.
        if (commonConfig.getActivityType() == 2) {
            // 解析禮物數量檔次
            JSONObject dict = JsonUtils.parseJsonObject(commonConfig.getAdvancedDic());
            if (dict != null && !dict.isEmpty()) {
                Set<String> keys = dict.keySet();
                thresholds = new int[keys.size()];
                int i = 0;
                for (String k : keys) {
                    // A key that fails to parse leaves its slot at 0, which sorts to the front.
                    try {
                        int key = Integer.parseInt(k);
                        thresholds[i] = key;
                    } catch (Exception e) {
                    }
                    i++;
                }
                // Ascending order makes the last element the largest tier and lets handleSuccess
                // stop at the first threshold above the total.
                Arrays.sort(thresholds);
                if (MyApplication.isRtl) {
                    // 从右到左时反向排列
                    for (i = thresholds.length - 1; i >= 0; i--) {
                        RankTier rankTier = new RankTier();
                        rankTier.threshold = thresholds[i];
                        // Reward text is read back by the parsed number's string form.
                        rankTier.rewardText = dict.getString("" + rankTier.threshold);
                        rankTiers.add(rankTier);
                    }
                } else {
                    for (i = 0; i < thresholds.length; i++) {
                        RankTier rankTier = new RankTier();
                        rankTier.threshold = thresholds[i];
                        rankTier.rewardText = dict.getString("" + rankTier.threshold);
                        rankTiers.add(rankTier);
                    }
                }

                // Sets the divisor used for progressPercent; without a dictionary it keeps its
                // default of 100.
                maxThreshold = thresholds[thresholds.length - 1];
                Logger.debug("", "" + thresholds[0]);
            }
        }
        // Requested after tiers are built, so the response can compute the next threshold and the
        // percent from them.
        requestRankData();
        styleMoreButton();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // The dialog window is stretched to the full display width and height.
        windowParams.width = windowManager.getDefaultDisplay().getWidth();// 获得屏幕宽度
        windowParams.height = windowManager.getDefaultDisplay().getHeight();// 获得屏幕高度
        getWindow().setAttributes(windowParams);
    }
}
