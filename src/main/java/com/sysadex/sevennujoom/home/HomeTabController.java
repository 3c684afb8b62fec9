package com.sysadex.sevennujoom.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.reddot.MonthCardRedDot;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.SignalEvent;
import com.sysadex.sevennujoom.home.live.fragment.LiveFragment;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tabs of the home (0 live, 1 audio, 2 discover, 3 mine) and their red dots:
 * <ul>
 * <li>live: a followed host went live (cleared when the live tab is chosen)</li>
 * <li>audio: the union chat has new lines (cleared once the guild chat room was opened, which sets
 * RefreshState.state to 0)</li>
 * <li>mine: the union has news (applications, bonus) or the month card waits for its sign-in
 * (cleared when the union page was opened, RefreshState.unionRedDotState 1, and the month card was
 * seen)</li>
 * </ul>
 * It tells the live page whether it shows, and the pages with a top bar when news came
 * (HomeMessageHandler.NEWS).
 */
public class HomeTabController implements ChatEventListener {

    public static final int TAB_LIVE = 0;
    public static final int TAB_AUDIO = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_MINE = 3;

    private final MainActivity2 activity;
    private final LiveFragment liveFragment;
    private final List<Fragment> pages = new ArrayList<>();
    private final View liveDot;
    private final View audioDot;
    private final View mineDot;
    private int currentTab = TAB_LIVE;

    public HomeTabController(MainActivity2 activity, LiveFragment liveFragment) {
        this.activity = activity;
        this.liveFragment = liveFragment;
        liveDot = addDot(R.id.fl_home_tab_live);
        audioDot = addDot(R.id.fl_home_tab_audio);
        mineDot = addDot(R.id.fl_home_tab_mine);
    }

    /**
     * Adds an 8dp red circle at the tab's top end, hidden at first. A missing tab still gets a
     * detached dot, so the setters never see null.
     */
    private View addDot(int tabId) {
        FrameLayout tab = (FrameLayout) activity.findViewById(tabId);
        View dot = new View(activity);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        dot.setBackground(circle);
        int size = DensityUtil.dpToPx(8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.topMargin = DensityUtil.dpToPx(4);
        params.setMarginEnd(DensityUtil.dpToPx(16));
        dot.setVisibility(View.GONE);
        if (tab != null) {
            tab.addView(dot, params);
        }
        return dot;
    }

    /**
     * A page added to the home; pages with a top bar are told of news.
     */
    public void register(Fragment page) {
        // A page registered twice is still told of news only once.
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
        RefreshState.liveSelected = tab == TAB_LIVE;
        if (liveFragment != null) {
            // The live page also stays visible on another tab while RefreshState.liveActive is
            // set.
            liveFragment.setLiveVisible(tab == TAB_LIVE || RefreshState.liveActive);
        }
    }

    public void onLiveTabSelected() {
        RefreshState.followLiveUpdated = false;
        setLiveRedDot(false);
    }

    public void onAudioTabSelected() {
        showDots();
    }

    public void onDiscoverTabSelected() {
        showDots();
    }

    public void onMineTabSelected() {
        showDots();
    }

    /**
     * The home came to the front again: the dots follow what the opened screens cleared.
     */
    public void onStart() {
        showDots();
    }

    public void setLiveRedDot(boolean visible) {
        // The tab is checked at call time; a later tab change does not show or hide the dot by
        // itself.
        liveDot.setVisibility(visible && currentTab != TAB_LIVE ? View.VISIBLE : View.GONE);
    }

    public void setChatRedDot(boolean visible) {
        if (visible) {
            // 3 means a dot is due. state 3 marks the guild chat as unread until opening the room
            // sets it to 0.
            RefreshState.chatRedDotState = 3;
            RefreshState.state = 3;
        } else {
            RefreshState.chatRedDotState = 0;
        }
        showDots();
    }

    public void setUnionRedDot(boolean visible) {
        if (visible) {
            RefreshState.unionRedDotState = 3;
        } else if (RefreshState.unionRedDotState == 3) {
            RefreshState.unionRedDotState = 0;
        }
        showDots();
    }

    private void showDots() {
        // The guild chat room was opened after the dot came, so the dot is dropped.
        if (RefreshState.chatRedDotState == 3 && RefreshState.state == 0) {
            RefreshState.chatRedDotState = 0;
        }
        audioDot.setVisibility(RefreshState.chatRedDotState == 3 ? View.VISIBLE : View.GONE);
        // The mine dot also shows while the month card waits for its sign-in.
        boolean mine = RefreshState.unionRedDotState == 3 || MonthCardRedDot.getInstance().isShow();
        mineDot.setVisibility(mine ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == UnionEvents.UNION_REFRESH) {
            showDots();
        } else if (event.getType() == HomeMessageHandler.NEWS && event instanceof SignalEvent) {
            // 1 marks news to the user and 2 system news; every page with a top bar gets both
            // flags.
            int kind = ((SignalEvent) event).getValue();
            for (Fragment page : pages) {
                if (page instanceof TopBarListener) {
                    ((TopBarListener) page).updateRedDot(true, kind == 2, kind == 1);
                }
            }
        }
    }
}
