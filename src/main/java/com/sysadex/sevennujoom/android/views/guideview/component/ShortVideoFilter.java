/*
 * Guide component that fills guide_short_video_filter with the guide_short_video_filter string and
 * the asset font. It is placed at anchor 5 using offsets computed through DensityUtil.dip2px: -50
 * horizontally and 30 vertically.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;

public class ShortVideoFilter extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_short_video_filter, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setText(MyApplication.getResString(R.string.guide_short_video_filter));
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        // This offset is not mirrored for RTL, unlike the x offsets of the home guides.
        return -DensityUtil.dip2px(50f);
    }

    @Override
    public int getYOffset() {
        // Both offsets go through dip2px here.
        return DensityUtil.dip2px(30f);
    }
}
