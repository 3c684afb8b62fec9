// Stand-in for the design library's Snackbar (not served here): shows its text in a bar at the
// bottom of the screen's content for the given time, one bar at a time.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_SHORT = -1;
    /**
     * Private in this stub, unlike the design library, where LENGTH_INDEFINITE is public, so
     * callers cannot name it here.
     */
    private static final int LENGTH_INDEFINITE = -2;
    private static final int SHORT_MS = 1500;
    private static final int LONG_MS = 2750;

    private static Snackbar sShown;

    private final FrameLayout mParent;
    private final TextView mView;
    private final int mDuration;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(FrameLayout parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        mView = new TextView(parent.getContext());
        int pad = Math.round(14 * parent.getResources().getDisplayMetrics().density);
        mView.setPadding(pad, pad, pad, pad);
        mView.setBackgroundColor(0xFF323232);
        mView.setTextColor(Color.WHITE);
        mView.setText(text);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException(view + " is in no frame layout to show a snackbar in");
        }
        return new Snackbar(parent, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /** The screen's content frame if the view is in it, else the outermost frame around the view. */
    private static FrameLayout findParent(View view) {
        FrameLayout fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return (FrameLayout) v;
                }
                fallback = (FrameLayout) v;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return fallback;
    }

    public void show() {
        if (sShown != null && sShown != this) {
            sShown.dismiss();
        }
        sShown = this;
        if (mView.getParent() == null) {
            // The bar is added here and removed in dismiss at once, with no slide animation as in
            // the design library.
            mParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mView.removeCallbacks(mHide);
        if (mDuration != LENGTH_INDEFINITE) {
            mView.postDelayed(mHide, mDuration == LENGTH_SHORT ? SHORT_MS : mDuration > 0 ? mDuration : LONG_MS);
        }
    }

    public void dismiss() {
        mView.removeCallbacks(mHide);
        if (mView.getParent() == mParent) {
            mParent.removeView(mView);
        }
        if (sShown == this) {
            sShown = null;
        }
    }
}
