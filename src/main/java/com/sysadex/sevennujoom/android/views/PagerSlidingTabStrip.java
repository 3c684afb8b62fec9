/*
 * Builds one tab view per adapter page inside a horizontal LinearLayout and keeps their styling,
 * scroll position and a drawn underline in step with a ViewPager. setViewPager registers the
 * strip's page and adapter-change listeners, then calls notifyDataSetChanged, which moves a
 * DataSetObserver onto the current adapter and rebuilds every tab. Pager callbacks store the page
 * and scroll fraction in currentPosition and currentOffset, which onDraw reads to place the
 * underline, while selectTab restyles the tabs and recentres the row. Taps go through the same
 * selectTab path. A delegate listener receives each pager callback after the strip has handled it.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page of the pager's adapter, titled with the page title,
 * or showing the page's icon when the adapter is a GifAndIconTabProvider (the selected tab gets
 * the icon's background as well). Tapping a tab selects its page and tells the
 * OnTabOnClickListener; swiping the pager moves the underline and the selection. The tabs are
 * rebuilt whenever the adapter's data changes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Adapters whose tabs show an icon instead of a title.
     */
    public interface GifAndIconTabProvider {
        /**
         * Called for each page on every rebuild; a null result makes that page fall back to a text
         * tab with its page title.
         */
        GifIconInfo getPageGitAndIconResId(int position);
    }

    /**
     * Called only after a tap has moved the pager and restyled the tabs, never for swipes.
     */
    public interface OnTabOnClickListener {
        void onTabClick(int index);
    }

    /**
     * Icon of a tab, and the background shown behind it while the tab is selected.
     */
    public static class GifIconInfo {
        /**
         * iconResId is the tab's image; gifResId is set as the tab background only while the tab
         * is selected and is cleared otherwise.
         */
        public int iconResId;
        public int gifResId;

        public GifIconInfo(int iconResId, int gifResId) {
            this.iconResId = iconResId;
            this.gifResId = gifResId;
        }
    }

    /**
     * SELECTED_COLOR colours both the selected title and the underline paint.
     */
    private static final int SELECTED_COLOR = Color.rgb(255, 64, 129);
    private static final int NORMAL_COLOR = Color.rgb(120, 120, 120);

    /** When true the selected tab's title is drawn larger than the others. */
    public boolean needUpdateTextSize;

    /**
     * Child index equals page position, which selectTab, scrollToTab and onDraw all rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted from dp once at construction: the underline is 2dp and the dot radius 3dp, so
     * density 3 gives 6 px and 9 px.
     */
    private final int indicatorHeight;
    private final int dotRadius;

    private ViewPager pager;
    /**
     * The adapter that holds adapterObserver, kept so the observer can be unregistered when the
     * pager's adapter changes.
     */
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabOnClickListener tabClickListener;

    /**
     * The page and scroll fraction last reported by the pager; an offset of 0 puts the underline
     * exactly under currentPosition.
     */
    private int currentPosition;
    private float currentOffset;
    private boolean hasCustomDot;

    /**
     * onChanged and onInvalidated both rebuild the tabs, so the adapter's own notifyDataSetChanged
     * refreshes titles and the tab count.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // Only the bound pager triggers a rebuild.
            if (viewPager == pager) {
                notifyDataSetChanged();
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the position and fraction for onDraw and keeps the current tab scrolled into
            // view while dragging; the delegate then gets the same call.
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToTab(position);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Resetting the offset puts the underline fully under the newly selected tab.
            currentPosition = position;
            currentOffset = 0f;
            selectTab(position);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The scroll state is only passed on; the strip itself makes no use of it.
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport lets the weighted tabs stretch across the whole width, and
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the
        // underline is drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        dotRadius = (int) (3 * density);
        indicatorPaint.setColor(SELECTED_COLOR);
        dotPaint.setColor(Color.RED);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the strip to the pager; the pager's adapter decides the tabs. An adapter set on the
     * pager later is picked up as well.
     */
    public void setViewPager(ViewPager pager) {
        // The page listener is added only for a different pager and is removed from the previous
        // one, so a repeated call with the same pager adds nothing twice. With null, this.pager
        // becomes null and notifyDataSetChanged returns before it touches the tabs.
        if (pager != null && pager != this.pager) {
            if (this.pager != null) {
                this.pager.removeOnPageChangeListener(pageListener);
            }
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
        }
        this.pager = pager;
        notifyDataSetChanged();
    }

    /**
     * Gets every page callback after the strip has handled it; null stops the forwarding.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabOnClickListener(OnTabOnClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Shows (or hides) a red dot on the last tab, e.g. when new items are waiting in it; the dot
     * goes away once that tab is selected.
     */
    public void setHasCustomDot(boolean hasCustomDot) {
        // onDraw reads the flag, and selectTab clears it when the last tab is selected.
        this.hasCustomDot = hasCustomDot;
        invalidate();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Nothing can be built before a pager is bound.
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // Moving the observer keeps it on one adapter only, so changes to an earlier adapter no
        // longer rebuild the tabs.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(adapterObserver);
            }
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(adapterObserver);
            }
        }
        // Tabs are rebuilt from scratch, so old click listeners, tags and backgrounds are dropped
        // with them.
        tabsContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            // Icon info takes precedence; a page without it gets a text tab, and a null title
            // becomes an empty string.
            GifIconInfo info = adapter instanceof GifAndIconTabProvider
                    ? ((GifAndIconTabProvider) adapter).getPageGitAndIconResId(i) : null;
            if (info != null) {
                tab = createIconTab(info);
            } else {
                CharSequence title = adapter.getPageTitle(i);
                tab = createTextTab(title == null ? "" : title);
            }
            addTab(i, tab);
        }
        // The selection follows the pager's current item, not the previous currentPosition.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        selectTab(currentPosition);
        invalidate();
    }

    private View createTextTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tab;
    }

    private View createIconTab(GifIconInfo info) {
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(info.iconResId);
        tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The tag lets selectTab recognise an icon tab and find its selected background; text tabs
        // have no tag.
        tab.setTag(info);
        return tab;
    }

    private void addTab(final int position, View tab) {
        // Gives 12dp of padding at the sides and 6dp at the top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectTab also runs directly, so the restyle does not depend on a pager
                // callback.
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
                selectTab(position);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }
        });
        // A width of 0 with weight 1 gives every tab an equal share of the row.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    private void selectTab(int position) {
        // The last tab is found by child count, so after a rebuild the dot still belongs to
        // whichever tab is last.
        if (hasCustomDot && position == tabsContainer.getChildCount() - 1) {
            hasCustomDot = false;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Only the tab whose index equals position is selected; a position outside the range
            // leaves every tab unselected.
            boolean selected = i == position;
            tab.setSelected(selected);
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
                if (needUpdateTextSize) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 14);
                }
            } else if (tab.getTag() instanceof GifIconInfo) {
                GifIconInfo info = (GifIconInfo) tab.getTag();
                if (selected) {
                    tab.setBackgroundResource(info.gifResId);
                } else {
                    tab.setBackground(null);
                }
            }
        }
        // Scrolling and a redraw follow so that the row and the underline move with the selection.
        scrollToTab(position);
        invalidate();
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab in the visible width: a tab at left 300 and width 100, in a strip
            // 400 wide, gives 300 - 150 = 150. Tabs near the start give a negative target, which
            // is clamped to 0.
            int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, target), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // With no tabs there is no underline and no dot.
        if (count == 0) {
            return;
        }
        // The index is clamped to the last tab in case the pager reports a position past the tabs.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Between two pages the underline slides toward the next tab by the scroll offset.
        if (currentOffset > 0f && currentPosition < count - 1) {
            // Example: the current tab spans 0..100, the next spans 100..200, and the offset is
            // 0.25, so the underline spans 25..125.
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = left + (next.getLeft() - left) * currentOffset;
            right = right + (next.getRight() - right) * currentOffset;
        }
        int height = getHeight();
        // Drawn along the strip's bottom edge, indicatorHeight tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        if (hasCustomDot) {
            View last = tabsContainer.getChildAt(count - 1);
            // The dot's centre sits three radii in from the last tab's right and top edges; with a
            // 9 px radius that is 27 px in from each.
            canvas.drawCircle(last.getRight() - dotRadius * 3, last.getTop() + dotRadius * 3, dotRadius, dotPaint);
        }
    }
}
