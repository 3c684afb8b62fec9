/*
 * Builds and drives a pull-to-refresh header from an inflated layout holding a Bezier curve image,
 * a progress view and a result panel. Callers feed drag distances to scrollBy. While not loading,
 * scrollBy resizes the header through setViewHeight; while loading, it shifts the header by top
 * margin within the refresh height. startLoading animates the header to the refresh height and
 * spins the progress view. finishLoading shows the outcome and fades it out, then releaseLoading
 * shrinks the header to zero and reset restores every view. getScrollY, the visible bottom edge of
 * the header, underlies the scroll and fling checks.
 */
package com.sysadex.sevennujoom.android.views.swiperefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.DensityUtils;

/**
 * 下拉刷新头
 * 
 */
public class SwipeRefreshHeaderLayout
{
    private Context        context;
    private BezierDrawable bezierDrawable;
    private ImageView      ivBezier;
    public boolean         isLoading;                         // loading状态下整个LayoutHeader可以在刷新高度内滚动
    private int            maxHeight;                         // 最大高度
    /**
     * Header height above which the Bezier image stops following the drag and the drawable's
     * collapse animation starts instead.
     */
    private int            bezierMaxHeight;
    private int            refreshHeight;                     // 执行刷新时的高度
    private View           vProgress;

    private View           viewHeader;
    private View           vComplete;
    private TextView       tvResult;
    private ImageView      ivResult;

    private final static int    MAX_HEIGHT          = 100;                                  // 最大高度，单位为dp
    private final static int                          REFRESH_HEIGHT      = 50;               // 刷新高度，单位为dp
    public final static int                              BEZIER_MAX_HEIGHT   = 80;

    public SwipeRefreshHeaderLayout(Context context)
    {
        this.context = context;
        // Sizes are computed once here from the dp constants, so all height logic below works in
        // pixels.
        maxHeight = DensityUtils.dp2px(context, MAX_HEIGHT);
        bezierMaxHeight = DensityUtils.dp2px(context, BEZIER_MAX_HEIGHT);
        refreshHeight = DensityUtils.dp2px(context, REFRESH_HEIGHT);
        viewHeader = LayoutInflater.from(context).inflate(R.layout.layout_swipe_refresh_layout_header, null);
        ivBezier = (ImageView) viewHeader.findViewById(R.id.iv_bezier);
        // The image view is the drawable's parent, so the collapse animation runs through it. The
        // height that setViewHeight gives this view becomes the drawable's bounds, which scales
        // the curve's depth.
        bezierDrawable = new BezierDrawable(ivBezier);
        ivBezier.setImageDrawable(bezierDrawable);
        vProgress = viewHeader.findViewById(R.id.iv_progress);
        vComplete = viewHeader.findViewById(R.id.id_complete);
        tvResult = (TextView) viewHeader.findViewById(R.id.tv_result);
        ivResult = (ImageView) viewHeader.findViewById(R.id.iv_result);

    }

    /**
     * Resizes the header to newHeight and makes the Bezier image and progress view follow. It
     * returns how far the height moved, which scrollBy reports as the consumed drag.
     */
    private int setViewHeight(int newHeight, boolean changeProgressMargin, boolean changeProgressAlpha)
    {
        int oldHeight = viewHeader.getHeight();
        int deltaValue = newHeight - oldHeight;
        // The Bezier image tracks the height up to bezierMaxHeight. Past that, its height is left
        // as it was and the drawable's collapse is triggered, which plays once until reset.
        if ( newHeight < 0 )
        {
            setViewHeight(ivBezier, 0);
        }
        else if ( newHeight > bezierMaxHeight )
        {
            bezierDrawable.start();
        }
        else
        {
            setViewHeight(ivBezier, newHeight);// 设置贝塞尔高度
        }

        // Clamps below zero and removes the excess from the delta. For example, old 30 and new -10
        // give -40, then -30, which is exactly the distance to zero.
        if ( newHeight < 0 )
        {
            deltaValue -= newHeight;
            newHeight = 0;
        }
        else if ( newHeight > maxHeight )
        {
            // Past maxHeight, growth is damped to the square root of the requested increase; old
            // 300 and new 316 become 304. deltaValue keeps the requested 16 here.
            if ( newHeight > oldHeight )
            {
                newHeight = oldHeight + (int) Math.sqrt(newHeight - oldHeight);
            }
        }
        setViewHeight(viewHeader, newHeight);

        if ( changeProgressMargin )
        {
            // 同时设置进度条的边距
            int deltaMargin = vProgress.getHeight() / 2 * (maxHeight - newHeight) / maxHeight;
            // The top margin runs from minus half the progress height at height 0 to 0 at
            // maxHeight. For example, progress 40, max 300 and height 150 give -10; beyond
            // maxHeight the margin stays 0.
            setViewMargin(vProgress, 0, deltaMargin > 0 ? -deltaMargin : 0, 0, 0);
        }
        // 设置透明度
        if ( changeProgressAlpha )
        {
            float alpha = 0;
            // Alpha stays 0 until the height passes twice the progress height and reaches 1 at
            // five times it. With progress 40, height 120 gives (120 - 80) / 40 / 3 ≈ 0.33, and
            // height 200 gives 1.
            if ( newHeight > vProgress.getHeight() * 2 )
            {
                alpha = (float) (newHeight - vProgress.getHeight() * 2) / vProgress.getHeight() / 3;
                if ( alpha > 1 )
                {
                    alpha = 1;
                }
            }

            vProgress.setAlpha(alpha);
        }
        // Rotation is applied whatever the flags: three full turns at maxHeight, and more beyond
        // it.
        float rotation = 1080 * (float) newHeight / maxHeight;
        vProgress.setRotation(rotation);

        return deltaValue;
    }

    /**
     * 设置view的高度
     * 
     * @param view
     * @param height
     */
    private void setViewHeight(View view, int height)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        // Writing the params back makes the view lay out again at the new height.
        view.setLayoutParams(lp);
    }

    private void setViewMargin(View view, int left, int top, int right, int bottom)
    {
        // The cast needs the view's parent to give it margin-capable LayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }

    /**
     * 渐变动画
     * 
     * @param view
     * @param start
     * @param end
     * @param duration
     * @param listener
     */
    private void viewAlphaAnimate(View view, float start, float end, long duration, final Animation.AnimationListener listener)
    {
        // When start equals end, as in finishLoading's first call, this only waits out the
        // duration before the listener's end callback.
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(start, end);
        mAlphaAnimation.setDuration(duration);
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        if ( listener != null )
        {
            mAlphaAnimation.setAnimationListener(listener);
        }
        view.startAnimation(mAlphaAnimation);
    }

    /**
     * 变化动画
     * 
     * @param start
     * @param end
     * @param duration
     */
    private void viewHeaderHeightAnimate(final int start, final int end, long duration, final boolean changeProgressMargin,
            final boolean changeProgressAlpha, final boolean cache, Animator.AnimatorListener listener)
    {
        // Animates the header height from start to end, passing each value through setViewHeight
        // so the Bezier image, progress margin and alpha follow.
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.setObjectValues(start);
        animator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue)
            {
                // Interpolates the captured start and end directly; the evaluator's own startValue
                // and endValue are ignored.
                return (int) (start + (end - start) * fraction);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (Integer) animation.getAnimatedValue();
                // When cache is false, a negative top margin lifts the header by as much as the
                // new height exceeds its visible bottom edge. startLoading passes cache true, so
                // its margin is left alone.
                if ( !cache )
                {
                    if ( getScrollY() - value < 0 )
                    {
                        setViewMargin(viewHeader, 0, getScrollY() - value, 0, 0);
                    }
                    else
                    {
                        setViewMargin(viewHeader, 0, 0, 0, 0);
                    }
                }
                setViewHeight(value, changeProgressMargin, changeProgressAlpha);
            }
        });
        if ( listener != null )
        {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * 旋转动画
     * 
     * @param view
     * @param duration
     */
    private void viewRotateAnimate(View view, long duration)
    {
        // Makes one full turn around the view's centre per duration and repeats until
        // clearAnimation, which finishLoading calls.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(ValueAnimator.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * While loading, a downward fling needs part of the header visible, and an upward fling needs
     * the visible edge below the refresh height.
     */
    public boolean canFlingDown()
    {
        return isLoading && getScrollY() > 0;
    }

    public boolean canFlingUp()
    {
        return isLoading && getScrollY() < refreshHeight;
    }

    public boolean canScrollDown()
    {
        return getScrollY() > 0;
    }

    /**
     * Outside loading, upward scrolling is always allowed; during loading it stops once the
     * visible edge reaches the refresh height.
     */
    public boolean canScrollUp()
    {
        return !isLoading || getScrollY() < refreshHeight;
    }

    /**
     * 刷新完毕
     */
    public void finishLoading(int result)
    {
        // Codes 0, 1 and 2 set the completed, failed and timeout text; any other value leaves the
        // previous text and icon.
        switch (result)
        {
            case 0:           // 刷新完成
                tvResult.setText(R.string.refresh_complete);
                tvResult.setTextColor(context.getResources().getColor(R.color.common_green));
                ivResult.setVisibility(View.VISIBLE);
                break;
            case 1:           // 刷新失败
                tvResult.setTextColor(context.getResources().getColor(R.color.red));
                tvResult.setText(R.string.refresh_failed);
                ivResult.setVisibility(View.GONE);
                break;
            case 2:           // 刷新超时
                tvResult.setTextColor(context.getResources().getColor(R.color.red));
                tvResult.setText(R.string.refresh_timeout);
                ivResult.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Stops the endless rotation from viewRotateAnimate before hiding the spinner.
        vProgress.clearAnimation();
        vProgress.setVisibility(View.GONE);
        vComplete.setVisibility(View.VISIBLE);
        // Holds the panel at full opacity for 1000 ms, then fades it out over 200 ms. After that
        // the panel is hidden and releaseLoading collapses the header.
        viewAlphaAnimate(vComplete, 1, 1, 1000, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                viewAlphaAnimate(vComplete, 1, 0, 200, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        vComplete.setVisibility(View.GONE);
                        releaseLoading();
                    }
                });
            }
        });
    }

    public void fling(float velocityX, float velocityY)
    {

    }

    public int getScrollY()
    {
        // The header's top goes negative through the top margin set in scrollBy or in the height
        // animation, so this is the visible bottom edge; height 150 with top -40 gives 110.
        return viewHeader.getHeight() + viewHeader.getTop();
    }

    public View getViewHeader()
    {
        return viewHeader;
    }

    public void releaseLoading()
    {
        int height = viewHeader.getHeight();
        // An already collapsed header resets at once. Otherwise it shrinks to zero over 200 ms,
        // and isLoading stays true until the shrink ends, which keeps scrollBy in margin mode
        // meanwhile.
        if ( height <= 0 )
        {
            reset();
            isLoading = false;
        }
        else
        {
            viewHeaderHeightAnimate(height, 0, 200, false, false, false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    reset();
                    isLoading = false;
                }
            });
        }
    }

    public void reset()
    {
        // Zero height with both flags sets the Bezier height to 0, the progress margin to minus
        // half its height and the alpha to 0. The margin is then overwritten to 0 below, while the
        // alpha stays 0 until startLoading or a drag raises it.
        setViewHeight(0, true, true);
        setViewMargin(viewHeader, 0, 0, 0, 0);
        // Clears the drawable flag so the next drag past bezierMaxHeight can play the collapse
        // again.
        bezierDrawable.reset();
        vProgress.setVisibility(View.VISIBLE);
        setViewMargin(vProgress, 0, 0, 0, 0);
        vComplete.setVisibility(View.GONE);
    }

    public int scrollBy(int deltaY, boolean changeProgressMargin, boolean changeProgressAlpha)
    {
        if ( isLoading )
        {
            // While loading, the header keeps its height and moves by top margin between
            // -refreshHeight and 0, returning only the part of deltaY that fit. For example,
            // refresh 150, scroll 100 and deltaY 80 give y 180, margin 0 and a return of 50.
            int y = getScrollY() + deltaY;
            if ( y < 0 )
            {
                setViewMargin(viewHeader, 0, -refreshHeight, 0, 0);
                deltaY -= y;
            }
            else if ( y > refreshHeight )
            {
                setViewMargin(viewHeader, 0, 0, 0, 0);
                deltaY = deltaY - y + refreshHeight;
            }
            else
            {
                setViewMargin(viewHeader, 0, y - refreshHeight, 0, 0);
            }
        }
        else
        {
            // Not loading: the header's own height changes, with the damping and clamping of
            // setViewHeight.
            deltaY = setViewHeight(viewHeader.getHeight() + deltaY, changeProgressMargin, changeProgressAlpha);
        }

        return deltaY;
    }

    public void startLoading()
    {
        // Animates from the current height to refreshHeight without touching the margin (cache
        // true). isLoading is set at once, before the animation ends, so scrollBy switches to
        // margin mode immediately.
        int to = viewHeader.getHeight();
        vProgress.setAlpha(1);
        // Also starts the Bezier collapse, which matters when the drag never passed
        // bezierMaxHeight; otherwise this call does nothing.
        bezierDrawable.start();
        viewHeaderHeightAnimate(to, refreshHeight, 200, false, false, true, null);
        viewRotateAnimate(vProgress, 500);
        this.isLoading = true;
    }

}
