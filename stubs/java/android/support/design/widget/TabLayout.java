// Stand-in for the design library's TabLayout (not served here): a row of tabs, one per added tab
// or per page of the ViewPager given to setupWithViewPager; a click selects a tab, tells the
// OnTabSelectedListeners and turns the pager, and a page turn of the pager selects its tab.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelected;
    private ColorStateList mTabTextColors;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerObserver;
    private OnTabSelectedListener mPagerTabListener;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position != getSelectedTabPosition() && position >= 0 && position < mTabs.size()) {
                selectTab(mTabs.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        // This strip is the only child: TabItem children declared in XML are not turned into tabs
        // here, and HorizontalScrollView refuses a second child, unlike the design library, which
        // adds a tab for each TabItem.
        super.addView(mStrip, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator takes the theme's colorAccent, and no tab attributes from XML, such as
        // tabIndicatorColor, tabTextColor or tabMode, are read here, unlike the design library,
        // which styles the tabs from them.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mIndicatorPaint.setColor(a.getColor(0, 0xFF000000));
        a.recycle();
        mIndicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    // ---- tabs ----

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        mStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelected = null;
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mTabTextColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
        for (Tab tab : mTabs) {
            tab.mTextView.setTextColor(mTabTextColors);
        }
    }

    void selectTab(Tab tab) {
        Tab previous = mSelected;
        if (previous == tab) {
            if (tab != null) {
                for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        mSelected = tab;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).mView.setSelected(mTabs.get(i) == tab);
        }
        invalidate();
        if (tab != null) {
            final View view = tab.mView;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
                }
            });
        }
        if (previous != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabUnselected(previous);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
                l.onTabSelected(tab);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected != null && mSelected.mView.getParent() == mStrip) {
            View v = mSelected.mView;
            int bottom = getHeight() - getPaddingBottom();
            canvas.drawRect(mStrip.getLeft() + v.getLeft(), bottom - mIndicatorHeight,
                    mStrip.getLeft() + v.getRight(), bottom, mIndicatorPaint);
        }
    }

    // ---- ViewPager link ----

    public void setupWithViewPager(final ViewPager viewPager) {
        if (mViewPager != null && mViewPager != viewPager) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mPagerTabListener != null) {
            mListeners.remove(mPagerTabListener);
            mPagerTabListener = null;
        }
        if (viewPager == null) {
            mViewPager = null;
            setPagerAdapter(null, false);
            return;
        }
        if (mViewPager != viewPager) {
            viewPager.addOnPageChangeListener(mPageListener);
            viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    if (mViewPager == pager) {
                        setPagerAdapter(newAdapter, true);
                    }
                }
            });
        }
        mViewPager = viewPager;
        mPagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(mPagerTabListener);
        setPagerAdapter(viewPager.getAdapter(), true);
    }

    @Deprecated
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        setPagerAdapter(adapter, false);
    }

    private void setPagerAdapter(PagerAdapter adapter, boolean observe) {
        if (mPagerAdapter != null && mPagerObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
            mPagerObserver = null;
        }
        mPagerAdapter = adapter;
        if (observe && adapter != null) {
            mPagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }

                @Override
                public void onInvalidated() {
                    populateFromPagerAdapter();
                }
            };
            adapter.registerDataSetObserver(mPagerObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (mViewPager != null && count > 0) {
            int current = mViewPager.getCurrentItem();
            if (current != getSelectedTabPosition() && current < mTabs.size()) {
                selectTab(mTabs.get(current));
            }
        }
    }

    // ---- one tab ----

    public final class Tab {
        final LinearLayout mView;
        final TextView mTextView;
        private CharSequence mText;
        private View mCustomView;
        int mPosition = -1;

        Tab() {
            Context context = getContext();
            mView = new LinearLayout(context);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * getResources().getDisplayMetrics().density);
            mView.setPadding(pad, 0, pad, 0);
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            if (mTabTextColors != null) {
                mTextView.setTextColor(mTabTextColors);
            }
            mView.addView(mTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mText = text;
            mTextView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setCustomView(View view) {
            if (mCustomView != null) {
                mView.removeView(mCustomView);
            }
            mCustomView = view;
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mView.addView(view);
            }
            mTextView.setVisibility(view == null ? View.VISIBLE : View.GONE);
            mView.setSelected(mSelected == this);
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(layoutResId, mView, false));
        }

        public View getCustomView() {
            return mCustomView;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mPosition < 0) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            selectTab(this);
        }

    }
}
