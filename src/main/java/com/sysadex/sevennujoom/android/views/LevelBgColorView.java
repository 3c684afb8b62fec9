/*
 * A TextView badge whose setLevel clamps the level to 0 or above, formats the text through the
 * host_level string resource, and sets a new rounded GradientDrawable coloured by level / 10. The
 * constructor styles the text and calls setLevel(0), so the badge has text and a background before
 * any level is given.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import com.sysadex.sevennujoom.R;

/**
 * User (rich) level badge: "Lv.N" on a rounded background whose colour changes every ten levels,
 * from green for beginners to red for the highest levels.
 */
public class LevelBgColorView extends TextView {

    /**
     * Six tiers; the index is level / 10 capped at 5, so every level from 50 upwards shares the
     * last colour.
     */
    private static final int[] TIER_COLORS = {
            Color.rgb(120, 200, 90), Color.rgb(60, 180, 200), Color.rgb(80, 130, 230),
            Color.rgb(150, 90, 230), Color.rgb(240, 150, 40), Color.rgb(235, 70, 60)
    };

    private int level;

    public LevelBgColorView(Context context) {
        this(context, null);
    }

    public LevelBgColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelBgColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding((int) (5 * density), (int) (1 * density), (int) (5 * density), (int) (1 * density));
        setLevel(0);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Negative input becomes 0; level 37 gives index 3, the fourth colour.
        this.level = Math.max(0, level);
        setText(getContext().getString(R.string.host_level, this.level));
        // A new drawable is built on each call, with an 8dp corner radius converted through the
        // screen density.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(TIER_COLORS[Math.min(this.level / 10, TIER_COLORS.length - 1)]);
        setBackground(background);
    }
}
