/*
 * Checks the user pages reached from a short video. The test logs in as the demo user, opens the
 * player for video 1 and taps the author mention to open the author's page. It checks that page's
 * texts and opens one of its works in the player. It then opens the demo user's own page through
 * RechargeNavigator with id 1004 and checks that the page shows no works.
 */
package com.sysadex.sevennujoom.android.usercenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 63: from a video's author the author's page shows her works (one opens in the player) and that she liked none; the user's own page shows no works and the video the user liked. */
    @Test
    public void showsWorksAndLikes() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvIntentVideoActivity.class);
        // Video "1" is the one whose author the test reaches by tapping "@Layla".
        intent.putExtra(SvIntentVideoActivity.VIDEO_ID_EXTRA_KEY, "1");
        Activity player = AppRun.open(SvIntentVideoActivity.class, intent);
        AppRun.tap(player.getWindow().getDecorView(), "@Layla");
        // follow opens the activity that the tap started from the player, here the author's page.
        Activity layla = AppRun.follow(player);
        // Retried until the page's loaded texts show her name, the entry "1" and the empty
        // liked-videos text.
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(layla);
            assertTrue(texts.toString(), texts.contains("Layla") && texts.contains("1") && texts.contains("No liked videos yet"));
        });
        // Taps the entry labelled "1" on her page, which must open that work in a new player.
        AppRun.tap(layla.getWindow().getDecorView(), "1");
        Activity work = AppRun.follow(layla);
        AppRun.eventually(() -> assertTrue(AppRun.texts(work).contains("A song for you")));

        // 1004 is the demo user's id; the page is started from the player, so follow takes it from
        // the player.
        RechargeNavigator.openUserCenter(player, "1004");
        Activity mine = AppRun.follow(player);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(mine);
            // The own page must show the name, the empty works text and the entry "1".
            assertTrue(texts.toString(), texts.contains("Demo") && texts.contains("No works yet") && texts.contains("1"));
        });
    }
}
