package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 48: the tasks with their progress; the one done (following a host) is claimed once, for its experience. */
    @Test
    public void claimTheTaskDone() throws Exception {
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        TaskActivity tasks = AppRun.open(TaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(tasks);
            // 0/100 is an unfinished task's progress. Done rows show and no Recive yet, because
            // nothing has been claimed.
            assertTrue(texts.toString(), texts.contains("Follow a host") && texts.contains("Send a gift") && texts.contains("0/100")
                    && texts.contains(AppRun.string(R.string.Done)) && !texts.contains(AppRun.string(R.string.Recive)));
        });
        // following a host and giving a gift are done (the seed's Karim follows Layla and gave her roses)

        AppRun.tap(row(tasks.findViewById(R.id.list_task_list), "Follow a host"), AppRun.string(R.string.Done));
        AppRun.quiet();
        JSONObject karim = server.getUser(1005);
        // The claim's 10 experience is counted in richScore.
        assertEquals(10, karim.getIntValue("richScore"));
        // The server records task 3 as taken, which is what lets it be claimed only once.
        assertEquals(3, karim.getJSONArray("tasksTaken").getIntValue(0));
        List<String> texts = AppRun.texts(tasks);
        assertTrue(texts.toString(), texts.contains(AppRun.string(R.string.Recive)));
        // The claimed row itself must show Recive, not just some row of the list.
        assertTrue(AppRun.texts(row(tasks.findViewById(R.id.list_task_list), "Follow a host")).contains(AppRun.string(R.string.Recive)));
    }

    /** A user at the top rich level claims a task, and the reward shows in the level bar. */
    @Test
    public void claimAtTheTopLevel() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        // five castles (2500 coins) raise Demo's rich score from 2500 to 5000, the seed's top level 4
        HttpRequestUtil.load(RequestFactory.sendGiftMessage(RuntimeEnvironment.getApplication(), 1001, 3, 5, 501));
        AppRun.quiet();
        // A second login so the current user carries the rich level the gift raised.
        AppRun.login("demo@example.com", "demo1234");
        // Level 4 is the seed's top, so the claim below cannot raise the level further.
        assertEquals(4, MyApplication.getCurrentUser().getRichLevel());
        TaskActivity tasks = AppRun.open(TaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));
        // row throws AssertionError until the row exists, so eventually retries until the list is
        // filled.
        AppRun.eventually(() -> row(tasks.findViewById(R.id.list_task_list), "Follow a host"));
        AppRun.tap(row(tasks.findViewById(R.id.list_task_list), "Follow a host"), AppRun.string(R.string.Done));
        AppRun.quiet();
        // 5000 + the task's 10 experience = 5010.
        assertEquals(5010, server.getUser(1004).getIntValue("richScore"));
        // the task's 10 experience shows in the level bar
        assertTrue(AppRun.texts(tasks).toString(), AppRun.texts(tasks).contains(AppRun.string(R.string.next_level_label, 4990)));
    }

    /** Job 48: the task screen, found logged out (the account left from its drawer's settings), goes home with home selected; logged in again, the drawer's Tasks opens it again. */
    @Test
    public void loggedOutTasksGoHomeAndTheEntryWorksAgain() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        MainActivity2 home = AppRun.home();
        assertEquals(TaskActivity.class.getName(), MainActivity2Test.open(home, "Tasks"));
        // Built and paused before the logout, so its resume is the first time it sees the
        // logged-out state.
        ActivityController<TaskActivity> tasks = Robolectric.buildActivity(TaskActivity.class, new Intent(home, TaskActivity.class)).setup();
        tasks.pause();
        // Logging out from the settings screen while the task screen sits paused underneath.
        AppRun.open(SettingActivity2.class, new Intent(home, SettingActivity2.class)).findViewById(R.id.ll_set_logout).performClick();
        tasks.resume();
        Intent next = shadowOf(home).getNextStartedActivity();
        // A null next intent is turned into a null class name so the assertion reports it instead
        // of throwing.
        assertEquals("gone home", MainActivity2.class.getName(), next == null ? null : next.getComponent().getClassName());
        AppRun.login("karim@example.com", "karim123");
        // After logout and a fresh login, the drawer entry must open the task screen again.
        assertEquals(TaskActivity.class.getName(), MainActivity2Test.open(home, "Tasks"));
    }

    /** The row of the list that shows the text. */
    private static View row(View list, String text) {
        // Only the list's direct children are searched, and the first row holding the text wins.
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // An AssertionError rather than null, so eventually keeps retrying while the row is
        // missing.
        throw new AssertionError("no row of " + text);
    }
}
