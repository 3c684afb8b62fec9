/*
 * Feeds each supported link form to the link-dispatch screen as a VIEW intent. Every form must
 * start the home screen with a "deeplink" extra holding the room number the link names, or no
 * extra when it names none. The first home intent that carries a room is then replayed into the
 * home screen. That screen must go on to open the live room and show the host and greeting loaded
 * from the seeded server.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.server.StandInServer;

import java.net.URLEncoder;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentDistributorActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 2: each link form opens the home with the room it names (or none), and the home opens that room. */
    @Test
    public void linksOpenTheHomeWithTheirRoom() throws Exception {
        AppRun.home();
        // Each row pairs a link with the room it must yield. The fourth row nests a URL with its
        // own question mark inside the encoded JSON. The https row puts the room after another
        // query parameter. Rows with null name no room.
        String[][] links = {
                {"sevennujoom://live?surfing=70501", "70501"},
                {"haahi://room?surfing=70502", "70502"},
                {"fission://open?" + URLEncoder.encode("{\"handler\":\"room\",\"params\":{\"surfing\":70502}}", "UTF-8"), "70502"},
                {"fission://open?" + URLEncoder.encode("{\"handler\":\"room\",\"params\":{\"surfing\":70501,\"link\":\"https://h/p?x=1\"}}", "UTF-8"), "70501"},
                {"https://share.example/room?from=app&surfing=70501", "70501"},
                {"sevennujoom://open", null},
                {"fission://open?" + URLEncoder.encode("{\"handler\":\"home\"}", "UTF-8"), null},
                {"https://share.example/home", null},
        };
        Intent toRoom = null;
        for (String[] link : links) {
            // A fresh dispatch activity per link, so getNextStartedActivity returns only what that
            // link started.
            Activity distributor = AppRun.open(IntentDistributorActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])));
            Intent home = shadowOf(distributor).getNextStartedActivity();
            // The link is each assertion's message, so a failure names the row.
            assertEquals(link[0], MainActivity2.class.getName(), home.getComponent().getClassName());
            // With null expected, this passes only when getStringExtra returns null, that is, when
            // the extra is absent.
            assertEquals(link[0], link[1], home.getStringExtra("deeplink"));
            // Keeps the first home intent; the first row names 70501, so that is the room opened
            // below.
            toRoom = toRoom == null ? home : toRoom;
        }
        // The home screen, given that intent, must start the room itself; follow() picks up what
        // it started.
        Activity room = AppRun.follow(AppRun.open(MainActivity2.class, toRoom));
        assertTrue(String.valueOf(room), room instanceof LiveShow);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(room);
            // The host's name and greeting come from the server, so seeing them shows the room
            // loaded its data, not just that the activity opened.
            assertTrue(texts.toString(), texts.contains("Layla") && texts.contains("Welcome to my room!"));
        });
    }
}
