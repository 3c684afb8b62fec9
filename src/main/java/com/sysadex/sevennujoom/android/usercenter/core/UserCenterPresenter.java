package com.sysadex.sevennujoom.android.usercenter.core;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.usercenter.UgcLiveCallback;
import com.sysadex.sevennujoom.android.usercenter.data.UserStatus;
import com.sysadex.sevennujoom.android.usercenter.message.SystemMessageFragment;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The upper half of the user center: a header above the tabs with the user's avatar, name, fans
 * and following counts and, on one's own page, a start-live button that tells the live callbacks;
 * the toolbar title shows the name; the message dot shows the unread system messages.
 */
public class UserCenterPresenter {

    protected final Activity activity;
    protected final TextView titleView;
    protected final boolean isSelf;

    private final List<UgcLiveCallback> callbacks = new ArrayList<UgcLiveCallback>();
    private LinearLayout header;
    private ImageView avatarView;
    private TextView nameView;
    private TextView countView;
    private boolean paused;
    private boolean released;

    public UserCenterPresenter(Activity activity, TextView titleView, boolean isSelf) {
        this.activity = activity;
        this.titleView = titleView;
        this.isSelf = isSelf;
        buildHeader();
    }

    public void addCallback(UgcLiveCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Shows the user's profile: "nickName", "headPic", "fansNum" and "followNum" of the reply.
     */
    public void showProfile(JSONObject profile) {
        if (released || profile == null) {
            return;
        }
        String name = profile.getString("nickName");
        if (titleView != null) {
            titleView.setText(name);
        }
        if (nameView != null) {
            nameView.setText(name);
            countView.setText(activity.getString(R.string.follower) + " " + profile.getIntValue("fansNum")
                    + "   " + activity.getString(R.string.following) + " " + profile.getIntValue("followNum"));
            String headPic = profile.getString("headPic");
            if (!TextUtils.isEmpty(headPic)) {
                GlideImageLoader.getInstance().loadUrl(activity, avatarView, AppConstants.getFullUrl(headPic));
            }
        }
    }

    /**
     * Asks the server how many system messages ("sn") and new followers ("fn") are unread and shows
     * the message dot for them.
     *
     * @param type the message kind that changed (1: a new message arrived)
     */
    public void loadUnread(int type) {
        if (!MyApplication.isLoggedIn() || !isSelf) {
            return;
        }
        HttpRequest request = RequestFactory.getRoomRequest(activity, MyApplication.getCurrentUser().getUserId());
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject root = JSON.parseObject(responseString);
                if (root != null && root.containsKey("dataInfo")) {
                    JSONObject counts = root.getJSONObject("dataInfo");
                    MyApplication.unreadMessageCount = counts.getIntValue("sn");
                    SystemMessageFragment.unReadNewSysMsgCount = counts.getIntValue("sn");
                    SystemMessageFragment.unreadNewAddFansCount = counts.getIntValue("fn");
                    UserStatus.systemMsgCount = counts.getIntValue("sn");
                    showMessageDot(MyApplication.unreadMessageCount > 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        HttpRequestUtil.load(request);
    }

    public void onResume() {
        paused = false;
        showMessageDot(MyApplication.unreadMessageCount > 0);
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Reloads what the header shows when the page is visible.
     */
    public void refresh() {
        if (!paused) {
            loadUnread(1);
        }
    }

    public void release() {
        released = true;
        callbacks.clear();
    }

    protected void showMessageDot(boolean visible) {
        View root = titleView != null ? titleView.getRootView() : activity.getWindow().getDecorView();
        View dot = root.findViewById(R.id.v_red_note);
        if (dot != null) {
            dot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void onStartLiveClicked() {
        for (UgcLiveCallback callback : new ArrayList<UgcLiveCallback>(callbacks)) {
            callback.onUgcLive();
        }
    }

    /**
     * Puts the header above the tab strip of the page that holds the title view.
     */
    private void buildHeader() {
        View root = titleView != null ? titleView.getRootView() : activity.getWindow().getDecorView();
        View tabs = root.findViewById(R.id.usercenter_tab);
        if (tabs == null || !(tabs.getParent() instanceof ViewGroup)) {
            return;
        }
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(pad, pad, pad, pad);
        avatarView = new ImageView(activity);
        avatarView.setImageResource(R.drawable.default_head);
        int size = pad * 6;
        header.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        nameView = new TextView(activity);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(16);
        header.addView(nameView);
        countView = new TextView(activity);
        header.addView(countView);
        if (isSelf) {
            Button startLive = new Button(activity);
            startLive.setText(R.string.start_live);
            startLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartLiveClicked();
                }
            });
            header.addView(startLive);
        }
        ((ViewGroup) tabs.getParent()).addView(header, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
