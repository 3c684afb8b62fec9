package com.sysadex.sevennujoom.chat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.union.union.activities.UnionDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
        ActivityController<GuildChatRoomActivity> controller = Robolectric.buildActivity(GuildChatRoomActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        GuildChatRoomActivity room = controller.get();
        View screen = room.getWindow().getDecorView();
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Night Stars")));
        AppRun.eventually(() -> assertEquals("[1004]", server.getItem("audioRooms", "rid", 1).getString("members")));

        AppRun.edits(screen).get(0).setText("Hello union");
        AppRun.tap(screen, "Send");
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Demo: Hello union")));
        room.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controller.destroy();
        AppRun.eventually(() -> assertEquals("[]", server.getItem("audioRooms", "rid", 1).getString("members")));

        UnionDetailActivity again = AppRun.open(UnionDetailActivity.class, intent);
        AppRun.eventually(() -> assertTrue(AppRun.texts(again).toString(), AppRun.texts(again).contains("Chat room  \u2022\nDemo: Hello union")));
    }
}
