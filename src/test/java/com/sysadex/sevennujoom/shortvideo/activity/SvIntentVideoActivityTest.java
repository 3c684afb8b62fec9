/*
 * Plays discover-grid videos in the app against the class's test server and checks both the
 * screen's texts and the video records the server holds. Likes come in two ways. One is tapping
 * the player's like label. The other is likeElsewhere, which logs in, posts the app's like request
 * for video 2 itself and waits until the server records it. The second test depends on that order:
 * a like made elsewhere after the player loaded shows only once the server answers a later tap.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvHttp;
import com.sysadex.sevennujoom.shortvideo.bean.SvStateBean;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SvIntentVideoActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 62: the home's discover grid shows the videos; one plays with its caption, topic, music and comments; it is liked and commented on; its topic opens the topic's grid. */
    @Test
    public void watchesLikesCommentsAndOpensTheTopic() throws Exception {
        AppRun.boot();
        // User 1005 watches here. User 1004 already likes video 1 and wrote its first comment.
        AppRun.login("karim@example.com", "karim123");
        MainActivity2 home = AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        home.findViewById(R.id.fl_home_tab_discover).performClick();
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(home);
            assertTrue(texts.toString(), texts.contains("Sara") && texts.contains("Layla") && texts.contains("Live now"));
        });
        AppRun.tap(home.getWindow().getDecorView(), "Layla");
        Activity player = AppRun.follow(home);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(player);
            assertTrue(texts.toString(), texts.contains("A song for you") && texts.contains("#Singing") && texts.contains("Demo: Lovely!"));
        });

        // Taps the label shown before a like, with count 1. After the like, the other label shows
        // count 2.
        AppRun.tap(player.getWindow().getDecorView(), "\u2661 1");
        EditText comment = (EditText) player.findViewById(R.id.et_video_comment);
        comment.setText("Great voice");
        // Sends the comment the way the keyboard's send action does.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(player);
            assertTrue(texts.toString(), texts.contains("\u2665 2") && texts.contains("Karim: Great voice"));
        });
        AppRun.quiet();
        JSONObject video = server.getItem("videos", "vi", 1);
        // Likers are stored in order: 1004 from before, then 1005.
        assertEquals("[1004,1005]", video.getString("likedBy"));
        // The new comment comes after the one already there, at index 1.
        assertEquals("Great voice", video.getJSONArray("comments").getJSONObject(1).getString("cc"));

        AppRun.tap(player.getWindow().getDecorView(), "#Singing");
        Activity topic = AppRun.follow(player);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(topic);
            assertTrue(texts.toString(), topic instanceof SvTopicActivity && texts.contains("Started by Layla") && texts.contains("Sing a song"));
        });
    }

    /** Jobs 62, 63: the player shows the like and the count of likers that the server gives: the user's earlier like, and after a tap the server's count with another user's like. */
    @Test
    public void showsTheLikesThatTheServerGives() throws Exception {
        AppRun.boot();
        // Leaves user 1004 logged in with its like on video 2 already stored, so the player opens
        // showing that like.
        likeElsewhere("demo@example.com", "demo1234", 1004);
        MainActivity2 home = AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        home.findViewById(R.id.fl_home_tab_discover).performClick();
        AppRun.tap(home.getWindow().getDecorView(), "Sara");
        Activity player = AppRun.follow(home);
        AppRun.eventually(() -> assertTrue("Demo's video 2 with Demo's like: " + AppRun.texts(player),
                AppRun.texts(player).contains("Quick falafel") && AppRun.texts(player).contains("\u2665 1")));

        // User 1005 now likes video 2 as well, while the open player still shows count 1.
        likeElsewhere("karim@example.com", "karim123", 1005);
        AppRun.login("demo@example.com", "demo1234");
        // User 1004 taps its liked label to unlike. Counting on the screen alone would give 1 - 1
        // = 0, but the server's answer gives 1, because 1005's like remains.
        AppRun.tap(player.getWindow().getDecorView(), "\u2665 1");
        AppRun.eventually(() -> assertTrue("after Demo's unlike, Karim's like stays: " + AppRun.texts(player), AppRun.texts(player).contains("\u2661 1")));
        assertEquals("[1005]", server.getItem("videos", "vi", 2).getString("likedBy"));
    }

    /** The user likes Sara's video 2 with the app's like request, as on another screen; waits until the server holds the like. */
    private static void likeElsewhere(String email, String password, int userId) throws Exception {
        AppRun.login(email, password);
        RequestParams params = new RequestParams();
        params.put("like", 1);
        // Posts like=1 to the like address for video 2. Both callbacks are empty because the wait
        // below checks the server instead.
        SvHttp.post(ApiUrls.build(ApiUrls.VIDEO_LIKE, 2), params, SvStateBean.class, new SvHttp.Callback<SvStateBean>() {
            @Override
            public void onSuccess(SvStateBean bean) {
            }

            @Override
            public void onFailure() {
            }
        });
        // Polls the server's record of video 2. String.valueOf turns a missing likedBy into text,
        // and contains matches the id as a substring of the stored list.
        AppRun.waitFor("the server holding the like", () -> String.valueOf(server.getItem("videos", "vi", 2).getString("likedBy")).contains(String.valueOf(userId)));
    }
}
