/*
 * Turns campaign records into one full-size image view each and wraps them in a BannerPagerAdapter
 * for a ViewPager. Each view loads its picture from the resource address and sends a local
 * broadcast once the picture is shown. It also sets the static touch flag on HostsListFragment. On
 * click it opens the campaign URL in an external browser or in HelpActivity, then sends a
 * user-action report. createBannerPager builds the views in list order.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.activities.HelpActivity;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.HostsListFragment;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.Compaign;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class BannerPageFactory {
    private static final String TAG = BannerPageFactory.class.getName();

    private static View createBannerView(final Context context, final Compaign compaign) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        Logger.d(TAG, "pic---------" + AppConstants.resourceAddress + compaign.getPic());
        // The callback fires once per loaded banner, so N banners can send N broadcasts.
        FrescoHelper.displayImageWithCallback(imageView, AppConstants.resourceAddress + compaign.getPic(), 0, new FrescoHelper.ImageCallback() {
            @Override
            public void onComplete() {
                Logger.d(TAG, "DisplayNetIamgeCallBack---------");
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.sysadex.sevennujoom.compaign.success"));
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener below still runs;
        // only ACTION_DOWN sets the flag, and nothing here clears it.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    HostsListFragment.isTouching = true;
                }
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.recordClick("main", "banner");
                // A guest tapping a type 5 campaign only gets the login prompt; nothing is opened
                // or reported.
                if (compaign.getType() == 5 && !MyApplication.isLoggedIn()) {
                    StringUtils.promptLogin(context, false);
                    return;
                }
                String title = compaign.getName();
                String url = compaign.getUrl();
                // A null or empty URL makes the click do nothing beyond the analytics click
                // already recorded.
                if (!TextUtils.isEmpty(url)) {
                    if (MyApplication.isLoggedIn() && !TextUtils.isEmpty(url)) {
                        // Login parameters follow "?" or "&" depending on whether a query already
                        // exists, e.g. "page" becomes "page?login_key=K&uid=U&device=D" while
                        // "page?a=1" gets "&login_key=K&uid=U&device=D" added.
                        url += url.indexOf("?") < 0 ? "?" : "&";
                        url += "login_key=" + MyApplication.getCurrentUser().getLoginKey() + "&uid=" + MyApplication.getCurrentUser().getUserId() + "&device=" + DeviceInfo.deviceId;
                    }

                    // Only type=browser URLs below API level 21 go to an external browser; all
                    // others, including type=browser on 21 and later, open in HelpActivity with
                    // title and url extras.
                    if (url.contains("type=browser") && Build.VERSION.SDK_INT < 21) {
                        // A guest on this path is sent to login and returns early, so no action
                        // report is sent.
                        if (!MyApplication.isLoggedIn()) {
                            ActivityNavigator.openLogin(context);
                            return;
                        }
                        Uri content_url = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, HelpActivity.class);
                        Bundle bundler = new Bundle();
                        bundler.putString("title", title);
                        bundler.putString("url", url);
                        intent.putExtras(bundler);
                        context.startActivity(intent);
                        AppEventTracker.trackEnterActivityPage();
                    }

                    // With no current user the reported uid is 0.
                    int uid = MyApplication.getCurrentUser() != null ? Integer.parseInt(MyApplication.getCurrentUser().getUserId()) : 0;
                    // The action type is the literal "270" followed by the campaign id, e.g. cid
                    // 12 gives "27012"; the report carries the campaign's own URL, without the
                    // added login parameters.
                    String actionType = "270" + compaign.getCid();
                    HttpRequest reqUrl = RequestFactory.reportUserAction(context, compaign.getUrl(), actionType, String.valueOf(uid));
                    HttpRequestUtil.load(reqUrl);
                }
            }
        });
        return imageView;
    }

    public static BannerPagerAdapter createBannerPager(Context context, List<Compaign> banners) {
        List<View> views = buildBannerViews(context, banners);
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(views);
        return bannerPagerAdapter;
    }

    /**
     * Page index i matches banners.get(i); an empty list gives an adapter with no pages.
     */
    private static List<View> buildBannerViews(Context context, List<Compaign> banners) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            View item = createBannerView(context, banners.get(i));
            views.add(item);
        }
        return views;
    }
}
