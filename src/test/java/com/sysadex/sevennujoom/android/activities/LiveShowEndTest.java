/*
 * Plays a host's whole live session against the local seeded server. First a gift is sent to the
 * host's room as another user. Then the host starts a live from the quick-start screen, backs out
 * of the first close prompt and confirms the second. The end summary must then show one viewer and
 * the gift's 500 coins. At each step, the live service's started flag is what tells whether
 * publishing is on.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveShowEndTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(LiveShow live, int id) {
        // Throws NullPointerException if the id is missing from the room, and ClassCastException
        // if the view is not a TextView.
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    /** Job 30: the host ends the live: publishing stops and the summary shows the day's viewers, income and live time from the server. */
    @Test
    public void endingTheLiveShowsItsSummary() throws Exception {
        AppRun.cameras();
        AppRun.boot();
        // earlier today a viewer gave Sara's room a castle (500 coins)
        AppRun.login("demo@example.com", "demo1234");
        // Sent as Demo before Sara logs in, so the income the summary shows at the end already
        // holds this gift when the live starts. The numbers are passed as they stand.
        HttpRequestUtil.load(RequestFactory.sendGiftMessage(RuntimeEnvironment.getApplication(), 1003, 3, 1, 503));
        // Lets the gift request finish before the login switches users.
        AppRun.quiet();
        AppRun.login("sara@example.com", "sara123");
        // as the drawer home starts the host's own live
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShow.class);
        // These extras are read after Sara's login, so the sid and room id are hers.
        intent.putExtra("quick_start_live", true);
        intent.putExtra("host_sid", MyApplication.getUserField(4));
        intent.putExtra("room_id", MyApplication.getCurrentUser().getHostRoomId());
        LiveShow live = AppRun.open(LiveShow.class, intent);
        AppRun.quiet();
        ((EditText) live.findViewById(R.id.et_start_live_content)).setText("Soup night");
        // the room ignores taps closer than 300 ms to the last one (see AppRun.click)
        AppRun.click(live.findViewById(R.id.ll_start_live), 300);
        // Nothing below may run until publishing has begun.
        AppRun.eventually(() -> assertTrue(live.liveService.isStarted()));

        AppRun.click(live.findViewById(R.id.iv_close), 300);
        Dialog asked = ShadowDialog.getLatestDialog();
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is the continue choice, so the live must still be publishing.
        assertTrue("continue keeps the live", live.liveService.isStarted());
        AppRun.click(live.findViewById(R.id.iv_close), 300);
        // A new dialog object must appear: the dismissed prompt is not reused.
        assertNotSame("the second close asks again", asked, ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming stops the service. Each summary check is awaited on its own, since the end
        // screen fills after the stop.
        AppRun.eventually(() -> assertFalse(live.liveService.isStarted()));
        AppRun.eventually(() -> assertEquals(View.VISIBLE, live.findViewById(R.id.rl_end_live_root_view).getVisibility()));
        // Both counts are read as text: one viewer, and 500 coins from the earlier gift.
        AppRun.eventually(() -> assertEquals("1", text(live, R.id.tv_audience_num)));
        AppRun.eventually(() -> assertEquals("500", text(live, R.id.tv_get_coin_num)));
    }
}
