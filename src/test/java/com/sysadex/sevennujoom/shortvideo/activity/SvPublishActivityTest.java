/*
 * Checks publishing a recorded short video in the app against the class's test server, up to the
 * point where the Meicam engine would compile it, and then the upload and share steps that follow
 * a compile. The first test drives the publish screen with a made file, saves a draft, reopens it
 * from the drafts screen and clears the drafts. The second test calls PublishUploader directly
 * with an upload description and waits for its success callback. It then starts ShareActivity
 * twice with the same description to check what the share type does.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.share.ShareActivity;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvFileItem;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishNeed;
import com.sysadex.sevennujoom.shortvideo.manager.PublishDataHolder;
import com.sysadex.sevennujoom.shortvideo.manager.PublishUploader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SvPublishActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Job 61: the publish screen of a recorded video (a caption over the limit is refused) keeps it as a draft; the
     * drafts screen lists it and reopens it with its caption; publishing stops at the Meicam engine, which compiles
     * nothing without its licence, so nothing is uploaded; the drafts are cleared.
     */
    @Test
    public void keepsReopensAndClearsADraft() throws Exception {
        AppRun.login("demo@example.com", "demo1234");
        // A 2048-byte file gives the screen an existing video path with content.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "compile1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvPublishActivity.class);
        // The need data carries the file's path and name, and the screen reads it from
        // EXTRA_NEED_DATA.
        intent.putExtra(SvPublishActivity.EXTRA_NEED_DATA, new SvPublishNeed(new SvFileItem(video.getPath(), video.getName()), false, 0L,
                "", "", "", "", "", "", "", ""));
        Activity publish = AppRun.open(SvPublishActivity.class, intent);
        EditText caption = AppRun.edits(publish.getWindow().getDecorView()).get(0);
        caption.setText("My first clip");
        // A caption past the limit is refused: the screen shows the max-length toast and keeps the
        // earlier text.
        caption.setText("My first clip, with a caption that runs far too long");
        assertEquals(publish.getString(R.string.sv_topic_max_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("My first clip", caption.getText().toString());
        publish.findViewById(R.id.ll_save_album).performClick();
        // Saving the draft sends the user back to the home screen.
        publish.findViewById(R.id.ll_draft_btn).performClick();
        assertEquals(MainActivity2.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());

        Activity drafts = AppRun.open(SvDraftsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SvDraftsActivity.class));
        // The draft is listed under its caption, and tapping it opens the publish screen again.
        AppRun.tap(drafts.getWindow().getDecorView(), "My first clip");
        Activity reopened = AppRun.follow(drafts);
        assertEquals("My first clip", AppRun.edits(reopened.getWindow().getDecorView()).get(0).getText().toString());
        reopened.findViewById(R.id.ll_publish_btn).performClick();
        // Gives the publish step time to run. It starts no screen, and no video of user 1004
        // reaches the server.
        AppRun.settle(1500);
        AppRun.quiet();
        assertNull(shadowOf(reopened).getNextStartedActivity());
        assertNull(server.getItem("videos", "ui", 1004));

        // Tapping the clear-drafts text asks first. The dialog's positive button clears the
        // drafts, and the list then shows its no-data text.
        AppRun.tap(drafts.getWindow().getDecorView(), drafts.getString(R.string.sv_drafts_empty));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.eventually(() -> assertTrue(AppRun.texts(drafts).toString(), AppRun.texts(drafts).contains(drafts.getString(R.string.draft_nodate))));
        assertFalse(AppRun.texts(drafts).contains("My first clip"));
    }

    /**
     * Job 61: once a video is uploaded (as the publish screen does after the Meicam engine compiled it, which it cannot
     * here without its licence) the share screen does what the publish screen chose: no share opens nothing; Twitter
     * gets the caption and the video's address, in Twitter's app.
     */
    @Test
    public void sharesThePublishedVideoAsChosen() throws Exception {
        AppRun.boot();
        AppRun.login("omar@example.com", "omar123");
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "compile2.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // A plain activity serves as the context that starts the upload and the share screen.
        Activity publish = Robolectric.setupActivity(Activity.class);
        SvPublishInfo info = new SvPublishInfo("Match night", video.getPath(), "0", "1002");
        // A one-element array lets the callback set the flag from inside the anonymous class.
        final boolean[] uploaded = {false};
        PublishUploader.getInstance().upload(publish, info, new PublishDataHolder() {
            @Override
            public void onSuccess() {
                uploaded[0] = true;
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure() {
            }
        });
        AppRun.waitFor("the upload's success", () -> uploaded[0]);
        // The server gives the new video id 3, after videos 1 and 2 that the player tests read,
        // and info carries that id once the upload succeeds.
        assertEquals("3", info.videoId);

        // With the share type the info starts with, the share screen starts nothing and finishes.
        ShareActivity.start(publish, info);
        Activity none = AppRun.follow(publish);
        assertNull(shadowOf(none).getNextStartedActivity());
        assertTrue(none.isFinishing());

        // Registers a composer activity under the Twitter package that accepts plain-text sends,
        // so the share screen finds an app to send to.
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.ComposerActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(publish.getPackageManager()).addActivityIfNotPresent(composer);
        shadowOf(publish.getPackageManager()).addIntentFilterForActivity(composer, filter);
        // Share type 2 picks Twitter.
        info.shareType = 2;
        ShareActivity.start(publish, info);
        Activity share = AppRun.follow(publish);
        // Waits without taking the intent off the queue; the next line takes it.
        AppRun.waitFor("the video shared", () -> shadowOf(share).peekNextStartedActivity() != null);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.twitter.android", sent.getPackage());
        // The text is the caption, a space, and the full address of the uploaded file, v/3.mp4
        // from the new id 3.
        assertEquals("Match night " + ApiUrls.getFullUrl("v/3.mp4"), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
