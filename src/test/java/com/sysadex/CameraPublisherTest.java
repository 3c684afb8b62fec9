/*
 * Robolectric tests that drive a CameraPublisher through preview, streaming, camera switch, pause
 * and resume, and a FlyRtmpRecorder through init, publish and stop, checking the status values
 * each reports. In each test the states list is filled by the publisher's callback with status
 * codes and by the recorder's callback with plain strings. Each test starts from an empty list,
 * since JUnit makes a new instance per test.
 */
package com.sysadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;

import com.lorvalio.sixshot.IFlyMediaCallback;
import com.lorvalio.sixshot.recorder.FlyRtmpRecorder;
import com.sysadex.obs.api.RtmpStatus;
import com.sysadex.sevennujoom.AppRun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraPublisherTest {

    /**
     * Synchronized, since the test reads it while callbacks may still be adding.
     */
    private final List<Object> states = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    @Before
    public void cameras() throws InterruptedException {
        AppRun.cameras();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a live show of an earlier test in this process may still be streaming (one stream at a time)
        new CameraPublisher(activity, new SurfaceView(activity), null).stopStreaming();
        AppRun.settle(200);
    }

    /** Job 67: the camera publisher previews, streams to a URL with its state reported, switches camera, pauses, resumes and stops; so does the sixshot recorder. */
    @Test
    public void streamsToTheUrlAndReportsItsState() throws Exception {
        CameraPublisher publisher = new CameraPublisher(activity, new SurfaceView(activity), (status, value) -> states.add(status));
        publisher.resume();
        // Camera id 1 is taken as the front camera and, after switchCamera, id 0 as the other;
        // ShadowCamera records the last id opened.
        assertEquals("the front camera previews first", 1, ShadowCamera.getLastOpenedCameraId());
        publisher.startStreaming("rtmp://127.0.0.1/live/70503", "soup");
        // The second call must not start a second stream: the next check expects exactly one
        // CONNECT_SUCCESS in states.
        publisher.startStreaming("rtmp://127.0.0.1/live/70503", "soup");
        AppRun.eventually(() -> assertEquals("one stream at a time", Collections.singletonList(RtmpStatus.OBS_OUTPUT_CONNECT_SUCCESS), states));
        publisher.switchCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        publisher.pause();
        publisher.resume();
        publisher.stopStreaming();
        publisher.startStreaming("rtmp://127.0.0.1/live/70503", "soup");
        // A restart after stopStreaming adds a second status, so the list now has two entries.
        AppRun.eventually(() -> assertEquals(2, states.size()));
        publisher.stopStreaming();

        FlyRtmpRecorder recorder = new FlyRtmpRecorder(new SurfaceView(activity));
        recorder.setStatusCallback(new IFlyMediaCallback() {
            public void engineError(Object object, int errorCode, String errorMsg) {
                states.add("error " + errorCode);
            }

            public void enginePause(Object object) {
            }

            public void engineResume(Object object) {
            }

            public void engineStart(Object object) {
                states.add("start");
            }

            public void engineStop(Object object) {
                states.add("stop");
            }
        });
        assertTrue(recorder.initRecorder(0));
        assertTrue(recorder.startPublish("rtmp://127.0.0.1:1935/live/70503"));
        recorder.stop();
        // The publisher's two statuses sit at indices 0 and 1, so the recorder's start and stop
        // are read from index 2 on.
        AppRun.eventually(() -> assertEquals(List.of("start", "stop"), states.subList(2, states.size())));
        recorder.destroy();
    }

    /** Job 67: a stream with no URL is a bad path; a URL with no stream name is refused by the recorder. */
    @Test
    public void aMissingUrlIsRefused() throws Exception {
        CameraPublisher publisher = new CameraPublisher(activity, new SurfaceView(activity), (status, value) -> states.add(status));
        // Empty URL and stream name; the only report expected is OBS_OUTPUT_BAD_PATH, and it is
        // checked after stopStreaming, so any status from stopping would also show up.
        publisher.startStreaming("", "");
        AppRun.waitFor("the publisher's report", () -> !states.isEmpty());
        publisher.stopStreaming();
        assertEquals(Collections.singletonList(RtmpStatus.OBS_OUTPUT_BAD_PATH), states);
        FlyRtmpRecorder recorder = new FlyRtmpRecorder(new SurfaceView(activity));
        recorder.initRecorder(0);
        // The URL ends at the application path with no stream name after it, so startPublish
        // returns false.
        assertFalse(recorder.startPublish("rtmp://127.0.0.1/live"));
        recorder.stop();
    }
}
