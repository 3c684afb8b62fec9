/*
 * Checks that sharing a live room does two things: it hands the room's link to the chosen app and
 * posts a share record to the local seeded server. This is checked once for a logged-in viewer and
 * once for a guest. The share helper opens room 501, taps share, captures the chooser intent and
 * feeds an OK result back to the room. It returns the text the chooser carried. The shares helper
 * filters the server's record log down to share entries, so each test can compare counts before
 * and after.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveShowShareTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Rebuilt from getRecords on each call, keeping record order. Both tests count before and
     * after because the log is kept across the tests in this class.
     */
    private static List<JSONObject> shares() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : server.getRecords()) {
            if ("share".equals(r.getString("kind"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Shares room 501 from its share button, once the room is loaded; returns the text handed to the chosen app, once the share is posted. */
    private static String share() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShow.class);
        intent.putExtra("host_sid", "70501");
        intent.putExtra("room_id", 501);
        LiveShow room = AppRun.open(LiveShow.class, intent);
        AppRun.quiet();
        room.findViewById(R.id.iv_share).performClick();
        // The chooser is started for a result; its EXTRA_INTENT is the send intent the target app
        // would get.
        Intent chooser = shadowOf(room).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // An OK result is delivered back as if an app was chosen; the count checks in the tests
        // rely on the share being posted after it.
        shadowOf(room).receiveResult(chooser, Activity.RESULT_OK, null);
        AppRun.quiet();
        // Finishes the room, so that each call to share opens its own.
        room.finish();
        // Read from the send intent captured before the result was delivered.
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Job 27: a viewer shares the room: the chosen app gets the room's link and the server is told who shared it. */
    @Test
    public void sharingTheRoomPostsTheShare() throws Exception {
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        int before = shares().size();
        String text = share();
        assertTrue(text, text.contains("70501"));
        List<JSONObject> shares = shares();
        // Exactly one new record: the share must not be posted twice.
        assertEquals(shares.toString(), before + 1, shares.size());
        // The new record sits at index before, since shares() keeps record order; 1005 is Karim's
        // id, from the login above.
        assertEquals(1005, shares.get(before).getIntValue("userId"));
        assertEquals(501, shares.get(before).getIntValue("roomId"));
    }

    /** Job 27: a guest's share goes to the guests' share path, with no user. */
    @Test
    public void aGuestsShareIsPostedWithNoUser() throws Exception {
        AppRun.boot();
        // No login follows boot in this test, so this share is a guest's.
        int before = shares().size();
        assertTrue(share().contains("70501"));
        List<JSONObject> shares = shares();
        assertEquals(before + 1, shares.size());
        // The last record is checked. getIntValue also gives 0 when the key is absent, so either a
        // 0 or a missing userId passes.
        assertEquals(0, shares.get(shares.size() - 1).getIntValue("userId"));
    }
}
