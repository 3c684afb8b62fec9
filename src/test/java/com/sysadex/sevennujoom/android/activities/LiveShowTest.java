package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.player.ijk.IjkVideoView;
import com.sysadex.sevennujoom.android.servicies.LoadGiftV3Service;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.userfollow.activity.FollowerActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveShowTest {

    /**
     * Package-private so LiveShowLinkTest can start this server for the Viewer and helpers here.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The home list opened last; enter(host) taps in it.
     */
    private static Activity home;

    /** The room opened last; closed after each test, so that its socket leaves the room. */
    static ActivityController<LiveShow> room;

    /**
     * Destroying the room closes its socket, so the user leaves the room on the server before the
     * next test.
     */
    @After
    public void leaveRoom() {
        if (room != null) {
            // The lifecycle is stepped in order: pause, stop, destroy.
            room.pause().stop().destroy();
            room = null;
        }
    }

    /** Job 20: a viewer enters a live room from the home list, joins its socket, plays its stream and swipes on to the next host. */
    @Test
    public void watchesARoomAndSwipesToTheNextHost() throws Exception {
        Activity live = enter("karim@example.com", "karim123", "Layla");
        assertTrue(AppRun.texts(live).contains("Welcome to my room!"));
        // The server lists user ids as strings, so the quotes around the id are part of the match.
        assertTrue(usersIn(501).contains("\"userId\":\"1005\""));
        AppRun.eventually(() -> assertTrue(player(live.getWindow().getDecorView()).isPlaying()));

        swipeUp(live);
        AppRun.eventually(() -> assertTrue(AppRun.texts(live).contains("Omar")));
        // After the swipe, the user must be in room 502 and out of 501.
        AppRun.eventually(() -> assertTrue(usersIn(502).contains("\"userId\":\"1005\"")));
        AppRun.eventually(() -> assertFalse(usersIn(501).contains("\"userId\":\"1005\"")));
        AppRun.eventually(() -> assertTrue(player(live.getWindow().getDecorView()).isPlaying()));
    }

    /** Job 21: a line typed in the room reaches the other viewer through the server; the other viewer's line, its share notice (no "roomAdmin" key) and the host's new topic show in the chat list. */
    @Test
    public void chatsInTheRoom() throws Exception {
        // Both viewers are in room 501 before Karim enters. Their sockets close when the block
        // ends.
        try (Viewer demo = new Viewer("demo@example.com", "demo1234", 501);
                Viewer layla = new Viewer("layla@example.com", "layla123", 501)) {
            Activity live = enter("karim@example.com", "karim123", "Layla");
            clickId(live, R.id.iv_chat);
            ((EditText) live.findViewById(R.id.edit_chat_input)).setText("hello room");
            clickId(live, R.id.layout_send_msg);
            demo.say("hi Karim");
            // cmd 30 is the share notice and cmd 31 the new topic, as this test describes them.
            demo.send("/service/room/v3/501/send", "{\"cmd\":30}");
            layla.send("/service/room/v3/501/send", "{\"cmd\":31,\"topic\":\"Oud night\"}");
            // Karim's line reaches Demo's socket in a frame with commandId 5.
            AppRun.eventually(() -> assertTrue(demo.got(5, "hello room")));
            AppRun.eventually(() -> {
                List<String> texts = AppRun.texts(live);
                assertTrue(texts.toString(), texts.contains("hello room") && texts.contains("hi Karim"));
                assertTrue(texts.toString(), texts.contains(live.getString(R.string.topic_modified_text_begin, "Oud night")));
                assertTrue(texts.toString(), texts.contains(live.getString(R.string.msg_share, "Demo")));
            });
        }
    }

    /** Job 22: the gift panel sends two roses, the server takes their coins and the room shows them; a gift beyond the coins gets the app's recharge answer. */
    @Test
    public void sendsAGift() throws Exception {
        Activity live = enter("karim@example.com", "karim123", "Layla");
        // Karim is user 1005.
        long before = server.getUser(1005).getLongValue("balance");
        clickId(live, R.id.fl_gift_box);
        // "10" is the rose's price shown in the gift panel; two of them cost 20.
        click(live, "10");
        ((EditText) live.findViewById(R.id.edit_gift_num_input)).setText("2");
        clickId(live, R.id.btn_live_gift_send);
        AppRun.eventually(() -> assertEquals(before - 20, server.getUser(1005).getLongValue("balance")));
        AppRun.eventually(() -> assertTrue(AppRun.texts(live).contains(live.getString(R.string.gift_num, "2"))));

        // "500" is the gift beyond Karim's coins; it gets the recharge dialog and takes nothing.
        click(live, "500");
        ((EditText) live.findViewById(R.id.edit_gift_num_input)).setText("1");
        clickId(live, R.id.btn_live_gift_send);
        AppRun.eventually(() -> assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(live.getString(R.string.money_no_enough))));
        assertEquals(before - 20, server.getUser(1005).getLongValue("balance"));
    }

    /** Job 23: the viewer follows the host from the room; the following list shows the host, turns its live push off and unfollows it; the host's fans list. */
    @Test
    public void followsAndUnfollowsTheHost() throws Exception {
        Activity live = enter("karim@example.com", "karim123", "Omar");
        // The follow control is the grandparent of the add icon.
        clickView((View) live.findViewById(R.id.img_add).getParent().getParent());
        // Room 502 is Omar's; his followers' list must hold Karim's uid.
        AppRun.eventually(() -> assertTrue(http("/service/room/v3/user/fav/502?no=1&size=20", null).contains("\"uid\":1005")));

        Activity list = AppRun.open(FollowingFansActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowingFansActivity.class));
        AppRun.eventually(() -> assertTrue(AppRun.texts(list).contains("Omar") && AppRun.texts(list).contains("Layla")));
        longClick(list, "Omar");
        // After "unpush", the next long click offers "push", which shows the push is off.
        choose(ShadowDialog.getLatestDialog(), list.getString(R.string.unpush));
        AppRun.quiet();
        longClick(list, "Omar");
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(list.getString(R.string.push)));
        choose(ShadowDialog.getLatestDialog(), list.getString(R.string.unfollow));
        // In this dialog the negative button confirms the unfollow.
        button(DialogInterface.BUTTON_NEGATIVE);
        AppRun.eventually(() -> assertFalse(AppRun.texts(list).contains("Omar")));
        AppRun.eventually(() -> assertFalse(http("/service/room/v3/user/fav/502?no=1&size=20", null).contains("\"uid\":1005")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowerActivity.class);
        intent.putExtra(FollowerActivity.typeValueKey, FollowerActivity.fansType);
        // Layla is user 1001; her fans are Demo and Karim.
        intent.putExtra(FollowerActivity.typeUserIdKey, "1001");
        Activity fans = AppRun.open(FollowerActivity.class, intent);
        AppRun.eventually(() -> assertTrue(AppRun.texts(fans).contains("Demo") && AppRun.texts(fans).contains("Karim")));
    }

    /** Job 24: the host taps a viewer's line: the user card mutes the viewer (the server refuses the next line) and removes them from the room (back in the room, they are told for how long they are out), another viewer is made an admin; a plain viewer's card has no such controls. */
    @Test
    public void moderatesTheRoom() throws Exception {
        try (Viewer sara = new Viewer("sara@example.com", "sara123", 501);
                Viewer omar = new Viewer("omar@example.com", "omar123", 501)) {
            // Layla enters her own room from the home list and is its host there.
            Activity live = enter("layla@example.com", "layla123", "Layla");
            sara.say("buy followers");
            omar.say("good evening");
            click(live, "Sara");
            Dialog card = ShadowDialog.getLatestDialog();
            // Only the host's card for a viewer shows the ban, remove and admin controls.
            assertTrue(card.findViewById(R.id.ll_remove_ban_view).isShown() && card.findViewById(R.id.ll_user_card_admin).isShown());
            clickView(card.findViewById(R.id.ll_user_card_ban));
            button(DialogInterface.BUTTON_POSITIVE);
            AppRun.eventually(() -> assertEquals(live.getString(R.string.mute_success_text, "Sara"), ShadowToast.getTextOfLatestToast()));
            // The server answers the muted viewer's next line with code 34.
            assertEquals(34, sara.say("still here").getIntValue("code"));

            click(live, "Sara");
            clickView(ShadowDialog.getLatestDialog().findViewById(R.id.ll_user_card_kick));
            button(DialogInterface.BUTTON_POSITIVE);
            AppRun.eventually(() -> assertEquals(live.getString(R.string.remove_success_text, "Sara"), ShadowToast.getTextOfLatestToast()));
            // Sara's socket is told of her removal by a commandId 2 frame naming her id, 1003.
            AppRun.eventually(() -> assertTrue(sara.got(2, "\"toUserId\":\"1003\"")));
            AppRun.eventually(() -> assertFalse(usersIn(501).contains("\"userId\":\"1003\"")));

            click(live, "Omar");
            clickView(ShadowDialog.getLatestDialog().findViewById(R.id.ll_user_card_admin));
            button(DialogInterface.BUTTON_POSITIVE);
            AppRun.eventually(() -> assertEquals(String.format(live.getString(R.string.admin_set_success), "Omar"), ShadowToast.getTextOfLatestToast()));
            // Omar's socket gets a commandId 15 frame that makes him a room admin.
            AppRun.eventually(() -> assertTrue(omar.got(15, "\"toRoomAdmin\":true")));
        }
        // Closes Layla's room before Sara comes in, so the room field holds only Sara's room.
        leaveRoom();
        AppRun.login("sara@example.com", "sara123");
        home = AppRun.home();
        click(home, "Layla");
        // Built here without enter(), which waits for the user to show in the room's list on the
        // server.
        room = Robolectric.buildActivity(LiveShow.class, shadowOf(home).getNextStartedActivity()).setup();
        // Formats the tip with "\0" in place of the time and splits there. This gives the text
        // before and after the time, so any duration matches.
        String[] removed = AppRun.string(R.string.remove_rec_tips, "\0").split("\0");
        // String.valueOf lets the wait run while no toast has been shown yet.
        AppRun.waitFor("the removed viewer told so", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(removed[0]));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(removed[0]) && ShadowToast.getTextOfLatestToast().endsWith(removed[1]));
        leaveRoom();
        // Karim is in Omar's room 502, and Demo enters it as a plain viewer.
        try (Viewer karim = new Viewer("karim@example.com", "karim123", 502)) {
            AppRun.login("demo@example.com", "demo1234");
            Activity live = enter("Omar");
            karim.say("hello Omar");
            click(live, "Karim");
            Dialog card = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.texts(card.getWindow().getDecorView()).contains("Karim"));
            assertFalse(card.findViewById(R.id.ll_remove_ban_view).isShown() || card.findViewById(R.id.ll_user_card_admin).isShown());
        }
    }

    /** Closing another host's card sends that host's room no topic (an admin's card overwrote the host's topic with an empty one). */
    @Test
    public void anotherHostsCardLeavesItsTopic() throws Exception {
        // Layla's topic before, to compare with after her card is closed.
        String topic = server.getUser(1001).getJSONObject("room").getString("title");
        AppRun.login("demo@example.com", "demo1234");
        AppRun.home();
        // This is the tabbed home of the home package, whose socket listener takes the global
        // socket's pushes.
        com.sysadex.sevennujoom.home.MainActivity2 tabs = AppRun.open(com.sysadex.sevennujoom.home.MainActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sysadex.sevennujoom.home.MainActivity2.class));
        AppRun.eventually(() -> assertTrue(AppRun.texts(tabs).contains("Layla")));
        // the global socket's push that Layla is live, with her topic (the app then holds it for her card)
        tabs.socketListener.onReceive("{\"mid\":200001,\"info\":{\"userId\":1001,\"roomId\":501,\"nickName\":\"Layla\",\"topic\":"
                + JSON.toJSONString(topic) + "}}");
        AppRun.quiet();
        // enter(host) taps in this home.
        home = tabs;
        Activity live = enter("Layla");
        clickId(live, R.id.iv_common_avatar);
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.quiet();
        // Closing the card must leave the topic as it was.
        assertEquals(topic, server.getUser(1001).getJSONObject("room").getString("title"));
    }

    // ------------------------------------------------------------------ the way a person gets there

    /** Logs in, starts the app from its launcher to the home list, and taps the host there. */
    static Activity enter(String email, String password, String host) throws Exception {
        AppRun.login(email, password);
        // Set here so that enter(host) taps in this home.
        home = AppRun.home();
        return enter(host);
    }

    /** Taps the host in the home list opened last; the device runs the gift list's service that the room starts; once the room's requests are answered and the server has the user in the room. */
    static Activity enter(String host) throws Exception {
        click(home, host);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveShow.class.getName(), intent.getComponent().getClassName());
        // setup runs the room through create, start and resume. Kept in room so that leaveRoom
        // closes it.
        room = Robolectric.buildActivity(LiveShow.class, intent).setup();
        // The gift list's service that the room starts is run here by the test.
        AppRun.runServices(LoadGiftV3Service.class);
        AppRun.quiet();
        String user = "\"userId\":\"" + MyApplication.getCurrentUser().getUserId() + "\"";
        // LiveShow.roomId is the room being shown, which changes after a swipe.
        AppRun.eventually(() -> assertTrue("in the room on the server", usersIn(LiveShow.roomId).contains(user)));
        return room.get();
    }

    /** Taps the text on the screen (once shown); the room ignores taps closer than 300 ms (of the real clock, see AppRun.click) to the last one. */
    static void click(Activity activity, String text) throws Exception {
        AppRun.tap(activity.getWindow().getDecorView(), text, 300);
        // Lets timed work after the tap run, then drains the requests it made.
        AppRun.settle(500);
        AppRun.quiet();
    }

    /** Taps the view with the id; the room ignores taps closer than 300 ms to the last one. */
    static void clickId(Activity activity, int id) throws Exception {
        clickView(activity.findViewById(id));
    }

    static void clickView(View view) throws Exception {
        AppRun.click(view, 300);
        AppRun.settle(500);
        AppRun.quiet();
    }

    /** Taps a button of the alert dialog shown last. */
    static void button(int which) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /**
     * Long-clicks the nearest long-clickable view holding the text, e.g. a list row around its
     * name.
     */
    private static void longClick(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs the parents until one takes long clicks; null when none does.
        while (view != null && !view.isLongClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(text, view);
        view.performLongClick();
        AppRun.settle(300);
    }

    /** Chooses the item of the dialog's list that shows the text. */
    private static void choose(Dialog dialog, String text) throws Exception {
        View item = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, item);
        // The item's parent must be the dialog's ListView; otherwise the cast fails.
        android.widget.ListView list = (android.widget.ListView) item.getParent();
        int position = list.getPositionForView(item);
        // The position is passed as the id as well.
        list.performItemClick(item, position, position);
        AppRun.settle(300);
    }

    /** A finger drawn up over the video, above the chat list: the room moves to the next host. */
    private static void swipeUp(Activity activity) throws Exception {
        View layout = activity.findViewById(R.id.fl_live_chat_parent);
        // All events share one timestamp.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 220, 0));
        // Moves at y = 200, 180, … 40: nine steps up from the 220 touch-down.
        for (int y = 200; y >= 40; y -= 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 40, 0));
    }

    /**
     * Depth-first search for the first TextView whose text is exactly the text. A view that is not
     * VISIBLE hides its whole subtree.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first video view, whatever its visibility.
     */
    private static IjkVideoView player(View view) {
        if (view instanceof IjkVideoView) {
            return (IjkVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IjkVideoView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The room's users as the server lists them. */
    private static String usersIn(int roomId) throws Exception {
        return http("/service/room/v3/users/v4/" + roomId, null);
    }

    /**
     * With no form it is a GET. With a form, setDoOutput makes it a POST with the form as its
     * body. The whole answer is read as UTF-8.
     */
    private static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getAddress() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Another viewer, on another device: logged in, in the room through its socket, chatting through the server. */
    static final class Viewer implements AutoCloseable {
        final String key;
        final String userId;
        final int roomId;
        final Socket socket;
        /**
         * Filled by the reader thread while got() reads it from the test thread.
         */
        final List<JSONObject> frames = new CopyOnWriteArrayList<>();

        Viewer(String email, String password, int roomId) throws Exception {
            this.roomId = roomId;
            // Email and password go into the form as they are, not URL-encoded.
            JSONObject login = JSON.parseObject(http("/service/user/v3/login", "fromType=email&loginName=" + email + "&password=" + password));
            key = login.getString("loginKey");
            userId = login.getJSONObject("dataInfo").getString("userId");
            socket = new Socket("127.0.0.1", server.getRoomPort());
            // The first frame, commandId 1, joins the room with the login key.
            frame("{\"commandId\":1,\"loginKey\":\"" + key + "\",\"roomId\":" + roomId + "}");
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        // Each frame is a 4-byte big-endian length, then that many bytes of UTF-8
                        // JSON.
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        frames.add(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            // A daemon thread, so a reader left blocked does not keep the JVM alive.
            reader.setDaemon(true);
            reader.start();
            // The constructor returns only once the server lists this viewer in the room.
            AppRun.eventually(() -> assertTrue(email + " in the room", usersIn(roomId).contains("\"userId\":\"" + userId + "\"")));
        }

        void frame(String json) throws Exception {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Uses the same length-then-body framing as the reader.
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        /** Says a line in the room; the server's answer. */
        JSONObject say(String line) throws Exception {
            return send("/service/room/v3/" + roomId + "/send", "{\"cmd\":5,\"msg\":\"" + line + "\",\"to\":0,\"tp\":0,\"mtype\":2}");
        }

        /** Posts data to the path as this viewer's app does; the server's answer. */
        JSONObject send(String path, String data) throws Exception {
            // Only the data is URL-encoded; the login key is sent as it is.
            return JSON.parseObject(http(path, "loginKey=" + key + "&data=" + URLEncoder.encode(data, "UTF-8")));
        }

        boolean got(int commandId, String text) {
            for (JSONObject f : frames) {
                // A null text matches any frame of the command.
                if (f.getIntValue("commandId") == commandId && (text == null || f.toJSONString().contains(text))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void close() throws Exception {
            // Closing the socket also ends the reader thread.
            socket.close();
        }
    }
}
