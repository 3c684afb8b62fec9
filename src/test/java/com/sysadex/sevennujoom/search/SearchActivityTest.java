package com.sysadex.sevennujoom.search;

import static org.junit.Assert.assertTrue;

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

    /** Job 16: the newer search screen recommends the hosts, finds one by its id, and says when nothing matches. */
    @Test
    public void findsAHostById() throws Exception {
        // AppRun.home() serves as the context for the intent.
        SearchActivity search = AppRun.open(SearchActivity.class, new Intent(AppRun.home(), SearchActivity.class));
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(search);
            // Before any search the heading and hosts Sara and Omar are shown.
            assertTrue(texts.toString(), texts.contains("Recommended hosts") && texts.contains("Sara") && texts.contains("Omar"));
        });

        EditText input = search.findViewById(R.id.et_search);
        input.setText("1001");
        // The search runs on the keyboard's search action, not on every text change.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(search);
            // Id 1001 finds Layla alone: Omar and the recommendations heading are gone.
            assertTrue(texts.toString(), texts.contains("Layla") && !texts.contains("Omar") && !texts.contains("Recommended hosts"));
        });

        input.setText("nobody");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(search);
            // Layla must be gone too, which shows the results were replaced, not added to.
            assertTrue(texts.toString(), texts.contains("No results") && !texts.contains("Layla"));
        });
    }
}
