package com.sysadex.sevennujoom.android.usercenter.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.usercenter.StartLiveCallback;
import com.sysadex.sevennujoom.android.usercenter.UgcLiveCallback;

/**
 * The user center screen's presenter: the header of the user center page, with the start-live
 * button going to one start-live callback and the message dot counting the new messages.
 */
public class UserCenterPresenter extends com.sysadex.sevennujoom.android.usercenter.core.UserCenterPresenter {

    private StartLiveCallback startLiveCallback;

    public UserCenterPresenter(Activity activity, TextView titleView, boolean isSelf) {
        super(activity, titleView, isSelf);
        addCallback(new UgcLiveCallback() {
            @Override
            public void onUgcLive() {
                if (startLiveCallback != null) {
                    startLiveCallback.onStartLive();
                }
            }
        });
    }

    public void setStartLiveCallback(StartLiveCallback callback) {
        this.startLiveCallback = callback;
    }

    /**
     * A new message arrived: counts it and shows the message dot.
     */
    public void updateMessageCount(int added) {
        MyApplication.unreadMessageCount += added;
        showMessageDot(MyApplication.unreadMessageCount > 0);
    }

    public void resume() {
        onResume();
    }
}
