// Stand-in for the Android Support Library's android.support.v4.app.FragmentStatePagerAdapter
// (not served here): a page's fragment is added while the page is in the pager and removed when it
// leaves; the state it had then is handed to the fragment made for that position next.
package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends FragmentPages {

    /** The fragments of the pages in the pager, by position. */
    private final SparseArray<Fragment> added = new SparseArray<Fragment>();
    /** The state of each position's fragment when its page left the pager. */
    private final SparseArray<Fragment.SavedState> states = new SparseArray<Fragment.SavedState>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = added.get(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        Fragment.SavedState state = states.get(position);
        if (state != null) {
            fragment.setInitialSavedState(state);
        }
        // The support library also turns menu visibility off here; this stub does not.
        fragment.setUserVisibleHint(false);
        added.put(position, fragment);
        update().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        states.put(position, fragment.isAdded() ? manager.saveFragmentInstanceState(fragment) : null);
        added.remove(position);
        update().remove(fragment);
    }
}
