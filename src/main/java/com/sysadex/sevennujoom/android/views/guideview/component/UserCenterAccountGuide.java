/*
 * Guide component that inflates guide_live_usercenter_account, keeping the layout's own text and
 * adding the asset font. It sits at anchor 5 with no horizontal shift and a vertical shift of 130.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

public class UserCenterAccountGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_live_usercenter_account, null);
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
        return 0;
    }

    @Override
    public int getYOffset() {
        // Raw 130, not scaled by DensityUtil.
        return 130;
    }

}
