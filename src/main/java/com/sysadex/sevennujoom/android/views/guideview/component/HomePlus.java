/*
 * Guide component that reuses guide_home_start_live with the chat_room_giude string, anchored at 5
 * with no horizontal shift and a fixed -120 vertical shift. Apart from the inherited fit position,
 * nothing here depends on MyApplication.isRtl.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class HomePlus extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_home_start_live, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setText(MyApplication.getResString(R.string.chat_room_giude));
        textGuide.setTypeface(getTypeFace());
        return item;
    }

    @Override
    public int getAnchor() {
        return 5;
    }

    @Override
    public int getXOffset() {
        // The offset is zero in both directions, unlike the home guides that mirror their x
        // offset.
        return 0;
    }

    @Override
    public int getYOffset() {
        return -120;
    }
}
