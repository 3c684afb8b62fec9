/*
 * Spawns short-lived ImageViews that pop in and then drift upward, each driven by its own
 * AnimatorSet. addSelfHeart adds one heart at once, while addOtherHeart posts a clamped batch on a
 * main-looper Handler. addHeart picks a look through heartDrawable, which uses the pictures loaded
 * by addDrawables when there are any and otherwise a coloured HeartDrawable. Each set plays a 200
 * ms pop, then a Bezier float that fades the heart. Live sets are tracked in running, so
 * stopBubbleAnimation and detaching can cancel them and drop pending posts. A set's end listener
 * removes its view.
 */
package com.sysadex.sevennujoom.android.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The rising hearts of the live room. Each heart pops up at the bottom centre and floats to the
 * top along a random curve, fading out. Hearts use the hot-resource pictures handed to
 * addDrawables, or drawn hearts in TOTAL_IMG_NUM colours when there are none.
 */
public class PeriscopeLayout extends RelativeLayout {

    /** How many heart looks there are; callers pick an index below it. */
    public static final int TOTAL_IMG_NUM = 7;

    /**
     * Used only while no pictures have loaded; the seven entries match TOTAL_IMG_NUM.
     */
    private static final int[] HEART_COLORS = {
            Color.rgb(255, 82, 120), Color.rgb(255, 160, 40), Color.rgb(255, 214, 0),
            Color.rgb(120, 210, 80), Color.rgb(60, 190, 230), Color.rgb(120, 110, 255),
            Color.rgb(230, 90, 230)
    };

    /** Most hearts shown for one batch from another viewer. */
    private static final int MAX_BATCH = 10;
    /**
     * The gap between hearts of one batch, and the float time that follows each 200 ms pop.
     */
    private static final long BATCH_GAP_MILLIS = 150L;
    private static final long FLOAT_MILLIS = 2500L;

    /**
     * Filled by addDrawables; once it is non-empty it replaces the drawn hearts for every new
     * heart.
     */
    private final List<Drawable> pictures = new ArrayList<Drawable>();
    /**
     * Sets that have started but not yet ended, so stopBubbleAnimation can cancel them.
     */
    private final List<Animator> running = new ArrayList<Animator>();
    private final Random random = new Random();
    /**
     * Bound to the main looper, so posted batch hearts are created on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int heartSize;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each heart is a 32dp square.
        heartSize = (int) (32 * getResources().getDisplayMetrics().density);
    }

    /**
     * Heart pictures as "file://" paths (or plain file paths); unreadable files are skipped.
     */
    public void addDrawables(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path == null || path.length() == 0) {
                continue;
            }
            String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
            Bitmap bitmap = BitmapFactory.decodeFile(file);
            // decodeFile returns null for a missing or undecodable file, and such files are
            // skipped.
            if (bitmap != null) {
                pictures.add(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    /** A heart from the user's own tap. */
    public void addSelfHeart(int index) {
        addHeart(index);
    }

    /** Hearts sent by another viewer, shown one after another. */
    public void addOtherHeart(final int index, int number) {
        // number is clamped to 1..MAX_BATCH: 25 gives 10 hearts posted at 0, 150, ..., 1350 ms,
        // and 0 or a negative number still gives one heart.
        int count = Math.max(1, Math.min(number, MAX_BATCH));
        for (int i = 0; i < count; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Adding a random 0..6 to the index mixes the looks within a batch;
                    // heartDrawable wraps the sum.
                    addHeart(index + random.nextInt(TOTAL_IMG_NUM));
                }
            }, i * BATCH_GAP_MILLIS);
        }
    }

    /** Stops every heart and drops the pending ones. */
    public void stopBubbleAnimation() {
        // Pending batch hearts are dropped first, so none appears after the stop.
        handler.removeCallbacksAndMessages(null);
        // Iterates over a copy because cancelling ends a set, and its end listener removes the set
        // from running.
        for (Animator animator : new ArrayList<Animator>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
    }

    private Drawable heartDrawable(int index) {
        if (!pictures.isEmpty()) {
            // Math.abs keeps a negative index in range: -3 with seven looks gives 3.
            return pictures.get(Math.abs(index) % pictures.size());
        }
        return new HeartDrawable(HEART_COLORS[Math.abs(index) % HEART_COLORS.length]);
    }

    private void addHeart(int index) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0 and no path can be computed, so the heart is not added.
        if (width <= 0 || height <= 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(heartDrawable(index));
        LayoutParams params = new LayoutParams(heartSize, heartSize);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // The heart is placed at the bottom centre, and the float moves it by translation from
        // there.
        addView(heart, params);

        // The pop scales the heart from 0.2 to 1 and raises its alpha from 0.3 to 1 over 200 ms.
        ObjectAnimator popX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator popY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f);
        ObjectAnimator popAlpha = ObjectAnimator.ofFloat(heart, View.ALPHA, 0.3f, 1f);
        AnimatorSet pop = new AnimatorSet();
        pop.setDuration(200L);
        pop.setInterpolator(new LinearInterpolator());
        pop.playTogether(popX, popY, popAlpha);

        // The curve runs from the start point (bottom centre) to a random point on the top edge,
        // bending through two random control points in the lower and upper half.
        float startX = (width - heartSize) / 2f;
        float startY = height - heartSize;
        PointF start = new PointF(0f, 0f);
        // Points are translations from the start, so the start is (0,0) and an end y of -startY
        // reaches the top edge. With width 1080 and heartSize 96, startX is 492 and the end x runs
        // from -492 to 491, so the heart can finish anywhere across the top. Math.max keeps the
        // bound positive, which nextInt requires.
        PointF end = new PointF(random.nextInt(Math.max(1, width - heartSize)) - startX, -startY);
        // The control points sit at one and two thirds of the rise, each at a random x across the
        // full width.
        PointF control1 = new PointF(random.nextInt(Math.max(1, width)) - startX, -startY / 3f);
        PointF control2 = new PointF(random.nextInt(Math.max(1, width)) - startX, -startY * 2f / 3f);
        ValueAnimator floatUp = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        floatUp.setDuration(FLOAT_MILLIS);
        floatUp.setInterpolator(new AccelerateDecelerateInterpolator());
        floatUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setTranslationX(point.x);
                heart.setTranslationY(point.y);
                // Alpha falls from 1 to 0 over the float, taking over from the pop's final alpha.
                heart.setAlpha(1f - animation.getAnimatedFraction());
            }
        });

        final AnimatorSet all = new AnimatorSet();
        // The float starts only after the pop ends, about 2.7 s in all.
        all.playSequentially(pop, floatUp);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs both on a normal end and on a cancel, so the view is removed either
                // way.
                running.remove(all);
                removeView(heart);
            }
        });
        // The set is added before it starts, so a stop during the animation can find it.
        running.add(all);
        all.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the hearts and pending posts so that no callback touches a detached view.
        stopBubbleAnimation();
        super.onDetachedFromWindow();
    }

    /** Cubic Bezier curve between two points through two control points. */
    static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF control1;
        private final PointF control2;

        BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            float u = 1 - t;
            // Cubic Bernstein weights u³, 3u²t, 3ut² and t³; at t = 0.5 they are 1/8, 3/8, 3/8 and
            // 1/8.
            float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
            float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
            return new PointF(x, y);
        }
    }

    /** A filled heart shape in one colour, sized to its bounds. */
    static class HeartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float left = getBounds().left;
            float top = getBounds().top;
            path.reset();
            path.moveTo(left + w / 2f, top + h * 0.9f);
            // Two mirrored curves run from the tip at 90% height up to the notch at 28%. Their
            // control points lie outside the bounds so the two lobes bulge out.
            path.cubicTo(left - w * 0.25f, top + h * 0.45f, left + w * 0.2f, top - h * 0.1f, left + w / 2f, top + h * 0.28f);
            path.cubicTo(left + w * 0.8f, top - h * 0.1f, left + w * 1.25f, top + h * 0.45f, left + w / 2f, top + h * 0.9f);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the area around the heart shape is left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
