// Stand-in for the Android Support Library's android.support.v4.view.ViewPager (not served here):
// shows the current page of its PagerAdapter at full size, with the pages within the offscreen
// limit of it made and laid out beside it. setCurrentItem turns to a page at once and tells the
// OnPageChangeListeners. No swiping.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    /** The pages made: each position with the key that the adapter gave for its page. */
    private final TreeMap<Integer, Object> pages = new TreeMap<Integer, Object>();
    private final List<OnPageChangeListener> pageListeners = new ArrayList<OnPageChangeListener>();
    private final List<OnAdapterChangeListener> adapterListeners = new ArrayList<OnAdapterChangeListener>();
    private PagerAdapter adapter;
    private int current;
    private int pagesAround = 1;
    /** False from attaching to the first layout: until then pages wait to be made and turns are not animated. */
    private boolean laidOut;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            followAdapter();
        }

        @Override
        public void onInvalidated() {
            followAdapter();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the pages of the old adapter and starts again at page 0 with the new one. */
    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter oldAdapter = adapter;
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(adapterObserver);
            oldAdapter.startUpdate(this);
            for (Map.Entry<Integer, Object> page : pages.entrySet()) {
                oldAdapter.destroyItem(this, page.getKey(), page.getValue());
            }
            oldAdapter.finishUpdate(this);
            pages.clear();
            current = 0;
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(adapterObserver);
            if (laidOut) {
                makePages();
            }
            requestLayout();
        }
        for (OnAdapterChangeListener listener : new ArrayList<OnAdapterChangeListener>(adapterListeners)) {
            listener.onAdapterChanged(this, oldAdapter, newAdapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, laidOut);
    }

    /** Turns to the page (kept within the adapter's count); smoothScroll only adds the settling state. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0 || (item == current && !pages.isEmpty())) {
            return;
        }
        int page = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean turned = page != current;
        current = page;
        if (!laidOut) {
            // the first layout makes the pages; the listeners hear of the choice now
            if (turned) {
                tellSelected();
            }
            requestLayout();
            return;
        }
        makePages();
        requestLayout();
        // Settling then idle at once here; the support library goes idle only when the scroll
        // animation ends.
        if (smoothScroll) {
            tellScrollState(SCROLL_STATE_SETTLING);
        }
        if (turned) {
            tellSelected();
        }
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(pageListeners)) {
            listener.onPageScrolled(current, 0f, 0);
        }
        if (smoothScroll) {
            tellScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** How many pages on each side of the current one are kept made; at least one. */
    public void setOffscreenPageLimit(int limit) {
        int around = Math.max(1, limit);
        if (around != pagesAround) {
            pagesAround = around;
            makePages();
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.remove(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    private void tellSelected() {
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(pageListeners)) {
            listener.onPageSelected(current);
        }
    }

    private void tellScrollState(int state) {
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(pageListeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Has the adapter make the pages within pagesAround of the current one that are not made yet
     * and drop the made ones further away, then names the current page. Only while attached.
     */
    private void makePages() {
        if (adapter == null || getWindowToken() == null) {
            return;
        }
        int first = Math.max(0, current - pagesAround);
        // The support library throws IllegalStateException when the count changed without
        // notifyDataSetChanged; this stub does not check.
        int last = Math.min(adapter.getCount() - 1, current + pagesAround);
        adapter.startUpdate(this);
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            int position = page.getKey();
            Object key = page.getValue();
            if (position < first || position > last) {
                // read before remove: TreeMap may reuse the removed entry for the next one
                it.remove();
                adapter.destroyItem(this, position, key);
            }
        }
        for (int position = first; position <= last; position++) {
            if (!pages.containsKey(position)) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.setPrimaryItem(this, current, pages.get(current));
        adapter.finishUpdate(this);
    }

    /**
     * After the adapter's notifyDataSetChanged: drops the pages that it answers POSITION_NONE for
     * (every other answer leaves the page where it is; no adapter here moves pages), keeps the
     * current page within the new count and makes the pages again.
     */
    private void followAdapter() {
        boolean updating = false;
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            int position = page.getKey();
            Object key = page.getValue();
            if (adapter.getItemPosition(key) == PagerAdapter.POSITION_NONE) {
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                it.remove();
                adapter.destroyItem(this, position, key);
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        int page = Math.max(0, Math.min(current, adapter.getCount() - 1));
        boolean turned = page != current;
        current = page;
        makePages();
        requestLayout();
        if (turned) {
            tellSelected();
        }
    }

    /** The position of the page that the child is the view of, or -1. */
    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            if (adapter.isViewFromObject(child, page.getValue())) {
                return page.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        laidOut = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        makePages();
        int pageWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int pageHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    /** Each page is laid out one page width from its neighbour, the current one in view. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        int pageHeight = Math.max(0, b - t - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are no page's view, such as decor views, are not laid out here, unlike
            // in the support library.
            int position = child.getVisibility() == GONE || adapter == null ? -1 : positionOf(child);
            if (position >= 0) {
                int left = getPaddingLeft() + (position - current) * pageWidth;
                child.layout(left, getPaddingTop(), left + pageWidth, getPaddingTop() + pageHeight);
            }
        }
        laidOut = true;
    }
}
