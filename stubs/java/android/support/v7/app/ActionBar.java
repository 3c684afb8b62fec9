// Stand-in for the Android Support Library's android.support.v7.app.ActionBar (not served here):
// a thin wrapper that hands on to the platform android.app.ActionBar.
package android.support.v7.app;

public class ActionBar {

    final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        platform.setHomeButtonEnabled(enabled);
    }
}
