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
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.server.StandInServer;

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

        AppRun.tap(player.getWindow().getDecorView(), "\u2661 1");
        EditText comment = (EditText) player.findViewById(R.id.et_video_comment);
        comment.setText("Great voice");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(player);
            assertTrue(texts.toString(), texts.contains("\u2665 2") && texts.contains("Karim: Great voice"));
        });
        AppRun.quiet();
        JSONObject video = server.getItem("videos", "vi", 1);
        assertEquals("[1004,1005]", video.getString("likedBy"));
        assertEquals("Great voice", video.getJSONArray("comments").getJSONObject(1).getString("cc"));

        AppRun.tap(player.getWindow().getDecorView(), "#Singing");
        Activity topic = AppRun.follow(player);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(topic);
            assertTrue(texts.toString(), topic instanceof SvTopicActivity && texts.contains("Started by Layla") && texts.contains("Sing a song"));
        });
    }
}
