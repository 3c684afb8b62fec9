package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    private static StandInServer server;

    /** The seed with its gifts given just now, so that they count in today's boards whenever the test runs. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Relative path, so the test must run from the project folder.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        Path now = Files.createTempFile("seed", ".json");
        // Every hoursAgo, with any spacing after the colon, becomes 0; the copy goes to a temp
        // file so the seed stays as it is.
        Files.write(now, seed.replaceAll("\"hoursAgo\": *\\d+", "\"hoursAgo\": 0").getBytes(StandardCharsets.UTF_8));
        server = AppRun.startServer(now.toString());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Job 18: the rank screen shows today's givers by the coins they gave and the hosts by the coins they got, as the
     * server sums them from the gifts; a host opens its room.
     */
    @Test
    public void ranksSumTheGiftsGiven() throws Exception {
        MainActivity2 home = AppRun.home();
        home.findViewById(R.id.iv_action_top).performClick();
        RankActivity rank = (RankActivity) AppRun.follow(home);
        ViewGroup pages = rank.findViewById(R.id.pager_rank);
        // Demo gave 3 gifts of 50 coins to Layla and 10 of 10 to Omar, Karim 5 of 10 to Layla
        AppRun.eventually(() -> {
            List<String> givers = AppRun.texts(pages.getChildAt(0));
            // Demo 3*50 + 10*10 = 250, Karim 5*10 = 50; the page's first text is skipped.
            assertEquals(givers.toString(), List.of("1", "Demo", "250", "2", "Karim", "50"), givers.subList(1, 7));
        });

        // The tab strip's first child holds the tabs; tab 1 is the hosts' board.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rank.findViewById(R.id.view_PagerSlidingTabStrip)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        AppRun.eventually(() -> {
            List<String> hosts = AppRun.texts(pages.getChildAt(1));
            // Layla 3*50 + 5*10 = 200, Omar 10*10 = 100.
            assertEquals(hosts.toString(), List.of("1", "Layla", "200", "2", "Omar", "100"), hosts.subList(1, 7));
        });
        View hostsPage = pages.getChildAt(1);

        AppRun.tap(hostsPage, "Omar");
        Intent room = shadowOf(rank).getNextStartedActivity();
        assertEquals(LiveShow.class.getName(), room.getComponent().getClassName());
        // 502 is Omar's room.
        assertEquals(502, room.getIntExtra("room_id", 0));
    }
}
