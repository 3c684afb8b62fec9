/*
 * Runs the host side of the co-host panel while Sara is live and Omar is in her room as a socket
 * viewer. The panel lists Demo's and Karim's applications and the viewer Omar. The host invites
 * Omar, refuses Karim and agrees to Demo. A second invitation while Demo is linked is turned away
 * with a toast. The server sits in LiveShowTest's static field, because the Viewer, click and
 * button helpers borrowed from LiveShowTest use that field. The two helpers here find controls by
 * text in the panel dialog's view tree.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveShowLinkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // the other viewers of LiveShowTest talk to this server
        LiveShowTest.server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        LiveShowTest.server.stop();
    }

    /** The first (2) or second (3) button of the user's row in the co-host panel. */
    private static View rowButton(View panel, String user, int index) {
        // find returns the name's TextView, or null if the name is not shown, which then throws
        // NullPointerException. Two getParent calls reach the row, and the row's child at the
        // index is the button.
        return ((ViewGroup) LiveShowTest.find(panel, user).getParent().getParent()).getChildAt(index);
    }

    /** The co-host panel, once its lists are loaded. */
    private static View openPanel(LiveShow live) throws Exception {
        LiveShowTest.clickId(live, R.id.view_host_lianmai);
        AppRun.quiet();
        // The panel is the dialog shown last; its decor view is the tree that texts() and find()
        // search.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Job 31: Sara, live, opens the co-host panel: Demo's and Karim's applications and her viewer Omar; she invites Omar, refuses Karim and agrees to Demo (the server links Demo); a second invitation while linked is refused. */
    @Test
    public void hostAnswersApplicationsAndInvites() throws Exception {
        AppRun.cameras();
        AppRun.boot();
        AppRun.login("sara@example.com", "sara123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShow.class);
        intent.putExtra("quick_start_live", true);
        intent.putExtra("host_sid", MyApplication.getUserField(4));
        intent.putExtra("room_id", MyApplication.getCurrentUser().getHostRoomId());
        LiveShow live = AppRun.open(LiveShow.class, intent);
        AppRun.quiet();
        ((EditText) live.findViewById(R.id.et_start_live_content)).setText("Soup night");
        AppRun.click(live.findViewById(R.id.ll_start_live), 300);
        // The panel cannot be used until the live service reports started.
        AppRun.waitFor("the live started", () -> live.liveService.isStarted());
        // Omar joins room 503 over a socket; the try block closes that socket on exit, including
        // on failure.
        try (LiveShowTest.Viewer omar = new LiveShowTest.Viewer("omar@example.com", "omar123", 503)) {
            View panel = openPanel(live);
            assertTrue(AppRun.texts(panel).containsAll(Arrays.asList("Demo", "Karim", "Omar")));

            // Index 2 is the row's first button; on Omar's viewer row it sends the invite, which
            // the dialog then confirms.
            LiveShowTest.clickView(rowButton(panel, "Omar", 2));
            LiveShowTest.button(DialogInterface.BUTTON_POSITIVE);
            AppRun.eventually(() -> assertTrue(AppRun.texts(panel).contains("Invited")));
            AppRun.quiet();
            // The invite is checked in the server's record log: room 503, user 1002, Omar's id
            // here.
            assertTrue(LiveShowTest.server.getRecords().toString().contains("\"kind\":\"linkInvite\",\"roomId\":503,\"userId\":1002"));

            // Index 3, the second button, refuses Karim's application; his row must then leave the
            // panel.
            LiveShowTest.clickView(rowButton(panel, "Karim", 3));
            AppRun.eventually(() -> assertFalse(AppRun.texts(panel).contains("Karim")));
            // Index 2 on an application row agrees to it; Demo's row leaves and the server links
            // him.
            LiveShowTest.clickView(rowButton(panel, "Demo", 2));
            AppRun.eventually(() -> assertFalse(AppRun.texts(panel).contains("Demo")));
            AppRun.quiet();
            JSONObject room = LiveShowTest.server.getUser(1003).getJSONObject("room");
            // 1004 is Demo's id. The empty linkApplies list shows that both the refusal and the
            // agreement reached the server.
            assertEquals(1004, room.getIntValue("linkUser"));
            assertTrue(room.getJSONArray("linkApplies").isEmpty());

            // Dismissed so that openPanel's latest dialog is the new panel.
            ShadowDialog.getLatestDialog().dismiss();
            View again = openPanel(live);
            // No applications are left, so the panel shows the empty-list text.
            assertTrue(AppRun.texts(again).contains(live.getString(R.string.link_apply_none)));
            LiveShowTest.clickView(rowButton(again, "Omar", 2));
            LiveShowTest.button(DialogInterface.BUTTON_POSITIVE);
            // While Demo is linked, inviting Omar again ends in the cannot-connect toast.
            AppRun.eventually(() -> assertEquals(live.getString(R.string.linking_cannot_connect), ShadowToast.getTextOfLatestToast()));
        }
    }
}
