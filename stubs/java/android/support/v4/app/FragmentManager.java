// Stand-in for the Android Support Library's android.support.v4.app.FragmentManager (not served
// here): a thin wrapper that hands on to the platform android.app.FragmentManager.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    final android.app.FragmentManager platform;

    // Public for the v7 AppCompatActivity stand-in, which is a plain Activity (see there).
    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return platform.executePendingTransactions();
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment f = platform.findFragmentByTag(tag);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    /** The support fragments that are added to this manager. */
    public List<Fragment> getFragments() {
        List<Fragment> result = new ArrayList<Fragment>();
        for (android.app.Fragment f : platform.getFragments()) {
            if (f instanceof Fragment) {
                result.add((Fragment) f);
            }
        }
        return result;
    }

    public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return platform.saveFragmentInstanceState(fragment);
    }
}
