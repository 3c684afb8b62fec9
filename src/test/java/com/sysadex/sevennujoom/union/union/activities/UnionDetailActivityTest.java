/*
 * Runs union 1's join and management flow in the app against the class's test server, switching
 * users by logging in again. Two users apply, and the user who handles the applications agrees to
 * one and refuses the other. That user then lists the members and saves a new notice, and a plain
 * member afterwards sees the page without the management entries. openDetail opens union 1's page
 * the way the list does and waits for it to load, and the server's union record is read after each
 * change.
 */
package com.sysadex.sevennujoom.union.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnionDetailActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The page of union 1, as the union list opens it, once loaded. */
    private static UnionDetailActivity openDetail() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionDetailActivity.class);
        // The id goes under the key the activity's companion gives, which is the same key it
        // reads.
        intent.putExtra(UnionDetailActivity.Companion.getUNION_ID(), 1);
        UnionDetailActivity detail = AppRun.open(UnionDetailActivity.class, intent);
        AppRun.quiet();
        return detail;
    }

    /** Job 58: two users apply from the union's page; its president agrees to one and refuses the other, sees the members and edits the notice; a plain member may do neither. */
    @Test
    public void thePresidentHandlesApplicationsMembersAndNotice() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        AppRun.tap(openDetail().getWindow().getDecorView(), "Join");
        AppRun.quiet();
        AppRun.login("sara@example.com", "sara123");
        UnionDetailActivity detail = openDetail();
        AppRun.tap(detail.getWindow().getDecorView(), "Join");
        AppRun.quiet();
        // The second applicant's page shows Applied once the join request is answered.
        assertTrue(AppRun.texts(detail).contains("Applied"));

        AppRun.login("layla@example.com", "layla123");
        detail = openDetail();
        // The label carries the count of pending applications, two here.
        AppRun.tap(detail.getWindow().getDecorView(), "Applications  (2)");
        Activity applies = AppRun.follow(detail);
        AppRun.quiet();
        // Agree is tapped on the first row, which is user 1005's application.
        AppRun.tap(applies.getWindow().getDecorView(), "Agree");
        AppRun.quiet();
        AppRun.tap(applies.getWindow().getDecorView(), "Sara  Lv.1");
        // Tapping the other applicant's row opens a dialog, and its negative button refuses that
        // application.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.quiet();
        List<String> texts = AppRun.texts(applies);
        // Each status shows two texts after its applicant's name in the list.
        assertEquals(texts.toString(), texts.indexOf("Karim  Lv.1") + 2, texts.indexOf("Agreed"));
        assertEquals(texts.indexOf("Sara  Lv.1") + 2, texts.indexOf("Refused"));
        JSONObject union = server.getItem("unions", "fi", 1);
        assertEquals("[]", union.getString("applies"));
        // Both applications are answered, and 1005 joins as the third member, at index 2.
        assertEquals(1005, union.getJSONArray("members").getJSONObject(2).getIntValue("ui"));

        AppRun.tap(detail.getWindow().getDecorView(), "Members");
        Activity members = AppRun.follow(detail);
        AppRun.quiet();
        texts = AppRun.texts(members);
        // The union now has three members, with 1005 among them.
        assertTrue(texts.toString(), texts.contains("Members (3)") && texts.contains("President   +200") && texts.contains("Karim  Lv.1"));

        AppRun.tap(detail.getWindow().getDecorView(), "Edit notice");
        Activity notice = AppRun.follow(detail);
        ((EditText) notice.findViewById(R.id.et_union_notice)).setText("Meet at nine");
        notice.findViewById(R.id.tv_save).performClick();
        AppRun.quiet();
        assertTrue(notice.isFinishing());
        assertEquals("Meet at nine", server.getItem("unions", "fi", 1).getString("fd"));
        // The notice screen's result is handed to the detail page by hand so the page reloads its
        // notice.
        shadowOf(detail).receiveResult(notice.getIntent(), Activity.RESULT_OK, null);
        AppRun.quiet();
        assertTrue(AppRun.texts(detail).contains("Notice: Meet at nine"));

        AppRun.login("karim@example.com", "karim123");
        texts = AppRun.texts(openDetail());
        // User 1005, now a plain member, sees Members and Quit but neither management entry.
        assertTrue(texts.toString(), texts.contains("Members") && texts.contains("Quit"));
        assertFalse(texts.contains("Edit notice") || texts.contains("Applications"));
    }
}
