// Stand-in for the Android Support Library's android.support.v7.app.AppCompatActivity (not served
// here): an Activity whose support fragment manager hands on to getFragmentManager() and whose
// support action bar hands on to the platform action bar. It is not a FragmentActivity here: Glide 3
// (served) would then manage its requests through support-fragment members that fragments on the
// platform's Fragment cannot have; as a plain Activity, Glide uses the platform's fragments.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    /** The action bar of the window or of the toolbar set with setSupportActionBar; null if none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platform != platform) {
            supportActionBar = new ActionBar(platform);
        }
        return supportActionBar;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
