package com.sysadex.sevennujoom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisCoverFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 17: the discover tab shows the square's short videos, their authors who are live now marked; a video opens the player. */
    @Test
    public void discoverShowsTheVideosWithTheLiveAuthorsMarked() throws Exception {
        // AppRun.home() serves as the context for the intent.
        MainActivity2 home = AppRun.open(MainActivity2.class, new Intent(AppRun.home(), MainActivity2.class));
        // Waits half a second before the tab click, which the home may ignore if it comes too soon
        // after launch.
        AppRun.settle(500);
        home.findViewById(R.id.fl_home_tab_discover).performClick();
        // The live label is read from resources, so the check holds in any locale.
        String live = home.getString(R.string.isliving);
        // Layla is live, Sara is not
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(home.findViewById(R.id.fl_discover_parent));
            assertTrue(texts.toString(), texts.contains("Sara") && texts.contains("Layla"));
            // In the flattened text order the label sits at Layla's index plus one, which ties it
            // to her entry.
            assertEquals(texts.toString(), texts.indexOf("Layla") + 1, texts.indexOf(live));
            // The same first and last index means there is one label, so Sara is not marked.
            assertEquals(texts.toString(), texts.indexOf(live), texts.lastIndexOf(live));
        });
        View discover = home.findViewById(R.id.fl_discover_parent);

        AppRun.tap(discover, "Sara");
        assertEquals(SvIntentVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
