/*
 * Full-screen layout that lets the user drag vertically to move to the next or previous item. Two
 * image covers wait one layout height above and below the visible area and follow the finger
 * during a drag. On release they are animated fully into view or back out. onLayout creates and
 * places the covers, onTouchEvent tracks the drag, animationView runs the slide, and the shared
 * listener `list` then calls toNext or toFront, or just unlocks touches. setContext must be called
 * before touches arrive, and stopLoad parks the covers and clears the lock after a next or front
 * move.
 */
package com.sysadex.sevennujoom.android.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;

public class ScrollToNextLayout extends FrameLayout {

    static final int MODE_FRONT = 1;
    static final int MODE_NEXT = 0;
    static final int MODE_RESET = -1;

    /**
     * Static, so the mode is shared by all instances; it is set on ACTION_UP before the slide
     * starts so the end listener knows which outcome to run.
     */
    static int currentMode = MODE_NEXT;

    /**
     * Starts as the device screen height, then onLayout replaces it with the layout's bottom edge;
     * the covers are parked exactly this far above and below.
     */
    private int screenHeight;// 屏幕高度

    private boolean canMove;// 在down事件触发时，该参数为false，在move方法触发时，该参数为ture。

    private int touchSlop;// 上提的偏移量
    /**
     * Distance a release must cover from its down point to commit a move, set in init to ten touch
     * slops.
     */
    private int offsetRange = 0;

    /**
     * eventUpY keeps the last release across gestures, and the final check in onTouchEvent
     * compares it with the current down point.
     */
    private float eventDownY, eventUpY;

    private SimpleDraweeView topScrollView;// 顶部上划view
    private SimpleDraweeView bottomScrollView;// 底部view

   private LiveShow context;
    /**
     * While set, every touch is swallowed and new slides are refused; a reset clears it in the end
     * listener, and stopLoad clears it after next or front.
     */
    private boolean isAnimationing;
    /**
     * When false no drag is recognised, so every release is handled as a tap.
     */
    public boolean needScroll = true;

    OnScrollActionListener listener;

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    private LayoutInflater layoutInflater;

    private String topImageUrl;
    private String bottomImgUrl;

    public interface OnScrollActionListener {
        void toNext();
        void toFront();
    }

    public ScrollToNextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScrollToNextLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public ScrollToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollToNextLayout(Context context) {
        super(context);
        init();
    }

    public void addOnScrollActionListener(OnScrollActionListener listener) {
        this.listener = listener;
    }

    /**
     * Slides the view's Y to y over 200 ms and refuses to start while another slide runs, so only
     * one slide runs at a time.
     */
    public void animationView(final View view, int y, final int mode) {
        if (view == null || isAnimationing) return;
        isAnimationing = true;
        int[] locations = new int[2];
        // Starts from the on-screen Y so the slide continues from where the drag left the view; a
        // cover dragged to 300 with y = 0 animates from 300 to 0.
        view.getLocationOnScreen(locations);

        final ValueAnimator animator = ValueAnimator.ofInt(locations[1], y);
        animator.setTarget(view);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewCompat.setY(view, (Integer) animation.getAnimatedValue());
            }
        });
        // The shared listener reads currentMode when the slide ends, so currentMode must already
        // be set when this is called.
        animator.addListener(list);
        animator.start();
    }

    void init() {
        screenHeight = DensityUtils.getScreenHeight(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        // A scaled touch slop of 16 px, for example, gives a 160 px commit distance.
        offsetRange = touchSlop * 10;
        layoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.debug("ScrollToNextLayout", "onLayout changed:" + changed + " top:" + top);
        super.onLayout(changed, left, top, right, bottom);
        // The covers are inflated and added on the first layout pass only; later passes reuse
        // them.
        if (topScrollView == null) {
            topScrollView = (SimpleDraweeView) layoutInflater.inflate(
                    R.layout.view_boxbulr, null);
            addView(topScrollView, layoutParams);
        }
        if (bottomScrollView == null) {
            bottomScrollView = (SimpleDraweeView) layoutInflater.inflate(
                    R.layout.view_boxbulr, null);
            addView(bottomScrollView, layoutParams);
        }
        // On a size change both covers are parked one layout height off-screen, e.g. bottom 1920
        // puts them at -1920 and 1920.
        if (changed) {
            screenHeight = bottom;

            ViewCompat.setY(topScrollView,  -bottom);
            ViewCompat.setY(bottomScrollView,  bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumedTouch = true;
        Logger.debug("ScrollToNextLayout", "onTouchEvent:" + isAnimationing);
        Log.i("FJP", "------------------------MotionEvent.ACTION_UP------------------------");
        // While a slide runs, every event is consumed and ignored.
        if (isAnimationing) return isConsumedTouch;
        final int action = event.getAction();
        float y = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                eventDownY = event.getY();
                // canMove starts false on each gesture, so a release with no drag counts as a tap.
                canMove = false;
                break;
            case MotionEvent.ACTION_UP:
                eventUpY = event.getY();
                Logger.info("ScrollToNextLayout", " up value : " + eventUpY);
                // No drag happened, so the release asks the activity to go back and is then passed
                // to the superclass.
                if(!canMove){
                    context.handleBackPress();
                    return super.onTouchEvent(event);
                }
                if (needScroll) {
                    // Finger moved up: a pull of at least offsetRange brings the lower cover fully
                    // in (next), and a shorter one slides it back below. With offsetRange 160,
                    // down 900 and up 700 gives 200, so next.
                    if (eventDownY > eventUpY) {
                        if ((eventDownY - eventUpY) >= offsetRange) {
                            
                            currentMode = MODE_NEXT;
                            
                            
                            
                            animationView(bottomScrollView, 0, MODE_NEXT);

                        } else {
                            currentMode = MODE_RESET;
                            animationView(bottomScrollView,  screenHeight,
                                    MODE_RESET);
                        }
                    } else {
                        // Finger moved down: the same rule applies to the upper cover, which
                        // commits to front or returns above the screen.
                        Logger.info("ScrollToNextLayout", " up value : " + (eventUpY - eventDownY) + "  range " + offsetRange);
                        if ((eventUpY - eventDownY) >= offsetRange) {
                            currentMode = MODE_FRONT;
                            
                            
                            
                            animationView(topScrollView, 0, MODE_FRONT);
                        } else {
                            currentMode = MODE_RESET;
                            animationView(topScrollView,  -screenHeight,
                                    MODE_RESET);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float move = event.getY();
                // A drag starts once the finger is more than touchSlop from the down point; after
                // that every move is followed, even back inside the slop.
                if (needScroll && (Math.abs(move - eventDownY) > touchSlop || canMove)) {

                    canMove = true;
                } else {
                    break;
                }
                // Covers move at 80% of finger travel; a 500 px downward drag puts the upper cover
                // at 400 - screenHeight while the lower one stays parked, and an upward drag does
                // the mirror for the lower cover.
                y = 0.8f * (event.getY() - eventDownY);
                if (y > 0) {
                    ViewCompat.setY(topScrollView,  (int) (y - screenHeight));
                    ViewCompat.setY(bottomScrollView, screenHeight);
                } else {
                    ViewCompat.setY(topScrollView, -screenHeight);
                    ViewCompat.setY(bottomScrollView, (int) (y + screenHeight));
                }
                break;
            default:
                break;
        }
        // Small gestures also reach the superclass; the check uses the last release point, so on
        // ACTION_DOWN it compares the new down point with the previous gesture's release.
        if (Math.abs(eventDownY - eventUpY) < touchSlop) {
            isConsumedTouch = super.onTouchEvent(event);
            Logger.info("hemeng","onTouch   "+isConsumedTouch);
        }
        return isConsumedTouch;

    }

    /**
     * The activity must be a LiveShow; any other Activity throws ClassCastException here.
     */
    public void setContext(Activity context) {
        this.context =  (LiveShow) context;
    }

    /**
     * Loads a cover's image only when its URL is non-empty and the view exists, so a call before
     * the first layout pass loads nothing.
     */
    public void setNextAndFrontBg(String bottomImgUrl, String topImageUrl) {
        this.topImageUrl = topImageUrl;
        this.bottomImgUrl = bottomImgUrl;
        if (!TextUtils.isEmpty(bottomImgUrl) && bottomScrollView != null) {
            Logger.info("change_roomr", "bottomScrollView = " + (bottomScrollView == null) + "  url = " + this.bottomImgUrl);
            FrescoHelper.displayPostprocessed(getContext(), bottomImgUrl, bottomScrollView);
        }
        if (!TextUtils.isEmpty(topImageUrl) && topScrollView != null) {
            Logger.info("change_roomr", "topScrollView = " + (topScrollView == null) + "  url = " + this.topImageUrl);
            FrescoHelper.displayPostprocessed(getContext(), topImageUrl, topScrollView);
        }
    }

    /**
     * Shared end listener for all slides: a reset unlocks touches at once, while next and front
     * call the listener and leave isAnimationing set until stopLoad.
     */
    final Animator.AnimatorListener list = new Animator.AnimatorListener() {

        public void onAnimationEnd(Animator arg0) {
            switch (currentMode) {
                case MODE_RESET : {// 复位
                    isAnimationing = false;

                    break;
                }
                case MODE_NEXT: {// 加载下一个
                    if (listener != null) {
                        Log.i("FJP", "listener.toNext()");
                        listener.toNext();
                    }
                    break;
                }
                case MODE_FRONT: {
                    if (listener != null) {
                        listener.toFront();
                    }
                    break;
                }
            }
                  
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            
        }

        @Override
        public void onAnimationRepeat(Animator animation) {}

        @Override
        public void onAnimationStart(Animator animation) {
            
        }
    };
    
    /**
     * Parks both covers off-screen again and re-enables touches; this is needed after a next or
     * front move, which leaves the lock set.
     */
    public void stopLoad(){
        isAnimationing = false;
        if(topScrollView!= null)
            ViewCompat.setY(topScrollView, -screenHeight);
        if(bottomScrollView != null)
            ViewCompat.setY(bottomScrollView, screenHeight);
    }

}
