/*
 * Robolectric test that runs one PIiRoomPeer through initialise, configure, start, join, a wait
 * across the report-alive period, leave and release, with a transcoder that encodes YUV only and
 * opens no camera. Both listeners write short strings into events, and the test checks progress by
 * looking for those strings, not by their order.
 */
package com.sysadex.fission_iroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.sysadex.fission_iroom.api.AudioDeviceManager;
import com.sysadex.fission_iroom.window.UserWindow;
import com.sysadex.fission_iroom.window.UserWindowUpdateListener;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.TranscoderConfigV2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PIiRoomTest {

    /**
     * Copy-on-write, so the test can read and print it while callbacks are still adding entries.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Job 69: the library is initialised once; a peer pushing the application's frames joins room 7, where the room
     * server (through the native call) tells it to push: its window shows its preview and the transcoder streams; the
     * refresh and report-alive loops are answered; leaving ends the push.
     */
    @Test
    public void joinsPushesKeepsAliveAndLeaves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The first initialise returns 0 and a second in the same process returns -1, so the
        // library accepts only one initialise.
        assertEquals(0, PIiRoom.initialize(activity, "sevennujoom", 0, 0, 0));
        assertEquals(-1, PIiRoom.initialize(activity, "sevennujoom", 0, 0, 0));

        PIiRoomPeer peer = new PIiRoomPeer(activity, "1004", false, callback());
        // No camera, orientation 0, and a single 320x240 sink, the same size as the preview.
        TranscoderConfigV2 transcoderConfig = TranscoderConfigV2.builder().mode(Transcoder.MODE_AV_ENCODE_ONLY_YUV)
                .sourceFormat(TranscoderConfigV2.SourceFormat.builder().defaultCamera(Transcoder.CAMERA_FACE_NONE).orientation(0)
                        .previewWidth(320).previewHeight(240).build())
                .sinkFormats(Collections.singletonList(TranscoderConfigV2.SinkFormat.builder().outputWidth(320).outputHeight(240).build()))
                .build();
        // reportNoneFatalRsTimeout is set, and the peer gets the root layout and windows() so its
        // own window can be added to root.
        peer.configure(PIiRoomShared.Config.builder().reportNoneFatalRsTimeout(true).build(),
                PIiRoom.LayoutConfig.builder().activity(activity).rootLayout(root).userWindowUpdateListener(windows()).build(),
                transcoderConfig, null);
        peer.start();
        peer.join(new long[]{7}, PIiRoomShared.ROLE_NORMAL);
        // All three events must have come before the test goes on; the message prints events, so a
        // failure shows what did arrive.
        AppRun.eventually(() -> assertTrue(events.toString(), events.contains("transcoder") && events.contains("window 1004") && events.contains("joined 7")));
        // The peer's window is the only view added to root.
        assertEquals(1, root.getChildCount());
        AppRun.eventually(() -> assertTrue(peer.getTranscoder().streaming()));

        // Waits one report-alive period plus 500 ms so the loop runs at least once, then requires
        // that no onError entry (each starts with "error") was recorded.
        AppRun.settle(com.sysadex.fission_iroom.core.RoomController.REPORT_ALIVE_MILLIS + 500);
        assertFalse(events.toString(), events.toString().contains("error"));

        peer.leave(new long[]{7});
        // Leaving the only room gives both onLeftiRoom(7) and onLeftAlliRoom.
        AppRun.eventually(() -> assertTrue(events.toString(), events.contains("left 7") && events.contains("left all")));
        // Leaving must also stop the transcoder's stream before release.
        AppRun.eventually(() -> assertFalse(peer.getTranscoder().streaming()));
        peer.release();
    }

    /**
     * Only added and removed windows are recorded; clicks, long presses and moves are ignored.
     */
    private UserWindowUpdateListener windows() {
        return new UserWindowUpdateListener() {
            @Override
            public void onWindowClick(View view, String uid) {
            }

            @Override
            public void onWindowLongPress(View view, String uid) {
            }

            @Override
            public void onWindowAdded(UserWindow window) {
                events.add("window " + window.getUid());
            }

            @Override
            public void onWindowMoved(UserWindow previous, UserWindow current) {
            }

            @Override
            public void onWindowRemoved(UserWindow window) {
                events.add("window gone " + window.getUid());
            }
        };
    }

    /**
     * Records join, leave, destroy, error and transcoder-created events; other peer and device
     * callbacks do nothing.
     */
    private PIiRoomShared.PeerCallback callback() {
        return new PIiRoomShared.PeerCallback() {
            @Override
            public void onJoinediRoom(long roomId) {
                events.add("joined " + roomId);
            }

            @Override
            public void onLeftiRoom(long roomId) {
                events.add("left " + roomId);
            }

            @Override
            public void onLeftAlliRoom() {
                events.add("left all");
            }

            @Override
            public void oniRoomDestroyed(long errorCode) {
                events.add("destroyed " + errorCode);
            }

            @Override
            public void onPeerLeft(long roomId, String uid) {
            }

            @Override
            public void onReceivePeerAudioSuccess(long roomId, String uid) {
            }

            @Override
            public void onReceivePeerVideoSuccess(long roomId, String uid) {
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // Carries the code and the message, and the "error" prefix is what the check after
                // the wait looks for.
                events.add("error " + errCode + " " + errMessage);
            }

            @Override
            public void onMessageOutput(long roomId, String receiveUid, String message) {
            }

            @Override
            public void onTranscoderCreated() {
                events.add("transcoder");
            }

            @Override
            public void onAudioDeviceChanged(AudioDeviceManager.AudioDevice device) {
            }

            @Override
            public void onAecStatusChanged(boolean enable) {
            }

            @Override
            public void onReceiveAppPrivateData(String data) {
            }

            @Override
            public void onIAEvent(long evt, String uid, String eventContent) {
            }
        };
    }
}
