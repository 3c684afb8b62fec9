/*
 * Reuses the live-room setup of LiveShowTest: its server start and stop, leaving the room after
 * each test, its Viewer and its click and enter helpers, and its server's record list. The test
 * enters a room while a second viewer is present. From the host card it reports the room, checking
 * that nothing is sent until a reason is chosen. From the user card it reports the other viewer
 * twice, checking that the second report is refused. reports() keeps only the report records and
 * strips kind and time so they can be compared as exact JSON.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LiveShowTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LiveShowTest.stopServer();
    }

    @After
    public void leaveRoom() {
        // @After runs even when the test fails, so the room is left either way.
        new LiveShowTest().leaveRoom();
    }

    /** Job 25: from the host card of a live room the viewer reports the room with a reason (with none chosen nothing is sent), and from the user card another viewer (a second report within four seconds is refused). */
    @Test
    public void reportsARoomAndAUser() throws Exception {
        // try-with-resources closes the second viewer when the test ends, also on failure.
        try (LiveShowTest.Viewer demo = new LiveShowTest.Viewer("demo@example.com", "demo1234", 501)) {
            Activity live = LiveShowTest.enter("karim@example.com", "karim123", "Layla");
            LiveShowTest.clickId(live, R.id.iv_common_avatar);
            LiveShowTest.clickView(ShadowDialog.getLatestDialog().findViewById(R.id.iv_host_card_report));
            // The report screen is built from the intent the host card started, and setup takes it
            // to the resumed state.
            Activity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
            // The screen's own requests are allowed to finish before its fields are filled.
            AppRun.settle(1500);
            AppRun.quiet();
            ((EditText) report.findViewById(R.id.report_content)).setText("rude words");
            LiveShowTest.clickId(report, R.id.btn_op);
            // Text alone, with no reason chosen, sends nothing to the server.
            assertEquals(0, reports().size());
            LiveShowTest.click(report, "Abuse");
            LiveShowTest.clickId(report, R.id.btn_op);
            AppRun.eventually(() -> assertEquals(live.getString(R.string.jubaochenggong), ShadowToast.getTextOfLatestToast()));
            // A sent report shows the success toast and closes the screen.
            assertTrue(report.isFinishing());
            // The whole record is compared as one string, so any changed or extra field fails.
            assertEquals("{\"from\":1005,\"target\":\"501\",\"type\":\"2\",\"to\":\"1001\",\"msg\":\"rude words\"}", reports().get(0).toJSONString());

            // Two messages put the second viewer's name and lines in the room, so there are texts
            // to tap that open the user card.
            demo.say("spam one");
            demo.say("spam two");
            LiveShowTest.click(live, "Demo");
            ShadowDialog.getLatestDialog().findViewById(R.id.report_img_btn).performClick();
            // the card's rule reads the real clock (see AppRun.click): the next report, tapped as soon as this one is
            // answered, is within four seconds of it
            AppRun.quiet();
            assertEquals(live.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
            // The user report carries type 6 and the reported viewer as to, unlike the room
            // report's type 2.
            assertEquals("6", reports().get(1).getString("type"));
            assertEquals("1004", reports().get(1).getString("to"));
            // The card is dismissed so that tapping the second message opens it anew.
            ShadowDialog.getLatestDialog().dismiss();
            AppRun.tap(live.getWindow().getDecorView(), "spam two");
            ShadowDialog.getLatestDialog().findViewById(R.id.report_img_btn).performClick();
            // The second report comes within four seconds of the first and is refused with the
            // report_frequent toast.
            AppRun.eventually(() -> assertEquals(live.getString(R.string.report_frequent), ShadowToast.getTextOfLatestToast()));
            AppRun.quiet();
            // The refused report never reached the server, so only two are recorded.
            assertEquals(2, reports().size());
        }
    }

    /** The reports the server took, without their times. */
    private static List<JSONObject> reports() {
        // Walks every server record and keeps those whose kind is report, in the server's order.
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : LiveShowTest.server.getRecords()) {
            if ("report".equals(r.getString("kind"))) {
                // A clone is edited, so the server's own records keep kind and time.
                JSONObject copy = (JSONObject) r.clone();
                copy.remove("kind");
                copy.remove("time");
                out.add(copy);
            }
        }
        return out;
    }
}
