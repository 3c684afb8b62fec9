/*
 * Checks the short-video camera screen and its music picker in the app against the test server
 * shared by the class. The first test grants the permissions and camera entries the screen needs
 * and opens the screen from the home take panel. It then reads the Meicam streaming context held
 * by the CaptureManager singleton to see that the preview keeps running through each switch. The
 * second test opens the picker on its own and reads the result intent the picker finishes with.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meicam.sdk.NvsStreamingContext;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.shortvideo.manager.CaptureManager;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SvCaptureActivityTest {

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
     * Job 60: from the home's take panel the camera screen opens on the front camera's preview; beauty, a filter and
     * the camera are switched, and the music picker opens. Holding the record button records nothing: the Meicam
     * engine has no licence and no encoder here, so no clip is kept and the video cannot be put forward.
     */
    @Test
    public void previewsWithEffectsButRecordsNothingWithoutTheEngine() throws Exception {
        // The permissions are granted up front so the camera screen goes straight to its preview
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two cameras, indexes 0 and 1, give the camera switch another camera to move to.
        for (int i = 0; i < 2; i++) {
            ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
        }
        AppRun.login("demo@example.com", "demo1234");
        MainActivity2 home = AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        home.findViewById(R.id.fl_home_tab_take).performClick();
        home.findViewById(R.id.iv_record_video).performClick();
        Activity capture = AppRun.follow(home);
        // Gives the screen time to start the preview before the engine state is read.
        AppRun.settle(1000);
        NvsStreamingContext engine = CaptureManager.getInstance().streamingContext;
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW, engine.getStreamingEngineState());

        AppRun.click(capture.findViewById(R.id.iv_capture_beauty), 500);
        AppRun.settle(1500);
        // Beauty is clicked twice, each click followed by a wait, and after both the screen must
        // show Beauty on.
        AppRun.click(capture.findViewById(R.id.iv_capture_beauty), 500);
        AppRun.settle(1500);
        assertTrue(AppRun.texts(capture).contains("Beauty on"));
        AppRun.click(capture.findViewById(R.id.iv_capture_filter), 500);
        AppRun.tap(capture.getWindow().getDecorView(), "Sage");
        AppRun.settle(1500);
        // The chosen filter's name shows in the filter label.
        assertEquals("Sage", ((TextView) capture.findViewById(R.id.tv_capture_filter)).getText().toString());
        AppRun.click(capture.findViewById(R.id.iv_capture_camera), 500);
        AppRun.settle(1500);
        // One switch leaves camera index 0, and the preview is still running on it.
        assertEquals(0, CaptureManager.cameraIndex);
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW, engine.getStreamingEngineState());

        View record = capture.findViewById(R.id.iv_capture_record);
        long down = SystemClock.uptimeMillis();
        // The record button is held down: both events share the same down time, and the up event
        // carries the time after the two-second settle.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppRun.settle(2000);
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.settle(500);
        AppRun.quiet();
        // No clip was kept, so the put-forward button stays unclickable.
        assertTrue(CaptureManager.getInstance().clipList.isEmpty());
        assertFalse(capture.findViewById(R.id.iv_capture_put).isClickable());

        AppRun.click(capture.findViewById(R.id.ll_capture_music), 500);
        // The music button starts the picker. getNextStartedActivity also takes that intent off
        // the started queue.
        assertEquals(SvPortalVideosActivity.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 60: the music picker opens on the hot music; the first one picked is downloaded and handed back to the camera screen. */
    @Test
    public void picksAMusicFromTheHotList() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        Activity picker = AppRun.open(SvPortalVideosActivity.class, new Intent(RuntimeEnvironment.getApplication(), SvPortalVideosActivity.class));
        // Waits for the hot list to load. If the list never shows both tracks, the failure message
        // lists the screen's texts.
        AppRun.eventually(() -> assertTrue("the picker's first list: " + AppRun.texts(picker), AppRun.texts(picker).contains("Desert wind") && AppRun.texts(picker).contains("Kitchen beat")));

        // Tapping the confirm text picks the first track, which the picker downloads before it
        // finishes.
        AppRun.tap(picker.getWindow().getDecorView(), picker.getString(R.string.confirm));
        AppRun.eventually(() -> assertTrue("the picker after the pick: " + ShadowToast.getTextOfLatestToast(), picker.isFinishing()));
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("Desert wind", picked.getStringExtra("intent_select_music_name"));
        // The path extra must point at a downloaded file with content, not only carry a name.
        assertTrue(new File(picked.getStringExtra("intent_select_music_path")).length() > 0);
    }
}
