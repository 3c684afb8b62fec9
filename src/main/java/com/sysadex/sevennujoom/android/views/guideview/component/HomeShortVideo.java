/*
 * Guide component that shows the guide_home_short_video string in the shared guide_home_start_live
 * layout with the asset font. It sits at anchor 5 with a y offset of -120 and an x offset of
 * dip2px(30f), negated in RTL.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;

public class HomeShortVideo extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_home_start_live, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        // MyApplication.getResString resolves the string each time getView builds the view, not
        // when the component is created.
        textGuide.setText(MyApplication.getResString(R.string.guide_home_short_video));
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        return MyApplication.isRtl ? -DensityUtil.dip2px(30f) : DensityUtil.dip2px(30f);
    }

    @Override
    public int getYOffset() {
        return -120;
    }
}
