/*
 * Tests the feedback screen against a local server shared by both tests. openAdvice boots and logs
 * in, then taps settings' feedback row and the given problem type, and returns the screen that
 * this opens. reports() keeps only the server's records of kind "report". The first test sends a
 * valid report and checks its fields, the toast and that the screen finishes. The second test
 * submits a bad phone number and then a bad email, checks the hint each time, and counts reports
 * to show that nothing was sent.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTypeListActivityTest {

    /**
     * Records pile up across tests, so checks use the latest report or a count taken beforehand.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The settings' feedback row, then the type of the problem. */
    private static Activity openAdvice(int type) throws Exception {
        // Each test boots and logs in again, so the order in which the tests run does not matter.
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        Activity settings = AppRun.open(SettingActivity2.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity2.class));
        settings.findViewById(R.id.ll_set_feedback).performClick();
        // follow returns null when nothing was started, and String.valueOf then puts "null" into
        // the failure message.
        Activity types = AppRun.follow(settings);
        assertTrue(String.valueOf(types), types instanceof FeedbackTypeListActivity);
        types.findViewById(type).performClick();
        return AppRun.follow(types);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * A record with no kind is dropped too, because "report".equals(null) is false.
     */
    private static List<JSONObject> reports() {
        List<JSONObject> l = server.getRecords();
        l.removeIf(r -> !"report".equals(r.getString("kind")));
        return l;
    }

    /** Job 14: a network problem, told with an email to answer to, reaches the server as a report of that type from the user. */
    @Test
    public void sendsFeedbackOfTheChosenType() throws Exception {
        Activity advice = openAdvice(R.id.rl_network_issue);
        // This view is clicked before the email is typed, as the second test also does between its
        // phone and email attempts.
        advice.findViewById(R.id.tv_jump_to_next_view).performClick();
        type(advice, R.id.advice_content, "The stream stops every minute");
        type(advice, R.id.id_et_email, "karim@example.com");
        advice.findViewById(R.id.op).performClick();
        // Waits until the submit request has been answered and handled, so the report is on the
        // server before it is read.
        AppRun.quiet();
        JSONObject report = reports().get(reports().size() - 1);
        // The sender is compared as an int and the type as a string, matching how each is read
        // from the record.
        assertEquals(1005, report.getIntValue("from"));
        assertEquals("10004", report.getString("type"));
        assertEquals("The stream stops every minute", report.getString("msg"));
        assertEquals(advice.getString(R.string.tijiaochenggong), ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }

    /** Job 14: a wrong email or too short a WhatsApp number is pointed out and nothing is sent. */
    @Test
    public void aWrongContactIsPointedOut() throws Exception {
        Activity advice = openAdvice(R.id.rl_other_issue);
        // Counted before submitting, since reports from the other test may already be on the
        // server.
        int sent = reports().size();
        type(advice, R.id.advice_content, "Hello");
        type(advice, R.id.id_et_phone_no, "12");
        advice.findViewById(R.id.op).performClick();
        TextView hint = (TextView) advice.findViewById(R.id.tv_error_hint);
        // Read straight after the click with no wait, so the hint must be set while the click is
        // handled.
        assertEquals(advice.getString(R.string.feed_back_phone_error), hint.getText().toString());

        advice.findViewById(R.id.tv_jump_to_next_view).performClick();
        type(advice, R.id.id_et_email, "karim.example.com");
        advice.findViewById(R.id.op).performClick();
        assertEquals(advice.getString(R.string.zhengqueyouxiang), hint.getText().toString());
        // settle and then quiet give any late request time to be sent and answered, so an
        // unchanged count shows that neither attempt was sent.
        AppRun.settle(500);
        AppRun.quiet();
        assertEquals(sent, reports().size());
        assertFalse(advice.isFinishing());
    }
}
