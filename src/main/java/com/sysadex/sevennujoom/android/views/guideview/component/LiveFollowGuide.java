/*
 * Guide component that inflates guide_live_follow, keeping the layout's own text and only applying
 * the asset font. It anchors at 4 with a raw horizontal offset of 200, mirrored in RTL, and no
 * vertical offset.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class LiveFollowGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_live_follow, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getXOffset() {
        // This is twice the 100 used by ChatChatGuide, and like it is not passed through
        // DensityUtil.
        return MyApplication.isRtl ? -200 : 200;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

}
