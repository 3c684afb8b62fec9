// Stand-in for the Android Support Library's android.support.v4.app.FragmentPagerAdapter (not
// served here): a page's fragment is made once and stays in the fragment manager under a tag of the
// pager's id and the position; a page that leaves the pager is detached, and attached again when
// it comes back.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends FragmentPages {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Tags by position here; the support library tags by getItemId.
        String tag = "pager " + container.getId() + " page " + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            update().add(container.getId(), fragment, tag);
        } else {
            update().attach(fragment);
        }
        if (!isShown(fragment)) {
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        update().detach((Fragment) object);
    }
}
