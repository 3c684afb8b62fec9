/*
 * Checks the union list under Robolectric against a StandInServer seeded from
 * stubs/server/seed.json, which is started once for the class. The test first signs in as a user
 * outside any union, who is shown the create button and can apply to join. It then signs in as a
 * member and reopens the list through openList after that login.
 */
package com.sysadex.sevennujoom.union.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionListActivityTest {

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
     * Opens a fresh list activity on each call, so the state after the second login is read anew
     * rather than from the screen opened before it.
     */
    private static UnionListActivity openList() throws InterruptedException {
        UnionListActivity list = AppRun.open(UnionListActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnionListActivity.class));
        AppRun.quiet();
        return list;
    }

    /** Job 56: a user in no union sees the unions and may create one; joining one sends an application; a member may neither join nor create. */
    @Test
    public void listsTheUnionsAndJoinsOne() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        UnionListActivity list = openList();
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.toString(), texts.contains("Night Stars  Lv.1") && texts.contains("2 members  Live every night"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_create_union).getVisibility());

        AppRun.tap(list.getWindow().getDecorView(), "Join");
        AppRun.quiet();
        // The application is checked on the server itself: the first entry of applies, in the
        // unions item whose fi is 1, must carry ui 1005.
        assertEquals(1005, server.getItem("unions", "fi", 1).getJSONArray("applies").getJSONObject(0).getIntValue("ui"));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Applied"));
        assertFalse(AppRun.texts(list).contains("Join"));

        AppRun.login("demo@example.com", "demo1234");
        list = openList();
        assertTrue(AppRun.texts(list).contains("Joined"));
        // GONE rather than INVISIBLE, so a member's list keeps no space for the create button.
        assertEquals(View.GONE, list.findViewById(R.id.tv_create_union).getVisibility());
    }
}
