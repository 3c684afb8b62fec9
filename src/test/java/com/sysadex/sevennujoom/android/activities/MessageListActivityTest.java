/*
 * Checks the system mail path for a logged-in user and for a guest against the seeded server. The
 * first test logs in, runs the unread-count service, then opens the message center and the mail
 * list in turn and reads their texts. Once the app is quiet, it scans the records the server keeps
 * and expects every mail record to carry st equal to 1. The second test opens the mail list
 * without logging in and waits for the empty view.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.servicies.LoadNewsNumService;
import com.sysadex.sevennujoom.home.message.MessageCenterActivity;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 50: after login the unread system messages are counted; the message center and the mail list show them, and they are read from then on. */
    @Test
    public void systemMessagesAreCountedListedAndRead() throws Exception {
        AppRun.login("demo@example.com", "demo1234");
        assertEquals(1, AppRun.runServices(LoadNewsNumService.class));
        // The demo account has two unread system messages in the seed, and the count is awaited
        // because it is set after the service's request returns.
        AppRun.eventually(() -> assertEquals(2, MyApplication.unreadMessageCount));

        Activity center = AppRun.open(MessageCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(center);
            assertTrue(texts.toString(), texts.contains("Welcome") && texts.contains("Gift week"));
        });

        Activity mail = AppRun.open(MessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(mail);
            assertTrue(texts.toString(), texts.contains("Follow a host to hear when they go live.")
                    && texts.contains("Send a gift this week and win a badge."));
        });
        // The server's records are read only after the app goes quiet, so requests that the mail
        // list made are included.
        AppRun.quiet();
        for (JSONObject r : server.getRecords()) {
            if ("mail".equals(r.getString("kind"))) {
                // Every mail record must now have st 1, which is taken as read; the whole record
                // is the failure message, so a wrong one is shown in full.
                assertEquals(r.toJSONString(), 1, r.getIntValue("st"));
            }
        }
    }

    /** Job 50: a guest has no mail; the list says so. */
    @Test
    public void aGuestHasNoMail() throws Exception {
        // No login comes before this open, so the list is shown to a guest; the no-data view
        // turning visible is the only check.
        Activity mail = AppRun.open(MessageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        AppRun.eventually(() -> assertEquals(View.VISIBLE, mail.findViewById(R.id.ll_no_data_view).getVisibility()));
    }
}
