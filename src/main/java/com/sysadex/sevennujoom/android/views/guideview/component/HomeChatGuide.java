/*
 * Guide component that reuses the guide_home_start_live layout and replaces its text with the
 * home_guide_chat string. It places the view at anchor 5 with a y offset of -120 and an x offset
 * of DensityUtil.dip2px(30f), which is negated in RTL.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;

public class HomeChatGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_home_start_live, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setText(MyApplication.getResString(R.string.home_guide_chat));
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        // Only the x offset passes through DensityUtil.dip2px; the y offset of -120 is used as a
        // raw number.
        return MyApplication.isRtl ? -DensityUtil.dip2px(30f) : DensityUtil.dip2px(30f);
    }

    @Override
    public int getYOffset() {
        return -120;
    }
}
