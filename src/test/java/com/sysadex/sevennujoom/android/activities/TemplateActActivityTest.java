package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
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
public class TemplateActActivityTest {

    private static StandInServer server;

    /** The seed with an event running (activity 7, a rank of the coins given) and the template config of its page. */
    @BeforeClass
    public static void startServer() throws Exception {
        // OrderedField keeps the seed's key order when it is written back out.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8),
                Feature.OrderedField);
        // A start of 0 and a far end keep event 7 running whenever the test runs.
        seed.put("activities", JSON.parseArray("[{'activityId': 7, 'startTime': 0, 'endTime': 4102444800000, 'units': 2, 'topType': 0}]"));
        seed.put("activityConfig", JSON.parseObject("{'7': {'activityType': 1, 'startTime': 0, 'endTime': 4102444800000,"
                + " 'selectListBgColor': '#6a1b9a', 'unSelectListBgColor': '#4a148c', 'selectBtnTextColor': '#ffffff',"
                + " 'unSelectBtnTextColor': '#999999', 'actDetailBtnTextColor': '#ffffff', 'actDetailBtnBgColor': '#e91e63',"
                + " 'rankBgImg': 'p/act/rank.png', 'presentPic': 'p/act/gift.png', 'startImg': 'p/act/start.png'}}"));
        // The changed seed goes to a temp file because startServer takes a path.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = AppRun.startServer(file.toString());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 19: a live room's event entrance opens the event's rank page: hosts and givers ranked by the coins of the gifts given while it runs. */
    @Test
    public void eventPageRanksTheGiftsGiven() throws Exception {
        MainActivity2 home = AppRun.home();
        // Fragment 0 is the home's host list, where the room is entered as a user would.
        AppRun.tap(home.fragments.get(0).getView(), "Layla");
        Activity room = AppRun.follow(home);
        AppRun.quiet();
        room.findViewById(R.id.layout_activity_entrance).performClick();
        Activity event = AppRun.follow(room);
        assertTrue(String.valueOf(event), event instanceof TemplateActActivity);
        AppRun.quiet();
        // the hosts' board, with the room's host on it
        List<String> texts = AppRun.texts(event.findViewById(R.id.ll_template_activity));
        // Only the text after the "Users" header is compared: ranks, names and coins, ending with
        // the room host's own row.
        assertEquals(texts.toString(), List.of("1", "Layla", "200", "2", "Omar", "100", "1", "Layla", "200"),
                texts.subList(texts.indexOf("Users") + 1, texts.size()));

        // the givers' board; a viewer who is not logged in is told what it takes to get on it
        event.findViewById(R.id.rb_template_rank_user).performClick();
        // Switching boards reloads the ranks, so a short wait and quiet come before reading them.
        AppRun.settle(200);
        AppRun.quiet();
        texts = AppRun.texts(event.findViewById(R.id.ll_template_activity));
        // size - 1 leaves out the last text, the tip, which is checked on its own below.
        assertEquals(texts.toString(), List.of("1", "Demo", "250", "2", "Karim", "50"),
                texts.subList(texts.indexOf("Users") + 1, texts.size() - 1));
        // the coin's picture stands at the end of the tip
        assertEquals("Give 1 more coins to get on the board [pic]", texts.get(texts.size() - 1));
    }
}
