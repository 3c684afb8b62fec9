/*
 * Guide component that inflates guide_live_usercenter_recharge with the asset font and positions
 * it at anchor 5. Its y offset of 130 matches UserCenterAccountGuide, and it adds a horizontal
 * shift.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class UserCenterRechargeGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_live_usercenter_recharge, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        // Returns a raw 100 in LTR and -100 in RTL, reading MyApplication.isRtl on each call.
        return MyApplication.isRtl ? -100 : 100;
    }

    @Override
    public int getYOffset() {
        return 130;
    }

}
