package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sysadex.sevennujoom.R;

/**
 * The host's toolbox popup in the live room: a share icon and the gift box, which carries a red
 * dot while new gifts wait in it. A click on either closes the popup and reports the clicked view
 * (iv_toolbox_share_icon or rl_toolbox_gift_box) to the PopWhichClick listener.
 */
public class LiveShowHostPop extends PopupWindow implements View.OnClickListener {

    public interface PopWhichClick {
        void whichClic(View v);
    }

    private PopWhichClick popWichClick;
    private final View dotView;

    public LiveShowHostPop(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Icons are 44 dp square; at density 2 that is 88 px.
        int iconSize = (int) (44 * density);
        int pad = (int) (8 * density);

        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 200 out of 255 makes the black about 78% opaque.
        bg.setColor(Color.argb(200, 0, 0, 0));
        bg.setCornerRadius(8 * density);
        menuView.setBackground(bg);

        ImageView shareIcon = new ImageView(context);
        shareIcon.setId(R.id.iv_toolbox_share_icon);
        shareIcon.setImageResource(android.R.drawable.ic_menu_share);
        shareIcon.setOnClickListener(this);
        menuView.addView(shareIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        FrameLayout giftBox = new FrameLayout(context);
        giftBox.setId(R.id.rl_toolbox_gift_box);
        giftBox.setOnClickListener(this);
        ImageView giftIcon = new ImageView(context);
        giftIcon.setImageResource(R.drawable.ic_toolbox_icon);
        giftBox.addView(giftIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        dotView.setBackground(dot);
        int dotSize = (int) (8 * density);
        giftBox.addView(dotView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        // The dot stays hidden until setDotVisable(true).
        dotView.setVisibility(View.GONE);
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        boxParams.setMarginStart(pad);
        menuView.addView(giftBox, boxParams);

        // Measured unconstrained so the popup's size is known before it is shown.
        menuView.measure(0, 0);
        // The dot sits inside the fixed-size gift box, so showing or hiding it later never changes
        // this size.
        setWidth(menuView.getMeasuredWidth());
        setHeight(menuView.getMeasuredHeight());
        setContentView(menuView);
        // A non-null background lets outside touches and back presses close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        // Being focusable lets the popup receive the back key.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Shows or hides the red dot on the gift box. The popup's size stays the same either way.
     */
    public void setDotVisable(boolean visible) {
        dotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPopWichClick(PopWhichClick popWichClick) {
        this.popWichClick = popWichClick;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the listener hears the click, so the listener may show it again
        // or open something else.
        dismiss();
        if (popWichClick != null) {
            popWichClick.whichClic(v);
        }
    }
}
