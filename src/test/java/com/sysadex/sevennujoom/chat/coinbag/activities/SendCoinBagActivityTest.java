package com.sysadex.sevennujoom.chat.coinbag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.socket.GlobalSocketListener;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The room's coin bag pushes come over the global socket, whose binding is made once a process: a sandbox of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sysadex.sevennujoom.chat.coinbag")
public class SendCoinBagActivityTest {

    /**
     * One server for all tests of the class, so balances changed by one test stay changed for the
     * next.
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

    /** Job 55: in a chat room a coin bag is sent (more parts than coins refused first); it comes to the room, is opened, and the detail shows who got what. */
    @Test
    public void sendsACoinBagThatTheRoomOpens() throws Exception {
        // The socket is bound before login so that the room, once open, can bind the login key
        // that the wait below checks.
        AppRun.bindSocketService();
        AppRun.login("demo@example.com", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        intent.putExtra(ChatRoomActivity.ROOM_ID_EXTRA, "1002");
        ChatRoomActivity room = AppRun.open(ChatRoomActivity.class, intent);
        // The bag's arrival in the room comes over this socket, so nothing is sent until the key
        // is bound.
        AppRun.waitFor("the login key bound", () -> GlobalSocketListener.getInstance().getHasBindLoginKey());
        View screen = room.getWindow().getDecorView();
        View input = AppRun.edits(screen).get(0);
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
        AppRun.settle(100);
        // Follows the activity the room started, which is the send screen.
        Activity sendBag = AppRun.follow(room);
        List<EditText> fields = AppRun.edits(sendBag.getWindow().getDecorView());
        // The first field takes the coins and the second the parts: 5 coins in 10 parts breaks the
        // rule that parts may not outnumber coins.
        fields.get(0).setText("5");
        fields.get(1).setText("10");
        AppRun.tap(sendBag.getWindow().getDecorView(), "Send");
        AppRun.eventually(() -> assertEquals("Enter the coins and a number of parts no larger than them", ShadowToast.getTextOfLatestToast()));
        // A refused send leaves the screen open, so the same fields are reused below.
        assertFalse(sendBag.isFinishing());

        fields.get(0).setText("100");
        fields.get(1).setText("3");
        AppRun.tap(sendBag.getWindow().getDecorView(), "Send");
        AppRun.eventually(() -> assertTrue(sendBag.isFinishing()));
        // User 1004 sent 100 coins, which leaves 4900.
        assertEquals(4900, server.getUser(1004).getLongValue("balance"));

        // The room shows the bag as a line naming its sender; tapping it opens the detail.
        AppRun.tap(screen, "Demo sent a coin bag");
        AppRun.waitFor("the coin bag's detail", () -> shadowOf(room).peekNextStartedActivity() != null);
        Activity detail = AppRun.follow(room);
        assertTrue(detail instanceof CoinBagDetailActivity);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(detail);
            assertTrue(texts.toString(), texts.contains("Demo: 100 coins in 3 parts") && texts.contains("Demo  34"));
        });
        // Opening gave Demo a 34 share of the 100, so 4900 + 34 = 4934.
        assertEquals(4934, server.getUser(1004).getLongValue("balance"));
    }
}
