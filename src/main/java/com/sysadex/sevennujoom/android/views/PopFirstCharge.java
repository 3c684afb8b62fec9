/*
 * Shows a full-width, bottom-anchored popup for choosing a first-charge payment channel, and
 * reports the choice to whoever registers an OnChannelChooseListener. The popup is built once from
 * the context, which must be an Activity because the layout, the show position and the dimming all
 * come from mActivity. show() dims the host window to 70% alpha and dismiss() restores it to full,
 * so the two must be paired for the screen to return to normal.
 */
package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.tracking.ChargeTracker;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.growingio.android.sdk.agent.VdsAgent;

/** 
* 首冲渠道选择弹窗
*/ 
public class PopFirstCharge extends PopupWindow {

    private View inflate;
     Activity mActivity;
     /**
      * Optional callback; while it is null, both buttons do nothing beyond tracking.
      */
     OnChannelChooseListener onChannelChooseListener;

    /**
     * mActivity stays null for a non-Activity context, and initPop() would then fail on the
     * inflater, so callers must pass an Activity.
     */
    public PopFirstCharge(Context context) {
        super(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initPop();
    }

    private void initPop() {
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.pop_first_charge,null);
        TextView tv_other_channel = inflate.findViewById(R.id.tv_other_channel);
        // The " >" suffix is appended in code, so the string resource holds only the label itself.
        tv_other_channel.setText(mActivity.getResources().getString(R.string.pop_first_charge_other_channel).concat(" >"));
        setContentView(inflate);
        // A non-null background is what lets the focusable popup close on outside touches and the
        // back key.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Both listeners are attached here, so the buttons only work after initPop() runs in the
        // constructor.
        inflate.findViewById(R.id.tv_other_channel).setOnClickListener(this::onOtherChannelClick);
        inflate.findViewById(R.id.tv_normal).setOnClickListener(this::onNormalChannelClick);
    }

    final void onOtherChannelClick(View view) {
        if (onChannelChooseListener != null) {
            onChannelChooseListener.chooseOtherChannel();
        }
    }

    /**
     * LiveShow and ChatRoomActivity record the same tracking event; any other host activity
     * records nothing, but the listener is still told.
     */
    final void onNormalChannelClick(View view) {
        if (mActivity instanceof LiveShow) {
            ChargeTracker.trackFirstChargeNormalChannel();
        } else if (mActivity instanceof ChatRoomActivity) {
            ChargeTracker.trackFirstChargeNormalChannel();
        }
        if (onChannelChooseListener != null) {
            onChannelChooseListener.chooseGoogleChannel();
        }
    }

    public void show() {
        // The window's content view is the anchor, so Gravity.BOTTOM with zero offsets pins the
        // popup to the bottom edge of the screen content.
        View rootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (!(this instanceof PopupWindow)) {
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, rootView, Gravity.BOTTOM, 0, 0);
        }
        // The host window is faded to 0.7 alpha while the popup is up; dismiss() is the only place
        // that resets it.
        WindowManager.LayoutParams wl = mActivity.getWindow().getAttributes();
        wl.alpha = 0.7f;
        mActivity.getWindow().setAttributes(wl);
    }



    /**
     * Every dismissal path, including outside touches, goes through this override, so the alpha is
     * always restored to 1 when the popup closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams wl = mActivity.getWindow().getAttributes();
        wl.alpha = 1f;
        mActivity.getWindow().setAttributes(wl);
    }

    public void setOnChannelChooseListener(OnChannelChooseListener onChannelChooseListener) {
        this.onChannelChooseListener = onChannelChooseListener;
    }

    /**
     * Callbacks are split by button: the "other channel" text calls chooseOtherChannel and the
     * normal button calls chooseGoogleChannel.
     */
    public interface OnChannelChooseListener{
         void chooseOtherChannel();
         void chooseGoogleChannel();
    }
    
}
