/*
 * Guide component for the guide_live_follow layout whose anchor, fit position and vertical offset
 * all swap with MyApplication.isRtl. Its text keeps the layout's own string and gets only the
 * shared font.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class ChatLiveFollowGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_live_follow, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return MyApplication.isRtl ? 1 : 3;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getFitPosition() {
        // Overrides the base mapping with the two values swapped, giving 48 in RTL and 16
        // otherwise.
        return MyApplication.isRtl ? 48 : 16;
    }

    @Override
    public int getYOffset() {
        // RTL uses 150 instead of 50, so this guide sits farther down in RTL as well as flipping
        // its anchor.
        return MyApplication.isRtl ? 150 : 50;
    }
}
