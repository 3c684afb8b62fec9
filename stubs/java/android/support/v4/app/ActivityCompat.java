// Stand-in for the Android Support Library's android.support.v4.app.ActivityCompat (not served
// here); its permission check is ContextCompat's.
package android.support.v4.app;

import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }
}
