/*
 * Shows a guide bubble centred above an anchor view after a two-second delay, then closes it five
 * seconds later. The content is measured at construction so the centred x offset can be computed
 * without a layout pass. One background thread handles both the wait to show and the wait to
 * dismiss, and each popup action is posted back to the UI thread. The context must be an Activity,
 * because inflation and both timed steps use mActivity.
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
import android.widget.PopupWindow;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.ArabicLayoutHelper;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 连麦引导弹框
 *
 */
public class PopLianMaiGuide extends PopupWindow {
    private View inflate;
    private int[] location;
    View view;
    Activity mActivity;
    private int measuredWidth;
    private int measuredHeight;

    public PopLianMaiGuide(Context context, View view) {
        super(context);
        this.view = view;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initPop();
    }

    private void initPop() {
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.pop_lian_mai_guide, null);
        // The layout is mirrored for Arabic before measuring, but unlike the first-charge guide
        // the animation and position stay the same in both directions.
        ArabicLayoutHelper.apply(inflate, MyApplication.isArabic);
        location = new int[2];
        setContentView(inflate);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.lian_mai_pop_guide);
        // UNSPECIFIED measuring yields the natural content width, which show() uses to centre the
        // bubble.
        inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredWidth = inflate.getMeasuredWidth();
        measuredHeight = inflate.getMeasuredHeight();
    }

    public void show() {
        // The sleeps run off the UI thread; both showing and dismissing are posted through
        // runOnUiThread, since popups may only be touched from that thread.
        new Thread(() -> {
            try {
                Thread.sleep(1000 * 2);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // If the activity starts finishing during the first wait, the bubble is never shown,
            // but the thread still sleeps and checks again before dismissing.
            if (!mActivity.isFinishing()) {
                mActivity.runOnUiThread(() -> {
                    // The position is read on the UI thread at show time, after the two-second
                    // delay, so it uses the anchor's settled layout.
                    view.getLocationOnScreen(location);
                    // Example with anchor x 300, anchor width 40 and popup width 200: 300 - 100 +
                    // 20 = 220, so the bubble spans 220 to 420 and its centre at 320 matches the
                    // anchor's centre.
                    int x = location[0] - (int) (measuredWidth * 0.5) + view.getWidth() / 2;
                    int y = location[1] - view.getHeight();
                    if (!(this instanceof PopupWindow)) {
                        showAtLocation(view, Gravity.NO_GRAVITY, x, y);
                    } else {
                        VdsAgent.showAtLocation((PopupWindow) this, view, Gravity.NO_GRAVITY, x, y);
                    }
                });
            }
            try {
                Thread.sleep(1000 * 5);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            if (!mActivity.isFinishing()) {
                mActivity.runOnUiThread(this::dismiss);
            }
        }).start();
    }

}
