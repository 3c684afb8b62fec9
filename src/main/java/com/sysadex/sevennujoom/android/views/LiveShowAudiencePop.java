/*
 * A toolbox popup inflated from a layout with a landscape-toggle icon and a share icon. A click on
 * either icon dismisses the popup and passes the clicked view to the registered PopWhichClick,
 * which can tell the icons apart by view id. The popup size is measured once, in the constructor.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LiveShowAudiencePop extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    PopWhichClick popWichClick;
    private ImageView ivToolboxLandscapeIcon;
    private ImageView ivToolboxShareIcon;

    public LiveShowAudiencePop(Context con) {
        super(con);
        this.mMenuView = LayoutInflater.from(con).inflate(R.layout.pop_liveshow_audience_toolbox, null);
        ivToolboxLandscapeIcon = (ImageView) mMenuView.findViewById(R.id.iv_toolbox_landscape_icon);// 变向icon
        ivToolboxShareIcon = (ImageView) mMenuView.findViewById(R.id.iv_toolbox_share_icon);// 分享icon

        ivToolboxLandscapeIcon.setOnClickListener(this);
        ivToolboxShareIcon.setOnClickListener(this);

        // Zero specs are UNSPECIFIED, so the content measures at its natural size, and the popup
        // takes that width and height.
        mMenuView.measure(0, 0);
        int w = mMenuView.getMeasuredWidth();
        this.setHeight(mMenuView.getMeasuredHeight());
        this.setWidth(w);
        this.setContentView(mMenuView);
        // A non-null transparent background, with outside touch enabled, lets a tap outside the
        // popup dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        StatusBarUtils.fitStatusBar(mMenuView);
    }

    public void setPopWichClick(PopWhichClick popWichClick) {
        this.popWichClick = popWichClick;
    }

    public interface PopWhichClick{
        void whichClic(View v);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The popup closes before the callback; the listener is optional, so it is null-checked.
        dismiss();
        if (popWichClick != null) {
            popWichClick.whichClic(v);
        }
    }

    /**
     * 横竖屏icon改变
     *
     * @param src 图标资源
     */
    public void setLandscapeIcon(int src) {
        // The icon is drawn as the background, so it is set with setBackgroundResource.
        if (ivToolboxLandscapeIcon != null) {
            ivToolboxLandscapeIcon.setBackgroundResource(src);
        }
    }

}
