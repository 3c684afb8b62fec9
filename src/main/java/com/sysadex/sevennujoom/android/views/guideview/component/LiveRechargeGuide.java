/*
 * Guide component that inflates guide_live_recharge with the asset font, anchors at 2 and uses
 * fixed offsets of 60 and -60. No value depends on text direction, because the fit position is
 * overridden as well.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

public class LiveRechargeGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_live_recharge, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        // A constant 32 replaces the base class's RTL-dependent 16 or 48.
        return 32;
    }

    @Override
    public int getXOffset() {
        return 60;
    }

    @Override
    public int getYOffset() {
        return -60;
    }

}
