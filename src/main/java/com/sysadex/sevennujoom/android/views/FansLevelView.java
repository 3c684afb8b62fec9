package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.servicies.FansLevelLoader;

/**
 * Fans level badge: the level number (with the level's name from the loaded fans levels, when
 * known) on a rounded background whose colour deepens every ten levels. Level 0 or less hides the
 * badge.
 */
public class FansLevelView extends TextView {

    /**
     * Six tiers, chosen by (level - 1) / 10 capped at the last index: levels 1-10 use the first
     * colour, 11-20 the second, and 51 and above the last.
     */
    private static final int[] TIER_COLORS = {
            Color.rgb(255, 160, 190), Color.rgb(255, 120, 160), Color.rgb(250, 80, 130),
            Color.rgb(230, 50, 110), Color.rgb(200, 30, 90), Color.rgb(160, 20, 80)
    };

    private int level;

    public FansLevelView(Context context) {
        this(context, null);
    }

    public FansLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // The padding is 5 dp at the sides and 1 dp above and below, converted to pixels with the
        // screen density.
        setPadding((int) (5 * density), (int) (1 * density), (int) (5 * density), (int) (1 * density));
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        // Returns early, so the text and background from an earlier level stay set while the badge
        // is hidden.
        if (level <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        FansLevelLoader.FansLevel info = FansLevelLoader.getFansLevel(level);
        // The name is shown only when the loader knows this level and its name is non-empty;
        // otherwise just the number is shown.
        if (info != null && info.getN() != null && info.getN().length() > 0) {
            setText(info.getN() + " " + level);
        } else {
            setText(String.valueOf(level));
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        // Level 37 gives 36 / 10 = 3, the fourth colour. Level 80 gives 7, which is capped to 5,
        // the last colour.
        background.setColor(TIER_COLORS[Math.min((level - 1) / 10, TIER_COLORS.length - 1)]);
        setBackground(background);
    }
}
