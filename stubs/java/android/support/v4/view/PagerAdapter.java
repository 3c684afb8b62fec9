// Stand-in for the Android Support Library's android.support.v4.view.PagerAdapter (not served
// here): the base of the adapters that give a ViewPager its pages. The pager has pages made and
// dropped between startUpdate and finishUpdate, and follows notifyDataSetChanged.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** getItemPosition's answers: the page stays as it is, or the page is gone and is made again. */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observers = new DataSetObservable();

    public abstract int getCount();

    /** Makes the page at the position, its view put into the container; returns the page's key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Drops the page with the key that instantiateItem returned. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** The pager never calls this one; it is here for the app's adapters that override it. */
    public void destroyItem(View container, int position, Object object) {
    }

    /** Whether the view is the one of the page with this key. */
    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(ViewGroup container) {
    }

    /** Tells which page is now the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
