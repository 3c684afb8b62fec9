/*
 * Guide component that fills guide_short_video_scroll with the guide_short_video_scroll string and
 * the asset font, at anchor 5 with zero offsets on both axes.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class ShortVideoScroll extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_short_video_scroll, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        // The text replaces any text the layout defines; a missing text_guide view would make the
        // line above throw a NullPointerException.
        textGuide.setText(MyApplication.getResString(R.string.guide_short_video_scroll));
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
        return 0;
    }
}
