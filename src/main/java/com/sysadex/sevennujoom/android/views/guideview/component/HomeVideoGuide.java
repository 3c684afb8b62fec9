/*
 * Guide component that shows the home_guide_video string in the shared guide_home_start_live
 * layout with the asset font, anchored at 5. Its x offset is mirrored by text direction.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;

public class HomeVideoGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_home_start_live, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setText(MyApplication.getResString(R.string.home_guide_video));
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        // Follows the same sign pattern as HomeDiscoverGuide: +dip2px(20f) in RTL and -dip2px(20f)
        // otherwise.
        return MyApplication.isRtl ? DensityUtil.dip2px(20f) : -DensityUtil.dip2px(20f);
    }

    @Override
    public int getYOffset() {
        // The +120 matches HomeRelatedGuide rather than the -120 used by the other home guides.
        return 120;
    }
}
