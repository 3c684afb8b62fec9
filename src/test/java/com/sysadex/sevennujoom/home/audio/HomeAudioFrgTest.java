package com.sysadex.sevennujoom.home.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.servicies.LoadGiftV3Service;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tests share one server, and each test works on its own user, so one test's spending never moves
 * another test's balance.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAudioFrgTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logged in, the gift table loaded (as a live room loads it) or else empty (a device that never opened a live room), the home's chat rooms tab opened and the room tapped: the room entered. */
    private static ActivityController<ChatRoomActivity> enter(String email, String password, String roomName, boolean giftsLoaded) throws Exception {
        AppRun.login(email, password);
        if (giftsLoaded) {
            // Runs the loading service in place, with no queue, so the table is filled before the
            // room opens.
            Robolectric.buildIntentService(LoadGiftV3Service.class, new Intent()).create().handleIntent();
        } else {
            // Clears the stored table so the panel has to load it itself.
            new GiftV3().deleteAll(RuntimeEnvironment.getApplication());
        }
        MainActivity2 home = AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        // One second before the tab click, which the home may ignore if it comes too soon after
        // launch.
        AppRun.settle(1000);
        home.findViewById(R.id.fl_home_tab_audio).performClick();
        // The two room names show that the list has loaded before a name is tapped.
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(home);
            assertTrue(texts.toString(), texts.contains("Layla's lounge") && texts.contains("Omar's corner"));
        });
        AppRun.tap(home.getWindow().getDecorView(), roomName);
        AppRun.waitFor("the room opened", () -> shadowOf(home).peekNextStartedActivity() != null);
        // The room is built from the home's started intent with its own controller, which a caller
        // can use to destroy it and so run the leave path.
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AppRun.quiet();
        return room;
    }

    /** Job 52: from the home's room list into a chat room: a mic seat taken, a line and a gift sent, the room left. */
    @Test
    public void entersTakesASeatChatsGivesAndLeaves() throws Exception {
        // The permission is granted before the room opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<ChatRoomActivity> controller = enter("demo@example.com", "demo1234", "Layla's lounge", true);
        ChatRoomActivity room = controller.get();
        View screen = room.getWindow().getDecorView();
        assertTrue(AppRun.texts(room).contains("Layla's lounge"));
        // Room 1001 is Layla's lounge; entering puts user 1004 in its member list.
        AppRun.eventually(() -> assertEquals("[1004]", audioRoom().getString("members")));

        // The seat's label joins its number and state with a newline: seat 1, free.
        AppRun.tap(screen, "1\nFree");
        AppRun.waitFor("the seat's menu", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Item 0 of the seat's menu is the item that takes the seat.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).toString(), AppRun.texts(room).contains("1\nDemo")));
        // Seat index 0 on the server is the seat labelled 1 on the screen.
        AppRun.eventually(() -> assertEquals(1004, audioRoom().getJSONArray("seats").getJSONObject(0).getIntValue("userId")));

        AppRun.edits(screen).get(0).setText("Hello all");
        AppRun.tap(screen, "Send");
        AppRun.tap(screen, "Gift");
        AppRun.tap(screen, "Castle\n500");
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).contains("Demo: Hello all")));
        // Castle costs 500, so 5000 - 500 = 4500.
        AppRun.eventually(() -> assertEquals(4500, server.getUser(1004).getLongValue("balance")));

        room.onBackPressed();
        // Back press only asks for confirmation; the positive button confirms leaving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Destroying the activity is part of leaving, so the checks below run after it.
        controller.destroy();
        AppRun.eventually(() -> assertEquals("[]", audioRoom().getString("members")));
        // A seat that has been freed loses its userId key rather than holding an empty value.
        AppRun.eventually(() -> assertTrue(!audioRoom().getJSONArray("seats").getJSONObject(0).containsKey("userId")));
    }

    /** Job 52: a gift that costs more than the user's coins is not sent; the recharge is offered. */
    @Test
    public void aGiftBeyondTheCoinsOffersTheRecharge() throws Exception {
        ChatRoomActivity room = enter("karim@example.com", "karim123", "Omar's corner", true).get();
        AppRun.tap(room.getWindow().getDecorView(), "Gift");
        AppRun.tap(room.getWindow().getDecorView(), "Castle\n500");
        AppRun.eventually(() -> assertEquals(room.getString(R.string.money_no_enough), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Karim's 50 coins fall short of the Castle's 500, and the refusal leaves them unchanged.
        assertEquals(50, server.getUser(1005).getLongValue("balance"));
    }

    /** Job 52: after a gift the panel shows the coins the server holds; a gift the server refuses for want of coins (6102) offers the recharge. */
    @Test
    public void afterAGiftThePanelShowsTheServersCoins() throws Exception {
        ChatRoomActivity room = enter("sara@example.com", "sara123", "Omar's corner", true).get();
        View screen = room.getWindow().getDecorView();
        AppRun.tap(screen, "Gift");
        AppRun.tap(screen, "Heart\n50");
        // A Heart costs 50, so the panel shows 300 - 50 = 250.
        AppRun.eventually(() -> assertTrue("the panel after a Heart from 300 coins: " + AppRun.texts(room), AppRun.texts(room).contains("Coins 250")));

        // A direct API call with no callbacks changes the server's balance but not the panel's.
        ChatRoomApi.call(ChatRoomApi.sendGift("1002", 1, 24, "1002"), null, null); // 240 coins spent elsewhere, unseen by the panel
        // 250 - 240 = 10 coins remain, which the panel still shows as 250.
        AppRun.waitFor("the 240 coins spent", () -> server.getUser(1003).getLongValue("balance") == 10);
        // The panel lets the 50-coin Heart through, so the refusal has to come from the server.
        AppRun.tap(screen, "Heart\n50");
        String offer = room.getString(R.string.money_no_enough);
        AppRun.eventually(() -> assertEquals("the dialog after the server's 6102", offer, dialogMessage()));
        // The refused gift leaves the 10 coins unchanged.
        assertEquals(10, server.getUser(1003).getLongValue("balance"));
    }

    /** Job 52: a user who never opened a live room opens the gift panel: the app loads the gift table and the panel shows the gifts. */
    @Test
    public void theGiftPanelLoadsTheGiftsWhenNoneAreStored() throws Exception {
        ChatRoomActivity room = enter("layla@example.com", "layla123", "Omar's corner", false).get();
        AppRun.tap(room.getWindow().getDecorView(), "Gift");
        AppRun.eventually(() -> {
            // The panel starts the loading service itself; running it inside the retried block
            // lets the gifts arrive whenever it is queued.
            AppRun.runServices(LoadGiftV3Service.class);
            assertTrue("the gift panel with no stored gifts: " + AppRun.texts(room), AppRun.texts(room).contains("Rose\n10"));
        });
    }

    /**
     * Returns null while no dialog exists, so a retried comparison fails instead of throwing.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static JSONObject audioRoom() {
        return server.getItem("audioRooms", "rid", 1001);
    }
}
