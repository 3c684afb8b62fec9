package com.sysadex.sevennujoom.home.message;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppUtils;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.TrackUtils;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;
import com.sysadex.sevennujoom.android.usercenter.data.UserStatus;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.home.message.adapter.MessagePagerAdapter;
import com.sysadex.sevennujoom.home.message.event.TabReadEvent;
import com.sysadex.sevennujoom.huanxin.ChatActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 消息中心界面
 */

public class MessageCenterActivity extends BaseEventActivity implements ChatEventListener {

    private static final String EXTRA_YOU = "extra_you";
    private static final String EXTRA_SYSTEM = "extra_system";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MessagePagerAdapter pagerAdapter;

    private EventSender chatHandler;
    private MessagePresenter presenter;
    private BackPressHandler backPressHandler;

    /**
     * Badge flags per tab: index 0 is the system tab, index 1 is the "you" tab.
     */
    private boolean[] tabBadgeShown = {false, false};
    private View vipDot;
    /**
     * Until tab 1 has been selected once, each page selection is passed to the adapter even
     * without a badge.
     */
    private boolean firstTabPending = true;

    /**
     * 启动消息中心
     */
    public static void start(Context context, boolean showYou, boolean showSystem) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra(EXTRA_YOU, showYou);
        intent.putExtra(EXTRA_SYSTEM, showSystem);
        context.startActivity(intent);
    }

    /**
     * 根据未读消息数启动消息中心
     */
    public static void startWithDefaults(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        // A tab is flagged as having unread messages when its stored count is non-zero.
        intent.putExtra(EXTRA_YOU, UserStatus.youMsgCount != 0);
        intent.putExtra(EXTRA_SYSTEM, UserStatus.systemMsgCount != 0);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);

        chatHandler = new EventSender(handler);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_msg_center, null);
        setContentView(root);

        tabLayout = (TabLayout) findViewById(R.id.tab_msg_center);
        viewPager = (ViewPager) findViewById(R.id.pager_msg_center);
        vipDot = findViewById(R.id.v_msg_dot);

        pagerAdapter = new MessagePagerAdapter(chatHandler, this);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Custom tab views must exist before updateTabBadge runs, since it reads them through
        // getCustomView.
        setupTabs();

        presenter = new MessagePresenter(chatHandler);
        backPressHandler = new BackPressHandler(chatHandler, root);
        addListeners(pagerAdapter, presenter, backPressHandler, this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // do nothing
            }

            @Override
            public void onPageSelected(int i) {
                // The adapter is told about a selection only for a badged tab or while the first
                // visit is pending, so tabs without news are not reloaded each time.
                if (tabBadgeShown[i] || firstTabPending) {
                    if (i == 1) {
                        firstTabPending = false;
                    }
                    pagerAdapter.notifyPageSelected(i);
                }
                trackTabSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // do nothing
            }
        });

        if (getIntent() != null) {
            // Both extras default to false, so a plain intent shows no badges.
            tabBadgeShown[1] = getIntent().getBooleanExtra(EXTRA_YOU, false);
            updateTabBadge(1);

            tabBadgeShown[0] = getIntent().getBooleanExtra(EXTRA_SYSTEM, false);
            updateTabBadge(0);
        }

        // Page 0 is selected at start without a page-change callback, so the adapter is notified
        // directly.
        pagerAdapter.notifyPageSelected(0);

        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
                TrackUtils.trackBackClick();
            }
        });

        if (MyApplication.isVip()) {
            findViewById(R.id.fl_vip).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the VIP entry sets the VIP flag and clears the stored unread flag
                    // that drives vipDot, then opens the VIP service chat.
                    AppUtils.setVipFlag(true);
                    PrefsUtil.putBoolean("action_user_receive_customer", false);
                    startActivity(new Intent(MessageCenterActivity.this, ChatActivity.class));
                }
            });
        } else {
            findViewById(R.id.fl_vip).setVisibility(View.VISIBLE);
        }
    }

    private void trackTabSelected(int i) {
        switch (i) {
            case 0:
                TrackUtils.trackSystemTab();
                break;
            case 1:
                TrackUtils.trackYouTab();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshVipDot();
    }

    void refreshVipDot() {
        // The dot follows a stored flag and is refreshed on resume and when the matching broadcast
        // arrives.
        if (PrefsUtil.getBoolean("action_user_receive_customer", false)) {
            vipDot.setVisibility(View.VISIBLE);
        } else {
            vipDot.setVisibility(View.GONE);
        }
    }

    void setupTabs() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.tab_with_badge, null);

            TextView tabTitle = (TextView) view.findViewById(R.id.text_tab);
            tabTitle.setText(pagerAdapter.getPageTitle(i));

            TextView badgeText = (TextView) view.findViewById(R.id.text_tab_badge);

            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    void updateTabBadge(int tabIndex) {
        View customView = tabLayout.getTabAt(tabIndex).getCustomView();
        if (customView != null) {
            TextView badgeText = ((TextView) customView.findViewById(R.id.text_tab_badge));
            if (badgeText != null) {
                if (tabBadgeShown[tabIndex]) {
                    badgeText.setVisibility(View.VISIBLE);
                } else {
                    badgeText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected boolean needTranslucenStatus() {
        return false;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getCode()) {
            // A tab-read event clears that tab's badge and resets its shared unread count; only
            // indexes 0 and 1 are valid for the badge array.
            case 3113: {
                int tabIndex = ((TabReadEvent) event).tabIndex;
                tabBadgeShown[tabIndex] = false;
                updateTabBadge(tabIndex);
                switch (tabIndex) {
                    case 0:
                        UserStatus.systemMsgCount = 0;
                        break;
                    case 1:
                        UserStatus.youMsgCount = 0;
                        break;
                }
                break;
            }
        }
    }

    @Override
    protected void addBroadCastAction(IntentFilter f) {
        f.addAction("rec_new_you_msg");
        f.addAction("system_news_message");
        f.addAction("action_user_receive_customer");
        super.addBroadCastAction(f);
    }

    @Override
    public void onBackPressed() {
        // The handler gets the first chance at Back; the default behaviour runs only if it does
        // not consume it.
        if (backPressHandler == null || !backPressHandler.consumeBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void reciveBroadCast(Intent intent) {
        super.reciveBroadCast(intent);
        // A new-message broadcast turns on the matching tab badge; the badge is cleared only by a
        // tab-read event.
        if ("system_news_message".equals(intent.getAction())) {
            tabBadgeShown[0] = true;
            updateTabBadge(0);
        } else if ("rec_new_you_msg".equals(intent.getAction())) {
            tabBadgeShown[1] = true;
            updateTabBadge(1);
        } else if ("action_user_receive_customer".equals(intent.getAction())) {
            refreshVipDot();
        }
    }
}
