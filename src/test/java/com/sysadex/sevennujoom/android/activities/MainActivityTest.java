/*
 * Drives the splash screen (MainActivity) under Robolectric against a server started once per
 * class from the seed file, and checks where the splash leads. One test opens the splash with no
 * account, lets it settle and its videos end, then follows the activity it starts to the drawer
 * home and reads the host names shown there. The other logs in first and checks that the splash
 * skips its video, replaces the saved login key and reaches the same home.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One server for every test of the class: it is started before the first test and stopped
     * after the last, not restarted in between.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Jobs 1 and 3: the splash bootstraps and goes on to the drawer home, which lists the hosts live on the server. */
    @Test
    public void splashGoesOnToTheHomeWithTheLiveHosts() throws Exception {
        Activity splash = AppRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRun.settle(4000);
        AppRun.finishVideos(splash);
        // Wait until the splash has started another activity, so that follow has an intent to
        // open.
        AppRun.waitFor("the splash going on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity home = AppRun.follow(splash);
        assertTrue(String.valueOf(home), home instanceof MainActivity2);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(home);
            assertTrue(texts.toString(), texts.contains("Layla") && texts.contains("Omar"));
        });
        // Checked only after the live hosts have appeared, so a missing Sara cannot just mean a
        // list not yet loaded.
        assertFalse("an offline host is not listed", AppRun.texts(home).contains("Sara"));
    }

    /** Job 1: with a saved account the splash plays no video, logs in again with it (a new login key) and goes on to the home. */
    @Test
    public void savedAccountLogsInAgainAndGoesHome() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        // The key from this first login is kept so that the test can see the splash's own login
        // replace it.
        String savedKey = MyApplication.getUserField(0);
        Activity splash = AppRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRun.settle(3200);
        // The video state is read after 3200 ms of settling; START would mean the splash began
        // playback.
        assertNotEquals(ShadowVideoView.START, shadowOf((VideoView) splash.findViewById(R.id.video_splash)).getCurrentVideoState());
        AppRun.eventually(() -> assertNotEquals(savedKey, MyApplication.getUserField(0)));
        // Field 1 must hold Karim's user id, the same 1005 the profile test reads from the server.
        assertEquals("1005", MyApplication.getUserField(1));
        Activity home = AppRun.follow(splash);
        assertTrue(String.valueOf(home), home instanceof MainActivity2);
        AppRun.eventually(() -> assertTrue(AppRun.texts(home).toString(), AppRun.texts(home).contains("Layla")));
    }
}
