/*
 * Shows the floating text and runs its animation. setFloatingText copies text, colour and pixel
 * size from a FloatingText and must come before flyFrom, which does nothing without it. flyFrom
 * measures the text, turns the anchor's window position into its parent's coordinates to centre
 * over the anchor, and shows itself fully opaque. It then hands off to the caller's
 * FloatingAnimator or to playDefault, which plays movement and fade together for 800 ms and hides
 * the view when they end.
 */
package com.sysadex.sevennujoom.android.views.addone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PathMeasure;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * The view that shows a FloatingText. flyFrom places it over the anchor view and plays the
 * text's FloatingAnimator; with none it rises by the floating height (along the text's path
 * when a FloatingPathEffect is given) and fades out, then hides.
 */
public class FloatingTextView extends TextView {

    private FloatingText floatingText;

    public FloatingTextView(Context context) {
        super(context);
        // The view is in the window from attach time on, but should only show during a flight.
        setVisibility(INVISIBLE);
    }

    public void setFloatingText(FloatingText floatingText) {
        this.floatingText = floatingText;
        setText(floatingText.getText());
        setTextColor(floatingText.getTextColor());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, floatingText.getTextSize());
    }

    public FloatingText getFloatingText() {
        return floatingText;
    }

    /** Places the text over the centre of the anchor and starts its animation. */
    public void flyFrom(View anchor) {
        if (floatingText == null || anchor == null) {
            return;
        }
        // Measured with no limits so the measured width and height give the text's natural size
        // even before any layout pass, as the centring below needs.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int[] parentLocation = new int[2];
        View parent = (View) getParent();
        if (parent != null) {
            parent.getLocationInWindow(parentLocation);
        }
        // Subtracting the parent's window position gives coordinates inside the parent. E.g.
        // anchor at x 300 and 100 wide, parent at x 0, text 40 wide: 300 + (100 - 40) / 2 = 330.
        float x = anchorLocation[0] - parentLocation[0] + (anchor.getWidth() - getMeasuredWidth()) / 2f;
        float y = anchorLocation[1] - parentLocation[1] + (anchor.getHeight() - getMeasuredHeight()) / 2f;
        setX(x);
        setY(y);
        // Reset because the previous flight ended at alpha 0 and invisible.
        setAlpha(1f);
        setVisibility(VISIBLE);
        if (floatingText.getFloatingAnimator() != null) {
            floatingText.getFloatingAnimator().applyFloatingAnimation(this, floatingText);
        } else {
            playDefault(x, y);
        }
    }

    private void playDefault(final float x, final float y) {
        Animator move;
        FloatingPathEffect effect = floatingText.getFloatingPathEffect();
        // getPosTan's points are added to the start position, so the path is read as offsets from
        // where the text starts.
        final FloatingPath path = effect == null ? null : effect.getFloatingPath(this);
        if (path != null && path.getPathMeasure() != null) {
            final PathMeasure measure = path.getPathMeasure();
            final float[] pos = new float[2];
            // Animates the distance along the path from 0 to its full length; each frame places
            // the text at the point at that distance.
            ValueAnimator along = ValueAnimator.ofFloat(0f, measure.getLength());
            along.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    measure.getPosTan((Float) animation.getAnimatedValue(), pos, null);
                    setX(x + pos[0]);
                    setY(y + pos[1]);
                }
            });
            move = along;
        } else {
            // Without a usable path the text rises straight up: Y runs from y to y minus the
            // floating height, e.g. 500 to 380 for 120 px.
            move = ObjectAnimator.ofFloat(this, View.Y, y, y - floatingText.getFloatingHeight());
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(800L);
        set.playTogether(move, fade);
        // Hiding at the end returns the view to the state its constructor set, ready for the next
        // flyFrom.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
        set.start();
    }
}
