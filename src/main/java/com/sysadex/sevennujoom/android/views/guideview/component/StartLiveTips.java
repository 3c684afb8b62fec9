/*
 * Guide component that fills the shared guide_home_start_live layout with the
 * guide_home_start_live string and the asset font. It sits at anchor 5 with no x offset and a y
 * offset of -120.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * A prompt is displayed above the "start living" button
 */
public class StartLiveTips extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_home_start_live, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setText(MyApplication.getResString(R.string.guide_home_start_live));
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        // A zero offset needs no RTL mirroring, so the only direction-dependent value is the
        // inherited fit position.
        return 0;
    }

    @Override
    public int getYOffset() {
        return -120;
    }
}
