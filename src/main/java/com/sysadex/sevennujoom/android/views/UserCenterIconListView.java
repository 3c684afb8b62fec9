/*
 * Draws a horizontal row of 20 dp icons, such as a gender icon followed by badge images, from a
 * private adapter built from plain Icon holders. Each setter builds a fresh Icon list and installs
 * a new IconAdapter. Its observer calls initView(), which reuses existing child views where it
 * can, adds missing ones and removes extras. When the RTL attribute is set, item 0 ends up as the
 * last child and children are walked and trimmed from the other end. A list entry carrying the
 * marker name is drawn from a local gender drawable; any other entry is loaded from its URL.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.AppResIds;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCenterIconListView extends LinearLayout {
    private boolean isRTL = false;
    private BaseAdapter mAdapter;
    private DataSetObserver mDataSetObserver;
    public static final float DEFAULT_DIVIDERWIDTH = 4;
    /**
     * Defaults to 4 dp converted to pixels; the divider-width attribute overrides it in the
     * constructor.
     */
    private int mDividerWidth = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, DEFAULT_DIVIDERWIDTH,
            getResources().getDisplayMetrics());
    private boolean canJump = true;

    private int CENTER = 1;

    /**
     * The value is passed straight to setGravity, replacing the CENTER_VERTICAL gravity set in the
     * constructor.
     */
    public void setCENTER(int CENTER) {
        this.CENTER = CENTER;
        setGravity(CENTER);
    }

    public UserCenterIconListView(Context context) {
        this(context, null);
    }

    public UserCenterIconListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterIconListView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs);

        isRTL = false;
        canJump = true;

        // 垂直居中
        setGravity(Gravity.CENTER_VERTICAL);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                AppResIds.StyleableAttrs.iconListView, 0, 0);
        // Only attributes present in the XML are visited: index 0 sets the divider width in
        // pixels, index 1 sets the RTL order.
        int N = array.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    mDividerWidth = (int) array.getDimension(attr, mDividerWidth);
                    break;
                case 1:
                    isRTL = array.getBoolean(attr, isRTL);
                    break;
            }
        }
        array.recycle();
    }

    /**
     * A null list is ignored and keeps the current icons; any other list replaces the adapter and
     * rebuilds the row at once.
     */
    public void setIconList(List<Icon> iconList) {
        if (iconList != null)
            setAdapter(new IconAdapter(iconList));
    }

    public void setSexIcon(int sex) {
        List<Icon> iconList = new ArrayList<>();
        Icon sexIcon = new Icon();
        // The marker name tells IconAdapter.getView to treat pic as a gender number rather than an
        // image URL.
        sexIcon.name = "null-----123";
        sexIcon.pic = String.valueOf(sex);
        iconList.add(0, sexIcon);
        setIconList(iconList);
    }

    /**
     * Only 2 maps to the female drawable; every other value, including 0 or unknown codes, gives
     * the male one.
     */
    public int showUserGender(int gender) {
        return gender == 2 ? R.drawable.ic_gender_female : R.drawable.ic_gender_male;
    }

    /**
     * The gender icon always comes first, followed by the badges in order; a null badge list
     * leaves only the gender icon.
     */
    public void setBadgeList(List<Badge> badges, int sex) {
        List<Icon> iconList = new ArrayList<>();
        Icon sexIcon = new Icon();
        sexIcon.name = "null-----123";
        sexIcon.pic = String.valueOf(sex);
        iconList.add(0, sexIcon);
        if (badges != null) {
            for (Badge badge : badges) {
                Icon icon = new Icon();
                String pic = badge.getPic();
                // Relative paths get the image base URL prefixed, so a pic of "a.png" becomes
                // imageBaseUrl + "a.png", while full http or https URLs are used as they are.
                if (!pic.startsWith("http://") && !pic.startsWith("https://")) {
                    pic = AppConstants.imageBaseUrl + pic;
                }
                icon.pic = pic;
                icon.name = badge.getName(getContext());
                icon.linkUrl = badge.getLink();
                iconList.add(icon);
            }
        }
        setIconList(iconList);
    }

    /**
     * Unlike the two-argument form, this adds no gender icon, and a null list returns early
     * without clearing the row.
     */
    public void setBadgeList(List<Badge> badges) {
        if (badges == null)
            return;
        List<Icon> iconList = new ArrayList<>();
        for (Badge badge : badges) {
            Icon icon = new Icon();
            String pic = badge.getPic();
            if (!pic.startsWith("http://") && !pic.startsWith("https://")) {
                pic = AppConstants.imageBaseUrl + pic;
            }
            icon.pic = pic;
            icon.name = badge.getName(getContext());
            icon.linkUrl = badge.getLink();
            iconList.add(icon);
        }
        setIconList(iconList);
    }


    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The old adapter's observer is unregistered first, so a replaced adapter no longer rebuilds
     * this view; the final notify runs initView() synchronously through the new observer.
     */
    private void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        this.mAdapter = adapter;
        mDataSetObserver = new DataObserver();
        this.mAdapter.registerDataSetObserver(mDataSetObserver);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Reuse starts at the child holding item 0, which is the last child in RTL order, and
        // walks toward the other end.
        int currentPosition = isRTL ? getChildCount() - 1 : 0;
        int childCount = getChildCount();
        int itemCount = mAdapter.getCount();
        // 填充，更新数据
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View childView = null;
            // Once existing children run out, childView stays null and the adapter inflates a new
            // view.
            if (currentPosition >= 0 && currentPosition < childCount) {
                childView = getChildAt(currentPosition);
                if (isRTL)
                    currentPosition--;
                else
                    currentPosition++;
            }
            View view = mAdapter.getView(i, childView, this);
            // Reused children already have a parent and keep their layout params; only newly
            // inflated views are sized and added.
            if (view.getParent() == null) {
                int size = DensityUtil.dipToPx(20);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(size, size);
                // Spacing goes on every item except the first. In RTL it is an end margin, because
                // each later item is placed before the earlier ones.
                if (i > 0) {
                    if (isRTL) {
                        mLayoutParams.setMarginEnd(mDividerWidth);
                    } else {
                        mLayoutParams.setMarginStart(mDividerWidth);
                    }
                }
                view.setLayoutParams(mLayoutParams);

                if (isRTL) {
                    // Prepending in RTL builds the order [2, 1, 0] for three items, so item 0
                    // stays at the last index, where the reuse walk starts.
                    addView(view, 0);
                } else {
                    addView(view);
                }
            }
        }
        // 删除多余的视图
        for (int j = 0; j < childCount - itemCount; j++) {
            if (isRTL)
                removeViewAt(0);
            else
                removeViewAt(getChildCount() - 1);
        }
    }

    /**
     * onChanged rebuilds the children and requests a layout; onInvalidated only redraws without
     * touching the children.
     */
    class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            initView();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            invalidate();
        }
    }

    class IconAdapter extends BaseAdapter {
        private List<Icon> icons;

        public IconAdapter(List<Icon> icons) {
            this.icons = icons;
        }

        public void clearIcons() {
            icons.clear();
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so initView then removes every existing child.
            return icons != null ? icons.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflated root is later cast to SimpleDraweeView, so the badge layout's root must
            // be that type.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_usercenter_badge, null);
            }
            Icon mIcon = icons.get(position);
            if (mIcon.name.equals("null-----123")) {
                // pic holds the gender number as a string here, and Integer.valueOf turns it back
                // into the value passed to showUserGender.
                ImageLoader.loadResource((SimpleDraweeView) convertView, showUserGender(Integer.valueOf(mIcon.pic)));
            } else {
                ImageLoader.loadUrl((SimpleDraweeView) convertView, icons.get(position).pic);
            }
            return convertView;
        }
    }

    public static class Icon {
        public String pic;
        public String name;
        public String linkUrl;
    }
}
