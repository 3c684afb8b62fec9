package com.sysadex.sevennujoom.android.servicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftPackServiceTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A room opened the way the rank list opens one: its room id and number; once its requests (its lucky box among them) are answered. */
    private static LiveShow openRoom(int roomId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShow.class);
        // host_sid is 70000 plus the room id, given as a string the way callers pass it.
        intent.putExtra("host_sid", String.valueOf(70000 + roomId));
        intent.putExtra("room_id", roomId);
        LiveShow room = AppRun.open(LiveShow.class, intent);
        AppRun.quiet();
        return room;
    }

    /** Job 26: the room's lucky box shows; a tap opens it, its award is shown and the server gives it; it is gone afterwards. */
    @Test
    public void theRoomsLuckyBoxOpensWithItsAward() throws Exception {
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        LiveShow room = openRoom(501);
        View egg = room.findViewById(R.id.fl_egg);
        // The box appears only after the room's requests are answered, so its visibility is
        // polled.
        AppRun.eventually(() -> assertEquals(View.VISIBLE, egg.getVisibility()));
        egg.performClick();
        AppRun.eventually(() -> {
            Dialog awards = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.texts(awards.getWindow().getDecorView()).toString(), AppRun.texts(awards.getWindow().getDecorView()).contains("x60"));
        });
        assertEquals(View.GONE, egg.getVisibility());
        // User 1005 has a seed balance of 50, and the box's award of 60 gives 110.
        assertEquals(50 + 60, server.getUser(1005).getLongValue("balance"));
        room.finish();
        // A newly opened room asks the server again, and the used box must stay hidden.
        assertEquals("opened once", View.GONE, openRoom(501).findViewById(R.id.fl_egg).getVisibility());
    }

    /** Job 26: after a swipe from Layla's room to Omar's, the box asked for and tapped is Omar's (its time not over), not Layla's. */
    @Test
    public void afterASwipeTheBoxIsTheNewRooms() throws Exception {
        AppRun.login("demo@example.com", "demo1234");
        MainActivity2 home = AppRun.home();
        AppRun.tap(home.getWindow().getDecorView(), "Layla");
        LiveShow room = (LiveShow) AppRun.follow(home);
        AppRun.waitFor("Layla's box", () -> room.findViewById(R.id.fl_egg).getVisibility() == View.VISIBLE);
        // Swipes to the next room, which must replace the box request made for the first room.
        room.toNext();
        TextView countdown = room.findViewById(R.id.tv_egg_countdown);
        AppRun.waitFor("Omar's box counting down", () -> countdown.getVisibility() == View.VISIBLE);
        room.findViewById(R.id.fl_egg).performClick();
        // The wait ends on either a toast or a balance change; the checks below tell which one
        // came.
        AppRun.waitFor("the box's answer", () -> ShadowToast.getTextOfLatestToast() != null || server.getUser(1004).getLongValue("balance") != 5000);
        AppRun.quiet();
        // 5000 is user 1004's seed balance, so any change would mean the first room's box was
        // opened.
        assertEquals("Layla's box not opened", 5000, server.getUser(1004).getLongValue("balance"));
        // A countdown in mm:ss is the reply for a box whose time has not run out.
        assertTrue("Omar's box shows its time left: " + ShadowToast.getTextOfLatestToast(),
                String.valueOf(ShadowToast.getTextOfLatestToast()).matches("\\d\\d:\\d\\d"));
    }

    /** Job 26: a box whose time is not over yet only shows how long is left. */
    @Test
    public void aBoxOpensOnlyWhenItsTimeIsOver() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        LiveShow room = openRoom(502);
        View egg = room.findViewById(R.id.fl_egg);
        assertEquals(View.VISIBLE, egg.getVisibility());
        egg.performClick();
        // Less than ten minutes remain, so the minutes start with 0.
        AppRun.eventually(() -> assertTrue(ShadowToast.getTextOfLatestToast(), String.valueOf(ShadowToast.getTextOfLatestToast()).matches("0\\d:\\d\\d")));
        AppRun.quiet();
        // The box stays and nothing is given while its time is not over.
        assertEquals(View.VISIBLE, egg.getVisibility());
        assertEquals(5000, server.getUser(1004).getLongValue("balance"));
    }
}
