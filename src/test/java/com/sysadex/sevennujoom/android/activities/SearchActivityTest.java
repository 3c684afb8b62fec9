package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The search screen as the home's search button opens it. */
    private static Activity openSearch() throws Exception {
        MainActivity2 home = AppRun.home();
        home.findViewById(R.id.iv_action_search).performClick();
        Activity search = AppRun.follow(home);
        // Waits for the first load, because the list is expected to show hosts before any search.
        AppRun.quiet();
        return search;
    }

    /** Types the words and presses the keyboard's search key; the texts shown once the app has the answer. */
    private static List<String> search(Activity search, String words) throws Exception {
        EditText input = search.findViewById(R.id.et_search);
        input.setText(words);
        // The keyboard's search action starts the search. No button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.quiet();
        return AppRun.texts(search);
    }

    /** Job 16: the search screen finds hosts by name and by room number; a found host opens its room. */
    @Test
    public void findsHostsByNameAndByNumber() throws Exception {
        Activity search = openSearch();
        assertTrue(AppRun.texts(search).toString(), AppRun.texts(search).contains("Sara"));

        // A lower-case part of the name is enough to find Layla. Hosts that don't match are left
        // out.
        List<String> texts = search(search, "lay");
        assertTrue(texts.toString(), texts.contains("Layla") && !texts.contains("Omar") && !texts.contains("Sara"));

        // 70502 is matched as a room number. The room opened for Omar carries it as host_sid, with
        // room id 502.
        texts = search(search, "70502");
        assertTrue(texts.toString(), texts.contains("Omar") && !texts.contains("Layla"));
        AppRun.tap(search.getWindow().getDecorView(), "Omar");
        Intent room = shadowOf(search).getNextStartedActivity();
        assertEquals(LiveShow.class.getName(), room.getComponent().getClassName());
        assertEquals(502, room.getIntExtra("room_id", 0));
        assertEquals("70502", room.getStringExtra("host_sid"));
    }

    /** Job 16: words that match no host show the no-result hint and no host, not the hosts of the search before. */
    @Test
    public void noMatchShowsNoHost() throws Exception {
        Activity search = openSearch();
        // Omar is found first, so the next search shows whether old results are cleared.
        search(search, "omar");
        List<String> texts = search(search, "nobody");
        assertTrue(texts.toString(), texts.contains("No results"));
        assertFalse(texts.toString(), texts.contains("Omar"));
    }
}
