// Part of the stand-ins for the Android Support Library's FragmentPagerAdapter and
// FragmentStatePagerAdapter (not served here): what the two do alike. Their pages are fragments in
// the pager, changed by one fragment transaction per pager update; the current page's fragment has
// the user-visible hint on, the others have it off.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

abstract class FragmentPages extends PagerAdapter {

    final FragmentManager manager;
    private FragmentTransaction update;
    private Fragment shown;

    FragmentPages(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment for the page at the position. */
    public abstract Fragment getItem(int position);

    /** The transaction of the pager update under way, begun at its first change. */
    FragmentTransaction update() {
        if (update == null) {
            update = manager.beginTransaction();
        }
        return update;
    }

    /** Whether the fragment is the current page's. */
    boolean isShown(Fragment fragment) {
        return fragment == shown;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException(this + ": the pager has no id, and its fragments need one for their container");
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == shown) {
            return;
        }
        // Only the user-visible hint changes here; the support library also switches menu
        // visibility.
        if (shown != null) {
            shown.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setUserVisibleHint(true);
        }
        shown = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (update != null) {
            FragmentTransaction done = update;
            update = null;
            done.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
