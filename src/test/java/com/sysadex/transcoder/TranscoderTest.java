package com.sysadex.transcoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.transcoder.consumer.MediaCodecConsumerFactory;
import com.sysadex.transcoder.consumer.PreviewConsumerFactory;
import com.sysadex.transcoder.producer.CameraProducerFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {

    /**
     * Callbacks come from the transcoder's own threads while the test reads the list, so a
     * copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** A transcoder for the application's own NV21 frames of 320x240 at 10 fps, pushing one sink of that size, with its events noted. */
    private Transcoder transcoder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        TranscoderConfigV2 config = TranscoderConfigV2.builder().mode(Transcoder.MODE_AV_ENCODE_ONLY_YUV)
                .sourceFormat(TranscoderConfigV2.SourceFormat.builder().defaultCamera(Transcoder.CAMERA_FACE_NONE).orientation(0)
                        .previewWidth(320).previewHeight(240).fps(10).build())
                .sinkFormats(Collections.singletonList(TranscoderConfigV2.SinkFormat.builder().outputWidth(320).outputHeight(240).build()))
                .build();
        Transcoder transcoder = Transcoder.getTranscoder(0, parent, config, new CameraProducerFactory(),
                new PreviewConsumerFactory(activity), new MediaCodecConsumerFactory(activity));
        // The callbacks are added before start, so the first status and encoder events are noted
        // too.
        transcoder.addStatusCallback(new TranscoderCallbacks.StatusCallback() {
            @Override
            public void onNetworkStatusChanged(int status) {
                events.add("network " + status);
            }

            @Override
            public void onCaptureStatusChanged(int status) {
                events.add("capture " + status);
            }

            @Override
            public void onFatalError(int errorCode) {
                events.add("fatal " + errorCode);
            }
        });
        transcoder.setVideoEncoderEvents(new TranscoderCallbacks.VideoEncoderEvents() {
            @Override
            public void onVideoEncoderStarted(int sinkId, int width, int height) {
                events.add("encoder " + width + "x" + height);
            }

            @Override
            public void onVideoEncoderStopped(int sinkId) {
                events.add("encoder stopped");
            }
        });
        transcoder.start();
        return transcoder;
    }

    /**
     * Job 68: the application's frames go from the producer through the preprocessor and the encode consumer to the
     * sink's encoder; while none come the status check reports no capture, once they come it reports it again; a
     * stop ends the push.
     */
    @Test
    public void pushesTheProducersFramesToTheSink() throws Exception {
        Transcoder transcoder = transcoder();
        transcoder.startStreaming("rtmp://127.0.0.1/live/68");
        // the status check runs once a second on the transcoder's own thread
        AppRun.eventually(() -> {
            assertTrue(transcoder.streaming());
            // Before any frame is pushed, the encoder must have started at the sink's 320x240 and
            // the status check must have reported -3.
            assertTrue(events.toString(), events.contains("encoder 320x240") && events.contains("capture -3"));
        });

        // NV21 holds a full-size luma plane and a half-size interleaved chroma plane: 320 * 240 *
        // 3 / 2 = 115200 bytes.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        // Ten frames 150 ms apart span about 1.5 s. That is longer than the once-a-second status
        // check, so at least one check runs while frames are coming.
        for (int i = 0; i < 10; i++) {
            transcoder.encodeVideoFrame(frame, frame.length);
            AppRun.settle(150);
        }
        // Only the last event is checked: after the earlier -3, the capture status must have come
        // back to 0.
        AppRun.eventually(() -> assertEquals(events.toString(), "capture 0", events.get(events.size() - 1)));

        transcoder.stopStreaming(0);
        AppRun.eventually(() -> {
            assertFalse(transcoder.streaming());
            assertTrue(events.contains("encoder stopped"));
        });
        transcoder.destroy(null);
    }

    /** Job 68: a push with nowhere to go cannot open its sink: the network is reported down and nothing streams. */
    @Test
    public void aSinkWithNowhereToGoIsNotOpened() throws Exception {
        Transcoder transcoder = transcoder();
        // An empty address gives the sink nowhere to push to. The network is reported as -1 and
        // streaming never starts.
        transcoder.startStreaming("");
        AppRun.eventually(() -> {
            assertFalse(transcoder.streaming());
            assertTrue(events.toString(), events.contains("network -1"));
        });
        transcoder.destroy(null);
    }
}
