// Stand-in for the Android Support Library's android.support.v4.app.FragmentTransaction (not
// served here): a thin wrapper that hands on to the platform android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {

    public static final int TRANSIT_FRAGMENT_FADE = android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE;

    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        platform.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        platform.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        platform.remove(fragment);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        platform.show(fragment);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        platform.hide(fragment);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        platform.attach(fragment);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        platform.detach(fragment);
        return this;
    }

    public FragmentTransaction setTransition(int transit) {
        platform.setTransition(transit);
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        platform.setCustomAnimations(enter, exit);
        return this;
    }

    public int commit() {
        return platform.commit();
    }

    public int commitAllowingStateLoss() {
        return platform.commitAllowingStateLoss();
    }

    /**
     * This goes to the platform's commitNowAllowingStateLoss, which exists only from API 24; the
     * support library's own version also runs on older platforms.
     */
    public void commitNowAllowingStateLoss() {
        platform.commitNowAllowingStateLoss();
    }
}
