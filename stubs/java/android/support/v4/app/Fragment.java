// Stand-in for the Android Support Library's android.support.v4.app.Fragment (not served here):
// a platform android.app.Fragment, run by the platform's fragment manager.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    // The support library keeps its child manager in this field; callers clear it by reflection.
    private FragmentManager mChildFragmentManager;

    public Fragment() {
    }
}
