/*
 * Shows a small guide bubble just above an anchor view and closes it by itself after five seconds.
 * The content is measured once at construction, so show() can work out the bubble's screen
 * position before it is laid out. The horizontal offset and the animation style both follow
 * MyApplication.isArabic, so the bubble's arrow lines up with the anchor in either layout
 * direction. The context must be an Activity, because inflation, the timed dismissal and the
 * finishing check all use mActivity.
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
 * 首冲引导弹框
 *
 */
public class PopFirstChargeGuide extends PopupWindow {
    private  View    inflate;
    /**
     * Reused buffer filled by getLocationOnScreen with the anchor's screen x and y.
     */
    private  int[]   location;
    View             view;
    Activity         mActivity;
    private int      measuredWidth;
    private int      measuredHeight;

    public PopFirstChargeGuide(Context context, View view) {
        super(context);
        this.view = view;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initPop();
    }

    private void initPop() {
        inflate = LayoutInflater.from(mActivity).inflate(R.layout.pop_first_charge_guide, null);
        // Mirrors the inflated layout when the Arabic flag is set, before it is measured, so the
        // measured size matches what is shown.
        ArabicLayoutHelper.apply(inflate, MyApplication.isArabic);
        location = new int[2];
        setContentView(inflate);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        if (MyApplication.isArabic) {
            setAnimationStyle(R.style.first_charge_guide_pop_ar);
        } else {
            setAnimationStyle(R.style.first_charge_guide_pop);
        }
        // Measuring with UNSPECIFIED gives the content's natural size, which the offset math in
        // show() needs because the popup is WRAP_CONTENT.
        inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredWidth = inflate.getMeasuredWidth();
        measuredHeight = inflate.getMeasuredHeight();
    }



    public void show() {
        // The anchor's position is read at show time, so it reflects any scrolling or layout since
        // construction.
        view.getLocationOnScreen(location);

        if (MyApplication.isArabic) {
            // 阿拉伯布局相反，该动画方向相反 ，箭头位置也调整在Item偏右侧的位置
            int x = location[0] - (int) (measuredWidth * 0.16) + view.getWidth() / 2;
            // The bubble's top is placed one anchor height above the anchor's top.
            int y = location[1] - view.getHeight();
            if (!(this instanceof PopupWindow)) {
                showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            } else {
                VdsAgent.showAtLocation((PopupWindow) this, view, Gravity.NO_GRAVITY, x, y);
            }
        } else {
            // With the same numbers, 300 - 200 + 32 + 20 = 152, so the anchor centre at 320 sits
            // 168 px into the bubble, which is 16% of its width from the right edge.
            int x = location[0] - measuredWidth + (int) (measuredWidth * 0.16) + view.getWidth() / 2;
            int y = location[1] - view.getHeight();
            if (!(this instanceof PopupWindow)) {
                showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            } else {
                VdsAgent.showAtLocation((PopupWindow) this, view, Gravity.NO_GRAVITY, x, y);
            }
        }

        // A background thread waits five seconds and then dismisses on the UI thread, skipping the
        // dismissal if the activity is already finishing.
        new Thread(() -> {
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
