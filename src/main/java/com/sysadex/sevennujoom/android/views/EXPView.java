/*
 * Draws a circular progress ring: a dark full circle with a gradient arc that starts at twelve
 * o'clock and sweeps clockwise in proportion to a percentage. The ring is painted in draw after
 * the superclass pass, which calls onDraw. While startAnim's count-up runs, onDraw advances
 * progressAnim by one per frame and draw shows that value instead of progress. The view measures
 * itself to fit the ring plus 24 dp on each side. All sizes are converted from dp to pixels in the
 * constructor.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.AppResIds;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.Logger;

public class EXPView extends View {

    /**
     * Sizes in dp that draw uses when placing the text and tag points beside the ring.
     */
    private static final int TAG_WIDTH = 21;
    private static final int TAG_SPAN = 3;
    /**
     * The first and last colours match, so the gradient joins without a seam at its start angle.
     */
    private static final int[] GRADIENT_COLORS =
    { 0xFF9DEB59, 0xFF38D3A7, 0xFF9DEB59 };

    Paint paint;
    /**
     * radius, fontSize and strokeWidth start in dp and hold pixels once the constructor finishes;
     * progress is a percentage.
     */
    int radius = 40;
    int progress = 0;
    int fontSize = 7;
    int strokeWidth = 4;

    public EXPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dip2px(context, radius);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResIds.Styleable.expView);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // The index from getIndex is mapped back to its attribute id to find the radius
            // attribute; a radius set in XML replaces the default.
            switch (AppResIds.Styleable.expView[attr]) {
                case R.attr.radius:
                    radius = (int) a
                            .getDimension(attr, (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, radius,
                                    getResources().getDisplayMetrics()));
                    break;
            }
        }

        a.recycle();
        fontSize = dip2px(context, fontSize);
        strokeWidth = dip2px(context, strokeWidth);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStrokeWidth(strokeWidth);

        paint.setTextSize(fontSize);
        paint.setColor(Color.BLACK);
    }

    /**
     * Uses the preferred size when unconstrained, the smaller of it and the limit under AT_MOST,
     * and the given size under EXACTLY.
     */
    private int getMeasureSize(int defaultSize, int measureSpec) {
        int realSize;
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                realSize = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                realSize = Math.min(defaultSize, size);
                break;
            case MeasureSpec.EXACTLY:
                realSize = size;
                break;
            default:
                realSize = size;
        }
        return realSize;
    }

    public int dip2px(Context context, float dpValue) {
        return com.sysadex.sevennujoom.android.helper.DensityUtils.dip2px(context, dpValue);
    }

    @Override
    public void draw(Canvas canvas) {
        // 此方法会通过onDraw()去绘制
        super.draw(canvas);
        // In the layout editor nothing beyond the superclass drawing is painted.
        if (isInEditMode())
            return;

        // onDraw has already run inside super.draw, so during a count-up this frame's progressAnim
        // is current.
        int p = progress;
        if (isAniming) {
            p = progressAnim;
        }

        Point centreVector = new Point(getWidth() / 2, getHeight() / 2);

        int tempRadius = radius;
        // The stroke is centred on the circle, so adding half its width puts the ring's inner edge
        // at radius.
        tempRadius += strokeWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF303030);
        canvas.drawCircle(centreVector.x, centreVector.y, tempRadius, paint);
        SweepGradient sweepGradient = new SweepGradient(centreVector.x,
                centreVector.y, GRADIENT_COLORS, null);
        Matrix matrix = new Matrix();
        // SweepGradient starts at three o'clock; rotating it by -90 lines its start up with the
        // arc's start at twelve.
        matrix.setRotate(-90, centreVector.x, centreVector.y);
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);
        paint.setStyle(Paint.Style.STROKE);
        RectF oval = new RectF(centreVector.x - tempRadius, centreVector.y
                - tempRadius, centreVector.x + tempRadius, centreVector.y
                + tempRadius);
        // Integer math truncates: 33% gives 11880 / 100 = 118 degrees, and 100% gives 360.
        int sweepValue = 360 * p / 100;
        canvas.drawArc(oval, -90, sweepValue, false, paint);

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);

        // degrees is the angle of the arc's end. Past 90 it is folded back by 180 and leftRight
        // becomes false. So 25% gives 0 on the right, 50% gives 90 on the right, and 75% gives 180
        // - 180 = 0 on the left.
        int degrees = -90 + sweepValue;
        boolean leftRight = false;
        if (degrees > 90) {
            leftRight = false;
            degrees -= 180;
        } else {
            leftRight = true;
        }
        String progressStr = p + "%";

        if (degrees != 0) {
            canvas.rotate(degrees, centreVector.x, centreVector.y);
        }
        int width = (int) paint.measureText(progressStr);

        Point textPivot = new Point();
        textPivot.y = centreVector.y + fontSize / 2;

        Point tagPivot = new Point();
        tagPivot.y = centreVector.y;
        if (leftRight) {
            // On the right, the text is centred in a TAG_WIDTH slot that starts TAG_SPAN past the
            // ring's outer edge at radius + strokeWidth.
            textPivot.x = centreVector.x + radius + strokeWidth + dip2px(getContext(), TAG_SPAN) + (dip2px(getContext(), TAG_WIDTH) - width) / 2;
            Matrix mx = new Matrix();
            mx.postScale(-1, 1);

            tagPivot.x = centreVector.x + radius + strokeWidth + dip2px(getContext(), TAG_SPAN);
        } else {
            // On the left, the text is centred in a TAG_WIDTH slot that ends TAG_SPAN before the
            // ring's outer edge.
            textPivot.x = centreVector.x - (radius + strokeWidth + dip2px(getContext(), TAG_SPAN)) - (width + dip2px(getContext(), TAG_WIDTH)) / 2;


            tagPivot.x = centreVector.x - (radius + strokeWidth + dip2px(getContext(), TAG_SPAN));
        }

        // Turns the canvas back so drawing after this point is not rotated.
        if (degrees != 0) {
            canvas.rotate(-degrees, centreVector.x, centreVector.y);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Set by startAnim; while true, progressAnim counts up toward progress.
     */
    boolean isAniming = false;
    int progressAnim = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Logger.d("EXPView", "isAniming=" + isAniming + ";progress="
                + progress + ";progressAnim=" + progressAnim);
        // Each frame adds one percent and requests another frame. With progress 3 the frames show
        // 1, 2 and 3. progressAnim then reaches 4, the count-up ends and draw falls back to
        // progress.
        if (isAniming) {
            progressAnim++;

            if (progressAnim > progress) {
                isAniming = false;
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the ring, with its outer edge at radius + strokeWidth, plus 24 dp on each side.
        int size = (radius + strokeWidth) * 2 + dip2px(getContext(), 24) * 2;
        setMeasuredDimension(getMeasureSize(size, widthMeasureSpec),
                getMeasureSize(size, heightMeasureSpec));
    }

    /**
     * Does not redraw; the value appears on the next draw, or as the target of startAnim.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Restarts the count-up from zero toward the current progress.
     */
    public void startAnim() {
        Logger.d("EXPView", "start anim");
        isAniming = true;
        progressAnim = 0;
        invalidate();
    }

    /**
     * Jumps straight to the value and ends any running count-up.
     */
    public void updateProgress(int progress) {
        this.progress = progress;
        isAniming = false;
        progressAnim = progress;
        invalidate();
    }

}
