/*
 * Guide component that inflates guide_live_gift and applies both the asset font and the
 * guide_live_gift string to text_guide. It uses anchor 2 with zero offsets, so only the inherited
 * fit position changes with MyApplication.isRtl.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class LiveGiftGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_live_gift, null);
        TextView textGuide = (TextView) item.findViewById(R.id.text_guide);
        textGuide.setTypeface(getTypeFace());
        // Font is applied before text here, the reverse of the home guides; both orders leave the
        // view in the same state.
        textGuide.setText(MyApplication.getResString(R.string.guide_live_gift));
        return item;
    }

    @Override
    public int getAnchor() {
        return 2;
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
