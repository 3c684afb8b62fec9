package com.sysadex.sevennujoom.union.union.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.image.ImageLoader;

/**
 * One row of the union lists (unions, members, applications, donors, bonus bags): a picture, a
 * title over a second line, and an optional action button at the end.
 */
public class UnionRowView extends LinearLayout {

    private final SimpleDraweeView avatar;
    private final TextView title;
    private final TextView subtitle;
    private final TextView action;

    public UnionRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(12);
        // Vertical padding is half the side padding: 12dp at the sides, 6dp at top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int size = DensityUtil.dpToPx(40);
        avatar = new SimpleDraweeView(context);
        LayoutParams avatarParams = new LayoutParams(size, size);
        avatarParams.setMarginEnd(padding);
        addView(avatar, avatarParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        subtitle = new TextView(context);
        subtitle.setTextColor(Color.GRAY);
        texts.addView(title);
        texts.addView(subtitle);
        // Zero width with weight 1 gives the texts all the room left between picture and button,
        // so a long title is cut with an ellipsis instead of pushing the button off the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        action = new TextView(context);
        action.setGravity(Gravity.CENTER);
        action.setPadding(padding, padding / 2, padding, padding / 2);
        action.setTextColor(Color.rgb(0xff, 0x6f, 0x00));
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null or empty picture hides it.
     */
    public void setAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            avatar.setVisibility(GONE);
        } else {
            avatar.setVisibility(VISIBLE);
            ImageLoader.load(avatar, url);
        }
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
        // An empty second line is hidden so it takes no height and the title sits alone in the
        // middle of the row.
        subtitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Shows the action button with the text, or hides it when the text is null; a null listener
     * shows the text only.
     */
    public void setAction(CharSequence text, View.OnClickListener listener) {
        // Only null hides the button; an empty text still shows it.
        action.setVisibility(text == null ? GONE : VISIBLE);
        action.setText(text);
        action.setOnClickListener(listener);
        // setOnClickListener makes the view clickable even for a null listener, so clickable is
        // set afterwards to match the listener.
        action.setClickable(listener != null);
    }
}
