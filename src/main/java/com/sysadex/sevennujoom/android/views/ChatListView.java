/*
 * Fades chat rows as they near the list's top edge, and animates them out once scrolling stops.
 * Each row is tracked by its adapter item's hashCode. Three maps keyed that way hold the row's
 * last alpha, its last top and its alpha animator, so items with equal hash codes share entries.
 * Each scroll callback, each change to the idle state and each downward pull at the first row ends
 * in onScrolling. That method first stops animators and prunes the maps through cleanMap, then
 * computes and applies an alpha for each visible child.
 */
package com.sysadex.sevennujoom.android.views;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListView extends ListView {
    private static final String TAG = ChatListView.class.getName();

    /**
     * Height of the fade band in dp; onCreate converts it to pixels in fadeArea.
     */
    private static final int FADE_AREA = 30;

    private int fadeArea;

    private Map<Integer, Float> alphaMap;

    private Map<Integer, Integer> topMap;

    private Map<Integer, ValueAnimator> animatorMap;

    private OnScrollListener onScrollListener;

    /**
     * Hash of the first visible item at the last prune; cleanMap skips pruning while it stays the
     * same.
     */
    private int firstKey;

    /**
     * False during a touch scroll or fling. While true, rows in the band keep full alpha from
     * position and are faded by animators instead.
     */
    private boolean scrollStateIdle = true;

    public ChatListView(Context context) {
        super(context);
        onCreate(context, null, null, null);

    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context, attrs, null, null);

    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate(context, attrs, defStyle, null);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onCreate(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Cancels every running animator. Then, only when the first visible item differs from the last
     * call, it drops map entries for items that are no longer visible. With one visible row or
     * none, count is zero or less and nothing is pruned.
     */
    private void cleanMap() {
        this.stopAnimators();
        int count = getLastVisiblePosition() - getFirstVisiblePosition();
        int firstPosition = getFirstVisiblePosition();
        if (count > 0 && getAdapter().getItem(firstPosition) != null) {
            int key = getAdapter().getItem(firstPosition).hashCode();

            if (firstKey != key) {
                firstKey = key;
            } else {
                return;
            }

            List<Integer> keys = new ArrayList<Integer>();

            // Visible positions run from firstPosition through firstPosition + count inclusive.
            for (int index = firstPosition; index <= firstPosition + count; ++index) {
                if (null != getAdapter().getItem(index)) {
                    keys.add(getAdapter().getItem(index).hashCode());
                }
            }
            removeWithoutKeySet(alphaMap, keys);
            removeWithoutKeySet(topMap, keys);
            removeWithoutKeySet(animatorMap, keys);
        }
    }

    private void onCreate(Context context, AttributeSet attrs, Integer defStyleAttr, Integer defStyleRes) {
        fadeArea = DensityUtils.dip2px(context, FADE_AREA);
        alphaMap = new HashMap<Integer, Float>();
        topMap = new HashMap<Integer, Integer>();
        animatorMap = new HashMap<Integer, ValueAnimator>();
        setListeners();
    }

    /**
     * disY is subtracted from each child's top, so a negative value from an over-scroll pull
     * treats rows as lower than they are. Example while dragging with fadeArea 30px: a row at top
     * 12 gets 12 / 30 = 0.4, a row above the edge gets 0, and a row at 30 or lower gets 1.
     */
    private void onScrolling(int disY) {
        cleanMap();
        int firstPosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int position = firstPosition + i;

            int key;
            // Rows whose item is null are left as they are.
            if (null != getAdapter().getItem(position)) {
                key = getAdapter().getItem(position).hashCode();
            } else {
                continue;
            }
            Logger.d(TAG, "onScrolling index:" + position + " key:" + key);

            int top = view.getTop() - disY;
            float transparent = 1.0F;

            if (top < fadeArea && top >= 0) {
                if (scrollStateIdle) {
                    transparent = 1.0F;
                } else {
                    int base = fadeArea;
                    transparent = (float) top / (float) base;
                }

            } else if (top < 0) {
                transparent = 0.0F;
            }

            // An item seen for the first time counts as arriving from the bottom, so its first
            // alpha can only drop from full.
            int lastTop = getHeight();
            float lastTransp = 1.0F;
            if (topMap.containsKey(key)) {
                lastTop = topMap.get(key);
            }

            if (alphaMap.containsKey(key)) {
                lastTransp = alphaMap.get(key);
            }
            // The stored alpha is reapplied first because a recycled row view may still carry
            // another item's alpha.
            setItemAlpla(view, key, lastTransp);
            // Alpha may only rise while the row moves down and only fall while it moves up. An
            // unchanged top keeps the stored alpha.
            if (top > lastTop) {
                if (transparent > lastTransp) {
                    setItemAlpla(view, key, transparent);
                }
            } else if (top < lastTop) {
                if (transparent < lastTransp) {
                    setItemAlpla(view, key, transparent);
                }
            }

            // The unshifted top is stored, so an over-scroll offset is measured against the row's
            // real position on the next call.
            topMap.put(key, view.getTop());
            if (scrollStateIdle) {
                runAnimator(view, top, key);
            }
        }
    }

    /**
     * Keys are collected first and removed afterwards, because removing inside the keySet loop
     * would throw ConcurrentModificationException.
     */
    private void removeWithoutKeySet(Map map, List<Integer> keys) {
        List<Object> removeList = new ArrayList<Object>();
        for (Object mapKey : map.keySet()) {
            if (!keys.contains(mapKey)) {
                removeList.add(mapKey);
            }
        }

        for (Object removeKey : removeList) {
            map.remove(removeKey);
        }
    }

    /**
     * Fades a row from its current alpha to zero, reusing one animator per item key. Rows below
     * the band are skipped. Duration is 10 ms per pixel of top, and the interpolator starts at 1 -
     * duration / 2000. So at top 20 the 200 ms run begins 90% of the way to zero and closes the
     * rest linearly.
     */
    private void runAnimator(final View view, int top, final int key) {
        if (top > fadeArea) {
            return;
        }
        ValueAnimator animator = animatorMap.get(key);
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setEvaluator(new TypeEvaluator<Float>() {

                @Override
                public Float evaluate(float arg0, Float arg1, Float arg2) {
                    return arg1 + (arg2 - arg1) * arg0;
                }

            });
            animatorMap.put(key, animator);
        }
        int duration = top * 10;
        // A negative top would give a negative duration, so no animation starts.
        if (duration < 0) {
            return;
        }
        animator.setDuration(duration);
        animator.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                float val = duration * (1 - input);
                if (val > 2000) {
                    return 0.0F;
                }
                return 1.0F - val / 2000;
            }
        });

        // Listeners from earlier runs are dropped so only the current row view is updated.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new AlphaUpdateListener(view, key));

        // Starting from the view's present alpha continues from whatever onScrolling last set.
        animator.setFloatValues(view.getAlpha(), 0f);
        animator.start();
    }

    private void setItemAlpla(View view, int key, float transparent) {
        alphaMap.put(key, transparent);
        view.setAlpha(transparent);
    }

    /**
     * Registers the one internal listener on the superclass, because this class's own
     * setOnScrollListener only stores the caller's listener. Each event is forwarded first and
     * then drives the fading.
     */
    private void setListeners() {
        super.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                onScrolling(0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                // A touch scroll or fling switches to position-based fading. Settling to idle
                // reruns onScrolling so rows in the band start their fade-out animations.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    scrollStateIdle = false;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    scrollStateIdle = true;
                    ChatListView.this.onScrolling(0);
                } else {
                    scrollStateIdle = false;
                }
            }
        });
    }

    /**
     * Only running animators are cancelled, and their update listeners are cleared with them;
     * runAnimator attaches a fresh one before each start.
     */
    private void stopAnimators() {
        for (int key : animatorMap.keySet()) {
            ValueAnimator animator = animatorMap.get(key);
            if (animator != null) {
                if (animator.isRunning()) {
                    animator.cancel();
                    animator.removeAllUpdateListeners();
                }
            }
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        Logger.d(TAG, "overScrollBy deltaX:" + deltaX + " deltaY:" + deltaY
                + " scrollY:" + scrollY + " scrollRangeY:" + scrollRangeY
                + " maxOverScrollY:" + maxOverScrollY + " isTouchEvent:" + isTouchEvent);
        // A downward pull (negative deltaY) while the first row is visible shifts rows by ten
        // times the pull, so a 3px pull makes every row count as 30px lower.
        if (deltaY < 0 && getFirstVisiblePosition() == 0) {
            onScrolling(deltaY * 10);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Only stores the listener, so the internal one from setListeners stays registered and
     * forwards to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * Routes each animated value through setItemAlpla so alphaMap follows the animation.
     */
    class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        private int key;

        public AlphaUpdateListener(View view, int key) {
            this.view = view;
            this.key = key;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (Float) animation.getAnimatedValue();
            setItemAlpla(view, key, alpha);
        }

    }

}
