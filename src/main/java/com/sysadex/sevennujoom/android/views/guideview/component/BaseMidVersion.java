/*
 * Base class for guide components that gives subclasses a font loaded from the app's assets on
 * each call, and a fit position chosen by MyApplication.isRtl.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.graphics.Typeface;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.views.guideview.Component;

public abstract class BaseMidVersion implements Component {

    protected Typeface getTypeFace() {
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Comic Sans MS.ttf");
    }

    @Override
    public int getFitPosition() {
        // Returns 16 in RTL and 48 otherwise; LiveRechargeGuide and ChatLiveFollowGuide override
        // this.
        return MyApplication.isRtl ? 16 : 48;
    }
}
