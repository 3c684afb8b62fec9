/*
 * Drives a private chat in live room 501. The viewer is played by the app's own RoomHeartbeat
 * socket client plus direct HTTP posts, and the host is played by the LiveShow screen. The
 * viewer's login key is read before the host logs in, and every check waits on the server's user
 * list or on the screen. The host sees the new-message tip, opens the private chat from the host
 * card and answers, and the answer is then read from the viewer's socket messages. After the
 * viewer's socket stops, a further answer must bring the offline toast and send nothing more to
 * the viewer.
 */
package com.sysadex.sevennujoom.android.servicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.socket.RoomHeartbeat;
import com.sysadex.sevennujoom.server.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatServiceTest {

    /**
     * Shared by the test and its helpers send and users, which build their URLs from its address.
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

    /** Job 28: a viewer writes to the host privately; the host reads it in the room's private chat and answers, and the viewer gets the answer. */
    @Test
    public void hostAndViewerChatPrivately() throws Exception {
        AppRun.cameras();
        AppRun.home();
        AppRun.quiet();
        AppRun.login("karim@example.com", "karim123");
        // Read now, while the viewer is the logged-in user, before the next login switches the app
        // to the host.
        String karimKey = MyApplication.getUserField(0);
        AppRun.login("layla@example.com", "layla123");
        // Karim's phone, in Layla's room: the app's own room socket
        List<JSONObject> karimGot = new ArrayList<>();
        // The handler runs on the main looper: each message's obj is turned to a string, parsed as
        // JSON and appended, so karimGot keeps messages in arrival order.
        RoomHeartbeat karimPhone = new RoomHeartbeat(new Handler(Looper.getMainLooper(), msg -> karimGot.add(JSON.parseObject(String.valueOf(msg.obj)))));
        // Points the socket at the server's room port on loopback, in room 501, with the viewer's
        // key; connect must report success.
        karimPhone.setAddresses(new String[] {"127.0.0.1:" + server.getRoomPort()});
        karimPhone.setRoomId("501");
        karimPhone.setLoginKey(karimKey);
        assertTrue(karimPhone.connect());
        // A raw substring check on the server's JSON list; it matches only if the id is written
        // exactly as "userId":"1005".
        AppRun.waitFor("Karim in the room", () -> users().contains("\"userId\":\"1005\""));
        // Layla goes to her room as the drawer home starts her live
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShow.class);
        // The same extras the drawer home puts when it starts the host's live: quick start, the
        // host's field 4 and her room id.
        intent.putExtra("quick_start_live", true);
        intent.putExtra("host_sid", MyApplication.getUserField(4));
        intent.putExtra("room_id", MyApplication.getCurrentUser().getHostRoomId());
        LiveShow room = AppRun.open(LiveShow.class, intent);
        AppRun.waitFor("Layla in the room", () -> users().contains("\"userId\":\"1001\""));
        // her room counts Karim and her once it has her own entry, which also loads its users
        TextView watchers = room.findViewById(R.id.tv_live_watcher_num);
        // Two watchers: the viewer's socket and the host herself.
        AppRun.waitFor("the room counting two", () -> "2".equals(watchers.getText().toString()));
        AppRun.quiet();
        // Posts through HTTP as the viewer, so the host's screen gets the message from the server
        // and not from this test.
        send(karimKey, "Hello Layla");
        AppRun.eventually(() -> assertEquals(View.VISIBLE, room.findViewById(R.id.view_new_msg_tip).getVisibility()));
        // the room ignores taps closer than 300 ms to the last one (see AppRun.click)
        AppRun.click(room.findViewById(R.id.iv_common_avatar), 300);
        // Waits until the latest dialog is the host card, which is the one holding the private
        // chat entry.
        AppRun.waitFor("the host card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_host_cart_to_private_chat) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_host_cart_to_private_chat).performClick();
        View panel = room.findViewById(R.id.view_private_chat);
        // The panel must show both the sender's name and his message.
        AppRun.eventually(() -> assertTrue(AppRun.texts(panel).toString(), AppRun.texts(panel).containsAll(List.of("Karim", "Hello Layla"))));
        ((EditText) room.findViewById(R.id.edit_chat_input)).setText("Hi Karim");
        AppRun.click(room.findViewById(R.id.layout_send_msg), 300);
        AppRun.eventually(() -> assertTrue(AppRun.texts(panel).toString(), AppRun.texts(panel).contains("Hi Karim")));
        // Other room events may reach the socket first, so this waits until the newest message is
        // the answer.
        AppRun.waitFor("Karim's phone to get the answer", () -> !karimGot.isEmpty() && "Hi Karim".equals(karimGot.get(karimGot.size() - 1).getString("message")));
        JSONObject answer = karimGot.get(karimGot.size() - 1);
        assertEquals("Hi Karim", answer.getString("message"));
        // The answer must be addressed to the viewer's id 1005 and carry messageType 1.
        assertEquals("1005", answer.getString("toUserId"));
        assertEquals(1, answer.getIntValue("messageType"));

        // Karim leaves the room: an answer to him is refused
        karimPhone.stop();
        // A count of 1 means the server has dropped the viewer.
        AppRun.waitFor("the room counting Karim gone", () -> "1".equals(watchers.getText().toString()));
        // Size taken before the refused send, so the final check proves that nothing more reached
        // the viewer.
        int got = karimGot.size();
        ((EditText) room.findViewById(R.id.edit_chat_input)).setText("Still there?");
        AppRun.click(room.findViewById(R.id.layout_send_msg), 300);
        // The host must see the offline text from the app's own string resources.
        AppRun.eventually(() -> assertEquals(room.getString(R.string.prichat_user_offline), ShadowToast.getTextOfLatestToast()));
        assertEquals(got, karimGot.size());
    }

    /** Karim's phone posts a private message to Layla (1001), as the app sends one. */
    private static void send(String key, String message) throws Exception {
        // Room 501's send endpoint; the private target 1001 is inside the data field.
        HttpURLConnection post = (HttpURLConnection) new URL(server.getAddress() + "/service/room/v3/501/send").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // loginKey is sent as it is and only the data JSON is URL-encoded; message goes into
            // that JSON unescaped, so it must hold no quote or backslash.
            out.write(("loginKey=" + key + "&data=" + URLEncoder.encode("{\"cmd\":5,\"msg\":\"" + message + "\",\"to\":1001,\"tp\":0,\"mtype\":1}", "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Only the HTTP status is checked; the body is not read.
        assertEquals(200, post.getResponseCode());
    }

    /** The users in Layla's room as the server lists them. */
    private static String users() {
        try (InputStream in = new URL(server.getAddress() + "/service/room/v3/users/v4/501").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped so the helper can be called inside waitFor lambdas, which cannot throw
            // checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
