package com.sysadex.sevennujoom.huanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.servicies.LoadAllFaceService;
import com.sysadex.sevennujoom.android.servicies.LoadHasVipAndLoginHxService;
import com.sysadex.sevennujoom.home.message.MessageCenterActivity;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 49: a VIP gets its chat account from the server, opens the VIP service chat and sends text and a face of the panel; the service's conversation holds them. */
    @Test
    public void vipChatsWithItsService() throws Exception {
        AppRun.login("demo@example.com", "demo1234");
        // The count of services run must be 1: the login starts the VIP and chat-login service
        // once.
        assertEquals(1, AppRun.runServices(LoadHasVipAndLoginHxService.class));
        AppRun.eventually(() -> assertEquals("1004", EMClient.getInstance().getCurrentUser()));
        // The home is opened before the face service runs; that service is counted as run once
        // after it.
        AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        assertEquals(1, AppRun.runServices(LoadAllFaceService.class));
        AppRun.quiet();

        Activity center = AppRun.open(MessageCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        center.findViewById(R.id.fl_vip).performClick();
        Activity chat = AppRun.follow(center);
        assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("Hello, my gift did not arrive");
        chat.findViewById(R.id.btn_send).performClick();
        AppRun.eventually(() -> assertTrue(AppRun.texts(chat).toString(), AppRun.texts(chat).contains("Hello, my gift did not arrive")));
        chat.findViewById(R.id.iv_face_normal).performClick();
        AppRun.settle(200);
        // The face grid is reached through the activity's expressionView field once the face panel
        // has been shown.
        GridView faces = ((ChatActivity) chat).expressionView.findViewById(R.id.gridview);
        // Clicking the first cell puts that face into the input; sent, it shows as [smile].
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        chat.findViewById(R.id.btn_send).performClick();
        AppRun.eventually(() -> assertTrue(AppRun.texts(chat).toString(), AppRun.texts(chat).contains("[smile]")));

        // The callback is empty, so nothing here waits for the login to finish before the
        // conversation is read.
        EMClient.getInstance().login("1000", "service", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        List<String> received = new ArrayList<>();
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation("1004").getAllMessages()) {
            // Every message is cast to a text body, so a message of another kind in this
            // conversation would throw.
            received.add(((EMTextMessageBody) m.getBody()).getMessage());
        }
        // Only the last two messages are compared, so earlier history in the conversation does not
        // matter; fewer than two would throw.
        assertEquals("[Hello, my gift did not arrive, [smile]]", received.subList(received.size() - 2, received.size()).toString());
    }

    /** Job 49: a user who is no VIP has no service account, and the chat is not logged in. */
    @Test
    public void aUserWhoIsNoVipHasNoServiceChat() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        // The service still runs once for a user who is not a VIP.
        assertEquals(1, AppRun.runServices(LoadHasVipAndLoginHxService.class));
        AppRun.quiet();
        assertFalse(MyApplication.getCurrentUser().hasVipService);
        // The version name is expected to stay empty after the service has run.
        assertEquals("", MyApplication.appVersionName);
    }
}
