package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.DensityUtils;

/**
 * The app's title bar. setContext binds it to its screen: the back arrow closes the screen, and
 * when the screen draws under a translucent status bar the toolbar pads its top by the status bar
 * height. marginTop is then the space the toolbar takes from the top of the window, for content
 * that must start below it.
 */
public class FissionToolbar extends Toolbar {

    /** Distance from the top of the window to the bottom of the toolbar, set by setContext. */
    public int marginTop;

    private Activity activity;

    public FissionToolbar(Context context) {
        super(context);
    }

    public FissionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FissionToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContext(Activity activity) {
        this.activity = activity;
        if (getNavigationIcon() == null) {
            setNavigationIcon(R.drawable.icon_back_in_toolbar);
        }
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FissionToolbar.this.activity != null) {
                    FissionToolbar.this.activity.onBackPressed();
                }
            }
        });
        int statusBarInset = 0;
        int flags = activity.getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            statusBarInset = DensityUtils.getStatusBarHeight(activity);
            setPadding(getPaddingLeft(), statusBarInset, getPaddingRight(), getPaddingBottom());
        }
        marginTop = statusBarInset + actionBarHeight(activity);
    }

    private static int actionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return DensityUtils.dpToPx(activity, 56);
    }
}
