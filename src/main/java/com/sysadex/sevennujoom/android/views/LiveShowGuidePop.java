/*
 * A guide popup shown next to an anchor view in the host's room. The constructor inflates the
 * layout, wires the click and builds a spinning animation. show() places the popup using the
 * anchor's screen position and starts the spin on iv_out. A click on iv_bg_2 is tracked and then
 * forwarded to OnGuideListener. The popup is neither focusable nor outside-touchable. hidePop
 * hides only its content, leaving the window in place.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.GuideTracker;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 主播房间内引导框
 */

public class LiveShowGuidePop extends PopupWindow {
    private View inflate;

    private RotateAnimation rotateAnimation;
    private ImageView mIvOut;
    OnGuideListener mListener;
    /**
     * A reused buffer that getLocationOnScreen fills with the anchor's x and y.
     */
    int[] location = new int[2];
    View view;
    Activity mActivity;

    public LiveShowGuidePop(Activity activity, View view) {
        this.view = view;
        this.mActivity = activity;
        initPop();
    }


    private void initPop() {
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.live_show_guide_pop, null);
        setContentView(inflate);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(inflate);
        initAnim();
        setAnimationStyle(R.style.live_show_guide_pop);
    }

    private void initView(View inflate) {
        mIvOut = (ImageView) inflate.findViewById(R.id.iv_out);
        inflate.findViewById(R.id.iv_bg_2).setOnClickListener(view -> {
            // The click is tracked even when no listener is set.
            GuideTracker.trackGuideClick();
            if (mListener != null) {
                mListener.onGuide();
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(false);
    }


    private void initAnim() {
        // One full turn around the view's centre every 1000 ms, at constant speed, repeating until
        // stopped. It starts in show().
        rotateAnimation = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void show() {
        view.getLocationOnScreen(location);

        // x is the anchor's width, not its screen x; y is 64dp above the anchor's top. At density
        // 3, an anchor at y 800 puts the popup at y 800 - 192 = 608.
        VdsAgent.showAtLocation(this, view,
                Gravity.NO_GRAVITY, view.getWidth(),
                location[1] - dip2px(mActivity, 64));
        mIvOut.startAnimation(rotateAnimation);
    }


    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 64dp at density
        // 2.75 gives 176.5, which becomes 176.
        return (int) (dpValue * scale + 0.5f);
    }

    public void hidePop(boolean hide) {
        if (isShowing()) {
            // Only acts while the popup is showing. GONE hides the content, but the window and the
            // running animation stay.
            inflate.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnGuideListener {
        void onGuide();

    }

    public void setOnGuideListener(OnGuideListener listener) {
        mListener = listener;
    }


}
