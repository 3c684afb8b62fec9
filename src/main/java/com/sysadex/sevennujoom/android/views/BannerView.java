/*
 * loadData sends the banner request with this object as its listener, and onLoadSuccess passes a
 * non-empty campaign list to show. Each call to show builds fresh views, replaces those held in
 * the fields, and hands the new root to the listener. The autoScroll runnable runs on a
 * main-thread handler. It is started by show, restarted when the root is attached to a window, and
 * removed on detach. The touching flag, set by the pager's touch listener, pauses advancing while
 * a finger is down.
 */
package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.android.adapter.BannerPageFactory;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.models.Compaign;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.CampaignListHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaign banner at the head of a home tab: the campaigns as a looping carousel (one third
 * of the screen width high) with page dots, moving on by itself every five seconds. loadData asks
 * for the campaigns; once they arrive the banner view is handed to the addBannerListener. The
 * campaign list is the same for every tab.
 */
public class BannerView implements LoadListener {

    public interface addBannerListener {
        void addBanner(View v);
    }

    private static final long INTERVAL_MILLIS = 5000L;

    private final Activity activity;
    private final addBannerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout rootView;
    private ViewPager viewPager;
    private XCircleIndicator indicator;
    private int pageCount;
    private boolean touching;

    /**
     * Stops rescheduling itself once the activity is finishing or the pager is off the window; a
     * later attach starts it again. While the user is touching, or when there is a single page, it
     * keeps ticking without moving.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || activity.isFinishing() || !viewPager.isAttachedToWindow()) {
                return;
            }
            if (!touching && pageCount > 1) {
                // Advancing from the last real page lands on the trailing copy, which the idle
                // handler below swaps for page 1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    /**
     * @param tabId the home tab showing the banner; all tabs get the same campaigns
     */
    public BannerView(Activity activity, int tabId, addBannerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Asks for the campaigns; the banner is (re)built when they arrive. */
    public void loadData() {
        // The response comes back through the LoadListener methods of this object.
        HttpRequestUtil.load(RequestFactory.getBanners(activity), this);
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        // Once the activity is finishing, the response is not handled.
        return !activity.isFinishing();
    }

    @Override
    public void onLoad(HttpRequest request) {
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int code, String result) {
        // Only code 0 with a campaign list result goes on; any other result leaves the current
        // banner in place.
        if (code != 0 || !(request.getResult() instanceof CampaignListHandler)) {
            return;
        }
        List<Compaign> campaigns = ((CampaignListHandler) request.getResult()).getCampaigns();
        // With no campaigns nothing is built and the listener is not called.
        if (campaigns == null || campaigns.isEmpty()) {
            return;
        }
        show(campaigns);
    }

    @Override
    public void onLoadFailed(HttpRequest request, int errorCode, String result) {
    }

    private void show(List<Compaign> campaigns) {
        final int realCount = campaigns.size();
        // Looping: the last campaign is copied in front and the first one after the end, so A,B,C
        // becomes C,A,B,C,A; settling on a copy jumps to the real page without animation.
        List<Compaign> pages = new ArrayList<Compaign>(campaigns);
        // A single campaign gets no copies, so pageCount is 1 and the banner neither loops nor
        // scrolls by itself.
        if (realCount > 1) {
            pages.add(0, campaigns.get(realCount - 1));
            pages.add(campaigns.get(0));
        }
        pageCount = pages.size();

        // Drops a tick pending from an earlier build before the views are replaced.
        handler.removeCallbacks(autoScroll);
        rootView = new RelativeLayout(activity);
        int width = DensityUtils.getScreenWidth(activity);
        viewPager = new ViewPager(activity);
        // The pager needs an id for the dots' ALIGN_BOTTOM rule to point at.
        viewPager.setId(View.generateViewId());
        // The height is a third of the width, so a 1080 px wide screen gives a 360 px tall banner.
        rootView.addView(viewPager, new RelativeLayout.LayoutParams(width, width / 3));
        indicator = new XCircleIndicator(activity);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(activity, 16));
        dotParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.addView(indicator, dotParams);
        if (realCount > 1) {
            // There is one dot per real campaign, not per page with copies.
            indicator.initData(realCount, 0, false);
            indicator.setCurrentPage(0);
        } else {
            indicator.setVisibility(View.GONE);
        }

        viewPager.setAdapter(BannerPageFactory.createBannerPager(activity, pages));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Real pages 1..realCount map to dots 0..realCount-1. The copies at 0 and
                // realCount+1 leave the dot alone until the jump to the real page selects it.
                if (realCount > 1 && position > 0 && position <= realCount) {
                    indicator.setCurrentPage(position - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && realCount > 1) {
                    int position = viewPager.getCurrentItem();
                    // With C,A,B,C,A (realCount 3), settling on 0 jumps to 3, and settling on 4
                    // jumps to 1.
                    if (position == 0) {
                        viewPager.setCurrentItem(realCount, false);
                    } else if (position > realCount) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Down and move set touching, and up or cancel clear it. Returning false lets the
                // pager still handle the swipe.
                touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
                return false;
            }
        });
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps only one loop running when the view is attached again; the
                // first tick waits a full interval.
                if (v == rootView && realCount > 1) {
                    handler.removeCallbacks(autoScroll);
                    handler.postDelayed(autoScroll, INTERVAL_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (v == rootView) {
                    handler.removeCallbacks(autoScroll);
                }
            }
        });
        if (realCount > 1) {
            // Starts on the first real campaign without animation, skipping the leading copy.
            viewPager.setCurrentItem(1, false);
            handler.postDelayed(autoScroll, INTERVAL_MILLIS);
        }
        if (listener != null) {
            // The listener gets a new root on every build and is the one that puts it into a
            // layout.
            listener.addBanner(rootView);
        }
    }
}
