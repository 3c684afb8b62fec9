/*
 * Guide component that inflates guide_chat_chat and applies the shared asset font to its
 * text_guide view, keeping the layout's own text. It anchors at 4 with a horizontal offset of 100,
 * negated in RTL, and no vertical offset.
 */
package com.sysadex.sevennujoom.android.views.guideview.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class ChatChatGuide extends BaseMidVersion {

    @Override
    public View getView(LayoutInflater inflater) {
        View item = inflater.inflate(R.layout.guide_chat_chat, null);
        // The layout must contain a TextView with id text_guide; otherwise findViewById returns
        // null and the next line throws.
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
        return MyApplication.isRtl ? -100 : 100;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

}
