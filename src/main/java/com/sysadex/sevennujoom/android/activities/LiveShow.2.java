package com.sysadex.sevennujoom.android.activities;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.adapter2.RoomAdminAdapter;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.jsonbean.EndLiveBean;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.navigation.ChestAnimator;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.repository.FollowRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

import org.apache.http.Header;

public class LiveShow extends BaseActivity implements LiveChatAdapter.ChatListener, HostCardDialog.HostCardListener,
        GPLogEventListenr, IFlyMediaCallback, GiftPackService.Callback, PrivateChatService.Listener,
        GiftAnim.OnDismissListener, PrivateChatView.PrivateChatCallBack, ScrollToNextLayout.OnScrollActionListener {

    public static String currentRoomId = "0";

    public View hostLayout;

    View rootView;

    private TextView onlineCountText;

    private ImageView giftIconView;

    private View tipView;

    private EditText messageInput;

    int selectedIndex;

    private View bottomBar;

    private View arrowView;

    ExpressionPage expressionPage;

    private ImageView countDownImage;

    private LinearLayout vipBarLayout;

    private TextView vipTextView;

    private ProgressBar startProgress;

    private View endBroadcastView;

    private View endLiveLayout;

    private FrameLayout countDownLayout;

    private LinearLayout rankLayout;

    private LinearLayout hostInfoLayout;

    private ImageView geoIcon;

    private TextView geoText;

    private ProgressBar geoProgress;

    private String lastCity;

    private TextView announceTextView;

    private TextView announceCountView;

    private View giftArrowPanel;

    private View bubbleView;

    private TextView bubbleTextView;

    private View hostLeaveView;

    private SimpleDraweeView avatarView;

    private GiftBoxManager giftManager;

    private HostNavigator hostManager;

    View contentView;

    private ProgressBar followProgress;

    private LinearLayout emotionBarLayout;

    private TextView hostNameView;

    private TextView hostLevelView;

    private TextView fansCountView;

    private TextView followCountView;

    private TextView coinCountView;

    private TextView ticketCountView;

    private TextView rankCountView;

    private TextView timeCountView;

    private TextView durationView;

    SimpleDraweeView avatarImage;

    TextView statusText;

    MyCircleProgress circleProgress;

    EditText giftNumInput;

    PagerSlidingTabStrip tabStrip;

    View followView2;

    RadioGroup radioGroupLiveGift;

    View giftNumLayout;

    LiveStreamService liveService;

    GiftPackService giftPackService;

    RoomAdminAdapter userListAdapter;

    View chatEntryView;

    private boolean isAutoPlay = true;

    public boolean isFirstEnter = true;

    boolean isPending;

    long lastBeatTime;

    boolean isAnimPlaying;

    int currentTab;

    private void initGiftPanel() {
        bottomBar = findViewById(R.id.ll_gift_parent);
        hostLayout = findViewById(R.id.vw_live_gift_empty);

        View buyDiamondsLayout = findViewById(R.id.btn_live_show_gift_buy);

        View sendGiftLayout = findViewById(R.id.ll_live_show_gift_input_num);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pager_slide_gift);
        giftManager = new GiftBoxManager(this, bottomBar, buyDiamondsLayout, sendGiftLayout, tabStrip,
                findViewById(R.id.tv_user_diamond));

        buyDiamondsLayout.setOnClickListener(this);

        findViewById(R.id.rl_live_show_gift_bottom).setOnClickListener(this);

        findViewById(R.id.ll_live_recharge).setOnClickListener(this);

        findViewById(R.id.btn_live_gift_send).setOnClickListener(this);

        findViewById(R.id.fl_gift_arrow_parent).setOnClickListener(this);

        findViewById(R.id.ll_resend_gift).setOnClickListener(this);

        giftNumInput = (EditText)this.bottomBar.findViewById(R.id.edit_gift_num_input);
        giftNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus clears the field so the user types a fresh count instead of
                // appending to the preset one.
                if (hasFocus) {
                    giftNumInput.setText("");
                }
            }
        });

        ViewPager pager = (ViewPager)findViewById(R.id.pager_live_gift);

        followView2 = findViewById(R.id.ll_live_gift_parent);
        // Below API 19 the gift window is pinned to the bottom with a margin equal to the
        // navigation bar height so the bar does not cover it.
        if (Build.VERSION.SDK_INT < 19) {
            // give margin of navigation bar
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(findViewById(R.id.fl_gift_window_parent).getLayoutParams());
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, 0, ChestAnimator.getNavBarHeight(this));
            findViewById(R.id.fl_gift_window_parent).setLayoutParams(layoutParams);
        }
        // The pager is bound to the manager before the tab strip is attached to it, and the strip
        // is handed to the manager last.
        giftManager.bindPager(pager);
        tabStrip.setViewPager(pager);
        giftManager.bindTabStrip(tabStrip);

        giftArrowPanel = findViewById(R.id.ll_resend_gift);
        avatarView = (SimpleDraweeView)findViewById(R.id.iv_gift_resend);
        bubbleTextView = (TextView)findViewById(R.id.tv_gift_resend_price);
        hostLeaveView = findViewById(R.id.iv_gift_resend_coin);
        arrowView = findViewById(R.id.v_gift_arrow);

        giftNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A typed "0" is cleared at once, so the count field holds either nothing or a
                // number that does not read as zero.
                if (editable.toString().trim().equals("0")) {
                    giftNumInput.setText("");
                }
            }
        });

        giftNumLayout = findViewById(R.id.ll_gift_lvie_num);
        radioGroupLiveGift = (RadioGroup)findViewById(R.id.radio_group_live_gift);
        radioGroupLiveGift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Preset counts apply only while the selector is visible, so a check change made
                // while it is hidden does not overwrite the typed count.
                if (radioGroup.getVisibility() == View.VISIBLE) {
                    switch (checkedId) {
                        case R.id.radio_num_1:
                            AnalyticsTracker.recordClick("live", "chooseNum 1");
                            giftNumInput.setText("1");
                            break;
                        // The ids end in 7, 77, 177 and 777, but the counts set here are 1, 10,
                        // 100, 500 and 777; the count written is what is sent.
                        case R.id.radio_num_7:
                            AnalyticsTracker.recordClick("live", "chooseNum 10");
                            giftNumInput.setText("10");
                            break;
                        case R.id.radio_num_77:
                            AnalyticsTracker.recordClick("live", "chooseNum 100");
                            giftNumInput.setText("100");
                            break;
                        case R.id.radio_num_177:
                            AnalyticsTracker.recordClick("live", "chooseNum 500");
                            giftNumInput.setText("500");
                            break;
                        case R.id.radio_num_777:
                            AnalyticsTracker.recordClick("live", "chooseNum 777");
                            giftNumInput.setText("777");
                            break;
                    }
                }

            }
        });
        // Every preset button also closes the selector when tapped, in addition to the check
        // change above.
        for (int i = 0; i < radioGroupLiveGift.getChildCount(); i++) {
            radioGroupLiveGift.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideGiftNumSelector();
                }
            });
        }
        giftManager.setGuideView(hostLayout);
    }

    private void setRankView(int type, int index, int per, int glate, String url, String pageUrl) {
        // Reset every part to its default first so a view left over from an earlier index or type
        // is never carried into this one.
        contentView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        circleProgress.setVisibility(View.GONE);

        // Index 0 hides the whole content view; 1 shows only the avatar; 2 and 3 add the rank text
        // and, by type, a progress ring. Any other index keeps the content view visible with text
        // and ring hidden, as reset above.
        switch (index) {
            case 0:
                contentView.setVisibility(View.GONE);
                break;
            case 1:
                FrescoHelper.displayImage(avatarImage, AppConstants.resourceAddress + url, 0);
                break;
            case 2:
            case 3:
                statusText.setVisibility(View.VISIBLE);
                FrescoHelper.displayImage(avatarImage, AppConstants.resourceAddress + url, 0);
                // A glate of 0 or anything above 100 shows as "100+"; 1 to 100 show as the number
                // itself, e.g. 42 becomes "42".
                String newGlate = (glate == 0 || glate > 100) ? "100+" : "" + glate;
                String finalStr = String.format(getResources().getString(R.string.template_top), newGlate);
                statusText.setText(finalStr);

                // Type 1 keeps the rank text; type 2 also shows the circle progress filled to per.
                // Other types leave the ring hidden.
                switch (type) {
                    case 1:
                        statusText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        circleProgress.setVisibility(View.VISIBLE);
                        circleProgress.setProgress(per);
                        break;
                }
                break;
        }
    }

    private void attachShareImage(Intent shareIntent) {
        final String url = AppConstants.resourceAddress + this.hostManager.getCurrentHost().getPic();
        // The share image is attached only when the host picture is already in the image cache and
        // inserting it into the media store returns a URI; otherwise the intent is sent without a
        // stream.
        Bitmap img = FrescoHelper.getCachedBitmap(url);
        if (img != null) {
            String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), img, null, null);
            if (imageUrl != null) {
                Uri uri = Uri.parse(imageUrl);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
    }

    private void rotateView(View rotateView) {
        // Flips the view half a turn about its Y axis over 300 ms, then destroys the live service
        // right away without waiting for the animation to end.
        ObjectAnimator oa = ObjectAnimator.ofFloat(rotateView, View.ROTATION_Y, 0.0F, 180.0F);
        oa.setDuration(300L);
        oa.start();
        liveService.destroy();
    }

    private void showEndLiveInfo(EndLiveBean bean, boolean isShowToday) {
        countDownLayout.setVisibility(View.GONE);
        endLiveLayout.setVisibility(View.VISIBLE);

        if (isShowToday) {
            // When the bean reports a zero-cross flag of 1, the live session spans midnight, so a
            // second link to yesterday's report is shown and made clickable.
            if (bean != null && bean.getDataInfo().getZeroCrossFlag() == 1) {
                // 昨日结算报表
                announceCountView.setVisibility(View.VISIBLE);
                announceTextView.setText(getString(R.string.end_live_account_this_time));
                announceCountView.setText(getString(R.string.end_live_yesterday_account));
                isAutoPlay = true;
                announceCountView.setOnClickListener(this);

            } else {
                announceTextView.setText(getString(R.string.end_live_account_this_time));
                announceCountView.setVisibility(View.GONE);
            }

        } else {
            // 昨天结算报表
            announceCountView.setVisibility(View.VISIBLE);
            announceTextView.setText(getString(R.string.end_live_yesterday_account));
            announceCountView.setText(getString(R.string.end_live_today_account));
        }

        if (bean != null) {

            hostNameView.setText("" + bean.getDataInfo().getAudienceNum());
            hostLevelView.setText("" + bean.getDataInfo().getNewFansNum());
            int todayLiveTime = bean.getDataInfo().getOnlineTime();
            timeCountView.setText(String.format(getString(R.string.end_live_today_live_time),
                    toMinutes(todayLiveTime), getSecondsPart(todayLiveTime)));
            int starNum = bean.getDataInfo().getStarNum();
            // Negative star counts are shown as 0.
            starNum = starNum <= 0 ? 0 : starNum;
            coinCountView.setText("" + starNum);
            fansCountView.setText("" + bean.getDataInfo().getDiamond());
            followCountView.setText("" + bean.getDataInfo().getGiftBalance());
            int rankNum = bean.getDataInfo().getMStarNum();
            rankNum = rankNum <= 0 ? 0 : rankNum;
            rankCountView.setText("" + rankNum);
            ticketCountView.setText("" + bean.getDataInfo().getMGiftBalance());
            int liveTime = bean.getDataInfo().getMOnlineTime();
            durationView.setText(String.format(getString(R.string.end_live_this_month_live_time), toMinutes(liveTime),
                    getSecondsPart(liveTime)));

        } else {
            // With no data only the two time lines are filled, both as 0 minutes and 0 seconds;
            // the other counters keep whatever text they held.
            timeCountView.setText(String.format(getString(R.string.end_live_today_live_time), 0, 0));
            durationView.setText(String.format(getString(R.string.end_live_this_month_live_time), 0, 0));
        }
    }

    /**
     * 礼物赠送
     */
    private void sendGiftCount(GiftV3 gift, int giftCount) {

        // The gift is sent only when the bag holds at least giftCount of it; e.g. with 5 in the
        // bag a count of 7 shows the not-enough toast and sends nothing.
        if (gift.packageNum < giftCount) {
            showToast(getString(R.string.bag_num_not_enough));

        } else {
            int roomId = hostManager.getCurrentHost().getRoomId();
            int userId = hostManager.getCurrentHost().getUserId();
            // The selected gift id is recorded before the request so the send result can be
            // matched to this gift.
            giftManager.selectedGid = gift.getGid();
            loadData(RequestFactory.sendSpecialGift(this, userId, "" + gift.getGid(), giftCount, roomId));
        }
    }


    private void showPushDialog() {
        final AlertDialog.Builder builder = DialogHelper.createAlertBuilder(LiveShow.this);
        builder.setMessage(getString(R.string.push_dialog_message));
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The answer to the push dialog picks the follow mode: "no" sends 1 and "yes"
                // sends 0 as the tab value.
                currentTab = 1;
                followHost();
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentTab = 0;
                followHost();
            }
        });
        builder.show();

    }

    private void followHost() {
        followProgress.setVisibility(View.VISIBLE);

        // The emotion bar may not be bound yet, so it is checked before hiding; the success path
        // below shows it without that check.
        if (emotionBarLayout != null) {
            emotionBarLayout.setVisibility(View.GONE);
        }

        FollowRepository.getInstance().follow(this, hostManager.getCurrentHost(), String.valueOf(currentTab), "0",
                new FollowRepository.FollowCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the current host is marked as followed locally and other
                        // screens are told through a local broadcast before the progress hides.
                        LiveShow.this.hostManager.getCurrentHost().setFavorite(true);
                        Intent intent = new Intent("action_followed_success_from_live_room");
                        LocalBroadcastManager.getInstance(LiveShow.this).sendBroadcast(intent);

                        followProgress.setVisibility(View.GONE);
                        emotionBarLayout.setVisibility(View.VISIBLE);

                        playHookAnimation();
                    }

                    @Override
                    public void onFail(String status) {
                        Toast.makeText(LiveShow.this, LiveShow.this.getString(R.string.niguanzhulshibia), Toast.LENGTH_LONG)
                                .show();
                        if (emotionBarLayout != null) {
                            emotionBarLayout.setVisibility(View.VISIBLE);
                        }
                        followProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void openGiftBox() {
        AnalyticsTracker.recordClick("live", "giftBox");
        giftManager.setBalanceShown(true);
        // The arrow is reset to no rotation whenever the box opens.
        ViewCompat.setRotation(arrowView, 0.0F);
        bubbleView.setVisibility(View.VISIBLE);
    }

    private void initStartLiveViews() {
        findViewById(R.id.iv_start_live_close).setOnClickListener(this);

        messageInput = (EditText)findViewById(R.id.et_start_live_content);
        final TextView wordCountText = (TextView)findViewById(R.id.tv_words_number);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cityStr = messageInput.getText().toString();

                // A lone space is cleared rather than counted; clearing fires this watcher again
                // with an empty string, which then takes the empty branch.
                if (" ".equals(cityStr)) {
                    messageInput.setText("");
                } else {
                    // Empty text dims the start button with the half-tone background and colour;
                    // any accepted text from 1 to 70 characters shows it in full.
                    if (cityStr.length() == 0) {
                        vipBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_half_btn));
                        vipTextView.setTextColor(getResources().getColor(R.color.white_half));
                        // This check sits inside the zero-length branch, so it can never be true
                        // and the text is never cleared here.
                        if (cityStr.length() > 0) {
                            messageInput.setText("");
                        }
                        wordCountText.setText(String.valueOf(cityStr.length()));
                        lastCity = cityStr;
                    } else if (cityStr.length() > 70) {
                        // over the limit: restore the last accepted text
                        vipBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_btn));
                        vipTextView.setTextColor(getResources().getColor(R.color.white_real));
                        messageInput.setText(lastCity);
                    } else {
                        vipBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_btn));
                        vipTextView.setTextColor(getResources().getColor(R.color.white_real));
                        wordCountText.setText(String.valueOf(cityStr.length()));
                        lastCity = cityStr;
                    }

                }
            }
        });

        // vipBarLayout and vipTextView are assigned here, after the watcher is added; the watcher
        // reads them only when text changes later, so the order holds as long as no text is set
        // before this line.
        vipBarLayout = (LinearLayout)findViewById(R.id.ll_start_live);
        vipBarLayout.setOnClickListener(this);
        vipTextView = (TextView)findViewById(R.id.tv_start_live);
        startProgress = (ProgressBar)findViewById(R.id.pb_start_live_loading);

        endBroadcastView = findViewById(R.id.fl_start_live_parent);
        endBroadcastView.setOnClickListener(this);

        rankLayout = (LinearLayout)findViewById(R.id.ll_start_live_share);
        rankLayout.setOnClickListener(this);

        hostInfoLayout = (LinearLayout)findViewById(R.id.ll_start_live_geo);
        hostInfoLayout.setOnClickListener(this);

        geoIcon = (ImageView)findViewById(R.id.iv_start_live_geo);
        geoText = (TextView)findViewById(R.id.tv_start_live_geo);
        geoProgress = (ProgressBar)findViewById(R.id.pb_start_live_geo_loading);

        endBroadcastView.setVisibility(View.VISIBLE);
        // countDownLayout must already be bound before this method runs, since it is not looked up
        // here.
        countDownLayout.setVisibility(View.GONE);
        countDownImage = (ImageView)findViewById(R.id.iv_start_count_down);
        requestCoarseLocation();

    }

    /**
     * Loads the host's stop-live history and handles each returned entry.
     */
    private void loadStopLiveHistory() {
        HttpRequest request = RequestFactory.uploadHeadPic(this, MyApplication.getCurrentUser().getHostRoomId());
        request.setCallback(new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject json = JsonUtils.parseJsonObject(responseString);
                Logger.info("obtainHostStopLiveHistoryRequest", "onSuccess:" + responseString);
                // Entries are handled only for a parsed reply whose code is 0; each entry in
                // dataInfo opens its own deduction dialog, so several entries give several
                // dialogs.
                if (json != null && JsonUtils.getIntOrZero(json, "code") == 0) {
                    JSONArray array = json.getJSONArray("dataInfo");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        showDeductionDialog(jo);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure is only logged; nothing is shown to the user.
                Logger.info("obtainHostStopLiveHistoryRequest", "onFailure:" + responseString);
            }
        });
        HttpRequestUtil.load(request);
    }

}
