// Stand-in for Lottie's com.airbnb.lottie.LottieAnimationView (not served here without the support
// library): an ImageView that reads an animation's length from its JSON asset (frame rate "fr", in
// and out frames "ip"/"op") and plays it for that length on the main looper; no shape is drawn.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private long compositionDuration = -1;
    private float speed = 1f;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the animation from the asset; one that cannot be read leaves nothing to play. */
    public void setAnimation(String assetName) {
        cancelAnimation();
        compositionDuration = -1;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            double frameRate = json.getDouble("fr");
            compositionDuration = (long) ((json.getDouble("op") - json.getDouble("ip")) / frameRate * 1000);
        } catch (Exception e) {
            compositionDuration = -1;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void loop(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void playAnimation() {
        if (compositionDuration <= 0 || speed == 0) return;
        // A negative speed plays forward here, at its absolute value; Lottie plays the animation
        // in reverse.
        animator.setDuration((long) (compositionDuration / Math.abs(speed)));
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }
}
