package com.sysadex.sevennujoom.chat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.union.union.activities.UnionDetailActivity;
import com.sysadex.socket.GlobalSocketListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuildChatRoomActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 54: a member opens the union's chat room from the union's page, chats and leaves; the page then shows the last line. */
    @Test
    public void aMemberChatsInTheUnionRoom() throws Exception {
        AppRun.login("demo@example.com", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionDetailActivity.class);
        intent.putExtra(UnionDetailActivity.Companion.getUNION_ID(), 1);
        UnionDetailActivity detail = AppRun.open(UnionDetailActivity.class, intent);
        AppRun.tap(detail.getWindow().getDecorView(), "Chat room");
        // The room is built through its own controller so that destroy can be called on it below,
        // once leaving has been confirmed.
        ActivityController<GuildChatRoomActivity> controller = Robolectric.buildActivity(GuildChatRoomActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        GuildChatRoomActivity room = controller.get();
        View screen = room.getWindow().getDecorView();
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Night Stars")));
        // Union 1's room is audio room rid 1. Entering it lists Demo (1004) as its only member.
        AppRun.eventually(() -> assertEquals("[1004]", server.getItem("audioRooms", "rid", 1).getString("members")));

        AppRun.edits(screen).get(0).setText("Hello union");
        AppRun.tap(screen, "Send");
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Demo: Hello union")));
        // Back asks the user to confirm leaving. The positive button confirms, and only after that
        // does the server's member list become empty.
        room.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controller.destroy();
        AppRun.eventually(() -> assertEquals("[]", server.getItem("audioRooms", "rid", 1).getString("members")));

        UnionDetailActivity again = AppRun.open(UnionDetailActivity.class, intent);
        // The label is "Chat room", two spaces, a bullet, a line break and then the room's last
        // line.
        AppRun.eventually(() -> assertTrue(AppRun.texts(again).toString(), AppRun.texts(again).contains("Chat room  \u2022\nDemo: Hello union")));
    }

    /** Job 54 (fault: every viewer got the removal dialog): the host removes another viewer; this viewer's room stays open, with no dialog. The removal comes over the global socket, bound once a process: a sandbox of its own. */
    @Test
    @Config(instrumentedPackages = "com.sysadex.sevennujoom.chat.chat")
    public void anotherViewersRemovalLeavesTheRoomOpen() throws Exception {
        AppRun.bindSocketService();
        AppRun.login("demo@example.com", "demo1234");
        GuildChatRoomActivity room = chatRoom(unionPage());
        // The socket must carry this user's login key before room events reach it, or the online
        // counts below would not change.
        AppRun.waitFor("the login key bound", () -> GlobalSocketListener.getInstance().getHasBindLoginKey());
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Online 1")));
        // Sara enters from her own login, then the host Layla removes Sara (1003). The count must
        // go from 2 back to 1.
        post("sara@example.com", "sara123", "/service/chat/room/v3/enter/1", "");
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Online 2")));
        post("layla@example.com", "layla123", "/service/chat/room/v3/remove/1/1003", "");
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Online 1")));
        // The removal of another viewer must neither close this room nor show a dialog.
        assertFalse(room.isFinishing());
        assertNull("a dialog shown", ShadowDialog.getLatestDialog());
    }

    /** Job 54 (fault: a positive duration got the guest text): a member whom the host removed comes back to the union room and is told the minutes left. */
    @Test
    public void aRemovedMemberIsToldTheMinutesLeft() throws Exception {
        // Sara applies to join union 1 and Layla, as host, agrees, making Sara a member before she
        // logs in here.
        post("sara@example.com", "sara123", "/service/union/v3/join/1", "");
        post("layla@example.com", "layla123", "/service/union/v3/apply/1/1", "agree=1");
        AppRun.login("sara@example.com", "sara123");
        UnionDetailActivity page = unionPage();
        // The removal comes after the page is open but before Sara enters the room, so her entry
        // is refused.
        post("layla@example.com", "layla123", "/service/chat/room/v3/remove/1/1003", "");
        GuildChatRoomActivity room = chatRoom(page);
        // The string is formatted with "\0" as its argument and cut at that mark, leaving the
        // fixed text before the minutes. For example, "Wait %s min" gives "Wait ".
        String minutesLeft = AppRun.string(R.string.remove_rec_tips, "\0").split("\0")[0];
        AppRun.eventually(() -> assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(minutesLeft)));
        // Being refused entry finishes the room.
        assertTrue(room.isFinishing());
    }

    /** The union's page, once it shows its chat room button (asking for the union makes its room on the server). */
    private static UnionDetailActivity unionPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionDetailActivity.class);
        intent.putExtra(UnionDetailActivity.Companion.getUNION_ID(), 1);
        UnionDetailActivity page = AppRun.open(UnionDetailActivity.class, intent);
        AppRun.eventually(() -> assertTrue(AppRun.texts(page).stream().anyMatch(t -> t.startsWith("Chat room"))));
        return page;
    }

    /** Taps the page's chat room button (its label also tells the room's last line, when there is one) and opens the room it starts. */
    private static GuildChatRoomActivity chatRoom(UnionDetailActivity page) throws Exception {
        // The label can also carry the last line, so it is found by its prefix and tapped by its
        // full text.
        AppRun.tap(page.getWindow().getDecorView(), AppRun.texts(page).stream().filter(t -> t.startsWith("Chat room")).findFirst().get());
        return (GuildChatRoomActivity) AppRun.follow(page);
    }

    /** Posts the form to the path as the user's other device does, logged in with its own request; the server must take it. */
    private static void post(String email, String password, String path, String form) throws Exception {
        // Each post logs in on its own, so the user the app has logged in stays unchanged.
        String key = JSON.parseObject(http("/service/user/v3/login", "fromType=email&loginName=" + email + "&password=" + password)).getString("loginKey");
        String answer = http(path, "loginKey=" + key + "&" + form);
        // The server takes a request only when its reply starts with code 0. Any other reply fails
        // with the path and the reply text.
        assertTrue(path + ": " + answer, answer.startsWith("{\"code\":0"));
    }

    private static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getAddress() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
