package com.sysadex.sevennujoom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
public class MainActivity2Test {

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
     * Taps the tab as a person does, no sooner than the home takes it (200 ms after the last tap, by the real clock: see
     * AppRun.click); its label then shows it selected. The texts shown, once its requests are answered.
     */
    private static List<String> tab(Activity home, int tab, int label) throws InterruptedException {
        // Tabs are tapped 200 ms apart by the real clock, as a quicker tap is not taken by the
        // home.
        AppRun.click(home.findViewById(tab), 200);
        TextView shown = home.findViewById(label);
        // The message names the label, so a failing colour check says which tab was not shown
        // selected.
        assertEquals(shown.getText() + " selected", home.getColor(R.color.home_bottom_selected), shown.getCurrentTextColor());
        // This waits until the tab's requests are answered before its texts are read.
        AppRun.quiet();
        return AppRun.texts(home.findViewById(R.id.fl_home_parent));
    }

    /** Job 4: the tabbed home's live, audio, discover and me tabs show what the server holds, and its invite entrance opens. */
    @Test
    public void tabsLoadFromTheServer() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        AppRun.home();
        Activity home = AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        AppRun.eventually(() -> {
            List<String> live = AppRun.texts(home.findViewById(R.id.fl_home_parent));
            // The live tab lists only the hosts who are live: Layla and Omar, but not Sara.
            assertTrue(live.toString(), live.contains("Layla") && live.contains("Omar") && !live.contains("Sara"));
        });
        AppRun.eventually(() -> assertEquals(View.VISIBLE, home.findViewById(R.id.fl_invite_entrance).getVisibility()));
        List<String> audio = tab(home, R.id.fl_home_tab_audio, R.id.tv_home_tab_audio);
        assertTrue(audio.toString(), audio.contains("Layla's lounge") && audio.contains("Omar's corner"));
        List<String> discover = tab(home, R.id.fl_home_tab_discover, R.id.tv_home_tab_discover);
        assertTrue(discover.toString(), discover.contains("Sara") && discover.contains("Layla"));
        List<String> me = tab(home, R.id.fl_home_tab_mine, R.id.tv_home_tab_mine);
        // The follow counts are one text with three spaces between them, and must match exactly.
        assertTrue(me.toString(), me.contains("Karim") && me.contains("Follower 0   Following 1"));
        // The live tab is tapped last to show that coming back to it loads it again.
        assertTrue(tab(home, R.id.fl_home_tab_live, R.id.tv_home_tab_live).contains("Omar"));
    }
}
