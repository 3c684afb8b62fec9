/*
 * Checks the host list shown by the home's first fragment. It waits until the live hosts appear,
 * checks that an offline host is absent and that the banner pager has three pages, then taps a
 * host. The intent for LiveShow is read without starting the activity, and it must point at that
 * host's room.
 */
package com.sysadex.sevennujoom.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostsListFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 15: the home's host list shows the live hosts under the banner; a tap on one opens LiveShow with that host's room. */
    @Test
    @SuppressWarnings("unchecked")
    public void tapOnALiveHostOpensItsRoom() throws Exception {
        MainActivity2 home = AppRun.home();
        // The first of the home's fragments is the host list.
        View list = home.fragments.get(0).getView();
        // The hosts arrive asynchronously, so the check is retried until both names are present.
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(list);
            assertTrue(texts.toString(), texts.contains("Layla") && texts.contains("Omar"));
        });
        List<String> texts = AppRun.texts(list);
        assertFalse("an offline host is not listed", texts.contains("Sara"));
        // the seed's one banner, with the copies of the last and first page around it
        AppRun.eventually(() -> assertEquals(3, ((ViewPager) list.findViewById(R.id.viewpager)).getAdapter().getCount()));

        AppRun.tap(list, "Omar");
        // Reads the intent that the tap recorded; the room activity itself is not started.
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveShow.class.getName(), room.getComponent().getClassName());
        // The intent carries the whole host list plus the tapped host's index; the unchecked cast
        // is why the method suppresses the warning.
        List<Host> hosts = (List<Host>) room.getSerializableExtra("host_array");
        // 502 is the tapped host's room. A missing position falls back to -1, which makes get
        // throw instead of passing.
        assertEquals(502, hosts.get(room.getIntExtra("host_position", -1)).getRoomId());
    }
}
