package com.sysadex.sevennujoom.android.servicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.android.activities.LoginActivity;
import com.sysadex.sevennujoom.server.StandInServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShowLoginServiceTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The device's clock moves on by that many seconds; the service's own thread, until it quits, runs what came due (idle waits for it). */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only the service's own thread is idled, and only while its queue is not quitting.
            // Once the service has quit its looper, that thread has nothing left to run.
            if (looper.getThread().getName().equals("LocalServiceThread") && !ReflectionHelpers.<Boolean>getField(looper.getQueue(), "mQuitting")) {
                shadowOf(looper).idle();
            }
        }
    }

    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Job 10: with nobody logged in, the start's bootstrap reply (delay 60 s in the seed) opens the login screen once the delay has passed. */
    @Test
    public void opensTheLoginScreenAfterTheBootstrapDelay() throws Exception {
        AppRun.boot();
        assertEquals(1, AppRun.runServices(ShowLoginService.class));
        // After 55 s the seed's 60 s delay has not yet passed, so nothing may have opened.
        wait(55);
        assertNull(nextStartedActivity());
        // This brings the total to 55 + 6 = 61 s, just past the 60 s delay.
        wait(6);
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default here is true, so the test passes only when the extra is present and set to
        // false.
        assertFalse(login.getBooleanExtra("fromChatRoom", true));
    }

    /** Job 10: no prompt for a user who logged in before the delay ended, nor for one already logged in at the start. */
    @Test
    public void noPromptForALoggedInUser() throws Exception {
        AppRun.boot();
        assertEquals(1, AppRun.runServices(ShowLoginService.class));
        AppRun.login("karim@example.com", "karim123");
        // 61 s is past the delay, so a prompt would have opened by now if the logged-in check had
        // not stopped it.
        wait(61);
        assertNull(nextStartedActivity());

        AppRun.boot();
        // With a user already logged in at start, the service is not started at all.
        assertEquals(0, AppRun.runServices(ShowLoginService.class));
    }
}
