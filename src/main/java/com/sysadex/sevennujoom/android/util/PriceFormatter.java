package com.sysadex.sevennujoom.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Text of the barrage and of the short-video pages: a text cut to a length, and a text whose name
 * part can be tapped.
 */
public class PriceFormatter {

    public static final String ELLIPSIS = "\u2026";

    /**
     * Shows at most maxLength characters of the text; a longer text ends with an ellipsis.
     */
    public static void setText(Context context, TextView view, String text, int maxLength) {
        String t = text == null ? "" : text;
        // A maxLength of 0 or below means no limit. For example, "abcdef" with maxLength 4 shows
        // "abcd…", which is five characters on screen.
        if (maxLength > 0 && t.length() > maxLength) {
            t = t.substring(0, maxLength) + ELLIPSIS;
        }
        view.setText(t);
    }

    /**
     * The text with the first occurrence of name in the colour colorRes, not underlined; a tap on it
     * goes to the listener (the TextView needs LinkMovementMethod). Without name in the text, the
     * text comes back plain.
     */
    public static SpannableString formatClickableText(String text, String name, final View.OnClickListener listener,
            int colorRes) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // A null or empty name counts as not found, so indexOf never gets "", which would match at
        // 0.
        int start = TextUtils.isEmpty(name) ? -1 : s.toString().indexOf(name);
        if (start < 0) {
            return s;
        }
        // The colour is read once here, because updateDrawState runs on every redraw.
        final int color = MyApplication.getInstance().getResources().getColor(colorRes);
        // EXCLUSIVE_EXCLUSIVE means text added at either edge does not take on the span.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With a null listener the name still looks like a link, but a tap does nothing.
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // Overrides ClickableSpan's default link colour and underline.
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
