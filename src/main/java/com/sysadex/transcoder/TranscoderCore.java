/*
 * Drives one capture-and-stream session. Work is posted to the DispatchExecutor, where the
 * producer starts and reports its frame size through a callback; that size is stored and passed to
 * the primary consumer before it starts. Streaming builds one secondary consumer per sink group
 * from the config plus one per added sink, attaches them to the primary consumer and opens their
 * sinks; only after a successful open do audio capture, encoder events and the Transcoder's status
 * check start. A failed open is retried every three seconds until a stop, a new url or destroy
 * intervenes, which stopCount and restartAllowed track. handleStartStreaming and stopStreamingSync
 * are synchronized because resumeStreaming(false) can call the start on the caller's thread.
 */
package com.sysadex.transcoder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.sysadex.transcoder.audio.AudioCapture;
import com.sysadex.transcoder.consumer.PrimaryConsumerFactory;
import com.sysadex.transcoder.consumer.PrimaryFrameConsumer;
import com.sysadex.transcoder.consumer.SecondaryConsumerFactory;
import com.sysadex.transcoder.consumer.SecondaryFrameConsumer;
import com.sysadex.transcoder.functions.Action0;
import com.sysadex.transcoder.functions.Action2;
import com.sysadex.transcoder.producer.Camera1Producer;
import com.sysadex.transcoder.producer.CameraProducerBase;
import com.sysadex.transcoder.producer.FrameProducer;
import com.sysadex.transcoder.producer.FrameProducerFactory;
import com.sysadex.transcoder.utils.DispatchExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The engine behind Transcoder: it runs the source (producer), the preview (primary consumer),
 * one encoder per sink group (secondary consumers) and the audio capture, on the transcoder's
 * dispatcher thread, so start, stop and sink changes happen one at a time.
 */
final class TranscoderCore {
    private static final String TAG = "TranscoderCore";
    /**
     * Wait before retrying after the sinks could not be opened; a failure that repeats is retried
     * every 3000 ms.
     */
    private static final long RESTART_DELAY_MS = 3000L;

    private final int activityRotation;
    private final Object encoderLock;
    private final ViewGroup parentView;
    private final FrameProducer producer;
    private final PrimaryConsumerFactory primaryConsumerFactory;
    private final PrimaryFrameConsumer consumer;
    private final SecondaryConsumerFactory secondaryConsumerFactory;
    private final DispatchExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sinks added through addSink; they are kept across stops and get a secondary consumer on
     * every later start. Iteration walks a snapshot, so removing entries inside a for-each loop
     * does not throw.
     */
    private final List<TranscoderConfigV2.SinkFormat> addedSinks = new CopyOnWriteArrayList<>();

    private volatile TranscoderConfigV2 config;
    private volatile boolean streaming;
    private volatile String lastUrl;
    private volatile int previewWidth;
    private volatile int previewHeight;
    /**
     * Incremented by every stopStreamingSync call, even when not streaming; a scheduled retry
     * compares it with the value it captured and gives up if any stop happened in between.
     */
    private volatile int stopCount;

    /**
     * Not set by the constructor; it must be assigned before streaming, since start, stop, audio
     * and createSecondary all dereference it.
     */
    Transcoder transcoder;
    /**
     * Both flags are cleared by destroy so that no resume or scheduled retry starts streaming
     * again afterwards.
     */
    volatile boolean resumeAllowed = true;
    volatile boolean restartAllowed = true;
    volatile boolean instantStreamReady;
    final List<TranscoderCallbacks.PreviewCallback> previewCallbacks = new CopyOnWriteArrayList<>();
    volatile TranscoderCallbacks.VideoEncoderEvents videoEncoderEvents;

    TranscoderCore(Context context, int activityRotation, TranscoderConfigV2 config, Object encoderLock,
                   ViewGroup parentView, FrameProducerFactory frameProducerFactory, FrameProducer producer,
                   PrimaryConsumerFactory primaryConsumerFactory, PrimaryFrameConsumer consumer,
                   SecondaryConsumerFactory secondaryConsumerFactory, DispatchExecutor executor) {
        this.activityRotation = activityRotation;
        this.config = config;
        this.encoderLock = encoderLock;
        this.parentView = parentView;
        this.producer = producer;
        this.primaryConsumerFactory = primaryConsumerFactory;
        this.consumer = consumer;
        this.secondaryConsumerFactory = secondaryConsumerFactory;
        this.executor = executor;
    }

    /**
     * Opens the source; the preview starts once the source reports its frame size.
     */
    void start() {
        PSLog.s(TAG, "start, rotation " + activityRotation + ", view " + parentView + " of " + parentView.getContext());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Set before the producer starts, so when the config needs no video encoding the
                // consumer ignores video from the first frame.
                consumer.setStopConsumeVideo(!config.needEncodeVideo());
                startProducer();
            }
        });
    }

    private void startProducer() {
        producer.start(new Action2<Integer, Integer>() {
            @Override
            public void call(Integer width, Integer height) {
                // Stored before the consumer is told, so handleStartStreaming can replay the size
                // to new secondaries and notifyPreviewStarted can report it; both stay 0 until the
                // first report.
                previewWidth = width;
                previewHeight = height;
                consumer.frameSizeDetermined(width, height);
                consumer.start();
            }
        });
    }

    void setPreviewDisplayV16(SurfaceTexture surfaceTexture, Camera.PreviewCallback previewCallback,
                              com.sysadex.transcoder.utils.CameraCallbackBuffers callbackBuffers) {
        // Only a Camera1Producer takes the display; with any other producer the call does nothing.
        if (producer instanceof Camera1Producer) {
            ((Camera1Producer) producer).startPreview(surfaceTexture, previewCallback, callbackBuffers);
        }
    }

    void setPreviewDisplayV19(int textureId, Camera.PreviewCallback previewCallback,
                              com.sysadex.transcoder.utils.CameraCallbackBuffers callbackBuffers,
                              TranscoderCallbacks.CreateSurfaceTextureCallback surfaceTextureCallback) {
        if (producer instanceof Camera1Producer) {
            ((Camera1Producer) producer).createPreviewTexture(textureId, previewCallback, callbackBuffers,
                    surfaceTextureCallback);
        }
    }

    void notifyPreviewStarted() {
        // Reports the last stored size, which is 0 by 0 if the producer has not reported yet.
        for (TranscoderCallbacks.PreviewCallback callback : previewCallbacks) {
            callback.onPreviewStarted(previewWidth, previewHeight);
        }
    }

    void startStreaming(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleStartStreaming(url);
            }
        });
    }

    private synchronized void handleStartStreaming(final String url) {
        // A second start while streaming does nothing, even with a different url; stop first to
        // switch urls.
        if (streaming) {
            PSLog.s(TAG, "already streaming");
            return;
        }
        // Recorded before the open is attempted, so the retry and resumeStreaming use it even when
        // opening fails.
        lastUrl = url;
        List<SecondaryFrameConsumer> secondaries = new ArrayList<>();
        // Each list that group returns becomes one secondary consumer, while added sinks below
        // always get one consumer each and are never grouped.
        for (List<TranscoderConfigV2.SinkFormat> group : TranscoderConfigV2.SinkFormat.group(config.sinkFormats(), url)) {
            secondaries.add(createSecondary(group));
        }
        for (TranscoderConfigV2.SinkFormat sink : addedSinks) {
            secondaries.add(createSecondary(Collections.singletonList(sink)));
        }
        consumer.attachSecondaryConsumers(secondaries);
        // A positive width means the producer has already reported its size; the new secondaries
        // would otherwise not learn it until the next report.
        if (previewWidth > 0) {
            consumer.frameSizeDetermined(previewWidth, previewHeight);
        }
        consumer.startForward();
        // On failure the forwarding just started is undone with reason 2, and status -1 is
        // reported, before any retry is considered.
        if (!consumer.startSink()) {
            PSLog.e(TAG, "cannot open the sinks of " + url);
            consumer.stopForward(true, 2);
            transcoder.statusCallbacks.onNetworkStatusChanged(-1);
            if (restartAllowed) {
                // Example: the open fails while stopCount is 4; a stop one second later makes it
                // 5, so the retry at three seconds sees 4 against 5 and does nothing. A retry that
                // fails again schedules the next one.
                final int stopsBefore = stopCount;
                executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (restartAllowed && stopsBefore == stopCount && url.equals(lastUrl)) handleStartStreaming(url);
                    }
                }, RESTART_DELAY_MS, TimeUnit.MILLISECONDS);
            }
            return;
        }
        // Set only after the sinks opened, so a failed start leaves streaming false and a later
        // start is not refused.
        streaming = true;
        instantStreamReady = true;
        if (config.needEncodeAudio()) {
            startAudio();
        }
        // Read once into a local, so a listener replaced meanwhile does not get half of the
        // events.
        TranscoderCallbacks.VideoEncoderEvents events = videoEncoderEvents;
        if (events != null && config.needEncodeVideo()) {
            // Events cover only the config's sinks, not sinks added through addSink.
            for (TranscoderConfigV2.SinkFormat sink : config.sinkFormats()) {
                events.onVideoEncoderStarted(sink.id(), sink.outputWidth(), sink.outputHeight());
            }
        }
        // These Transcoder steps run only on a successful open, after streaming is set.
        transcoder.applyTargetDelay();
        transcoder.flushPendingEvents(true);
        transcoder.startStatusCheck();
        PSLog.s(TAG, "streaming to " + url);
    }

    private SecondaryFrameConsumer createSecondary(List<TranscoderConfigV2.SinkFormat> sinks) {
        // Frames are passed to the secondaries as data type 2 in MODE_AV_ENCODE_ONLY_YUV and as
        // type 1 in every other mode.
        int dataType = config.mode() == Transcoder.MODE_AV_ENCODE_ONLY_YUV ? 2 : 1;
        SecondaryFrameConsumer.Config secondaryConfig =
                new SecondaryFrameConsumer.Config(sinks, config.sourceFormat(), dataType);
        // All secondaries share the one encoderLock and the Transcoder's frameTimer.
        return secondaryConsumerFactory.create(encoderLock, secondaryConfig, transcoder.frameTimer,
                primaryConsumerFactory.needRotateDisplay());
    }

    /**
     * Audio is encoded with the settings of the first sink; it records the microphone only in the
     * modes that capture audio, otherwise the application feeds PCM.
     */
    private void startAudio() {
        // get(0) takes the first sink's settings and throws IndexOutOfBoundsException when the
        // config has no sinks. Each encoded frame goes to transcoder.onAudioFrameEncoded.
        AudioCapture capture = new AudioCapture(config.sourceFormat(), config.sinkFormats().get(0),
                transcoder.frameTimer, new AudioCapture.Listener() {
            @Override
            public void onAudioFrameEncoded(long encoderHandle, long frameHandle, int size, long timestamp,
                                            long pzvtOffset, long extraTs) {
                transcoder.onAudioFrameEncoded(encoderHandle, frameHandle, size, timestamp, pzvtOffset, extraTs);
            }
        });
        capture.setAecEnabled(transcoder.aecEnabled, true);
        // Stored before recording starts, so stopAudio can release the capture even when the
        // microphone failed to start.
        transcoder.audioCapture = capture;
        // A microphone that fails to start reports -2 but leaves streaming running, with the
        // capture object kept in place.
        if (config.needCaptureAudio() && !capture.startRecording()) {
            transcoder.statusCallbacks.onCaptureStatusChanged(-2);
        }
    }

    private void stopAudio() {
        // Cleared before release, so the Transcoder stops using the capture as soon as this step
        // runs.
        AudioCapture capture = transcoder.audioCapture;
        transcoder.audioCapture = null;
        if (capture != null) {
            capture.release();
        }
    }

    void resumeStreaming(boolean asyncResume) {
        // Null until the first start, in which case nothing is resumed.
        final String url = lastUrl;
        if (!resumeAllowed || url == null) {
            PSLog.s(TAG, "resume not allowed");
            return;
        }
        // The async path queues the start on the executor; the other runs it now on the caller's
        // thread, under this object's monitor.
        if (asyncResume) {
            startStreaming(url);
        } else {
            handleStartStreaming(url);
        }
    }

    boolean isStreaming() {
        return streaming;
    }

    void stopStreaming(final int disconnectReason) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                stopStreamingSync(disconnectReason);
            }
        });
    }

    synchronized void stopStreamingSync(int disconnectReason) {
        // Counted before the streaming check, so even a stop while a start is failing cancels the
        // pending retry.
        stopCount++;
        if (!streaming) {
            return;
        }
        PSLog.s(TAG, "stop streaming, reason " + disconnectReason);
        streaming = false;
        instantStreamReady = false;
        // The status check ends before forwarding stops, so the shutdown itself is not reported as
        // a status change.
        transcoder.stopStatusCheck();
        consumer.stopForward(true, disconnectReason);
        stopAudio();
        TranscoderCallbacks.VideoEncoderEvents events = videoEncoderEvents;
        if (events != null && config.needEncodeVideo()) {
            for (TranscoderConfigV2.SinkFormat sink : config.sinkFormats()) {
                events.onVideoEncoderStopped(sink.id());
            }
        }
    }

    /**
     * action 0 stops streaming and the source; 1 keeps the audio streaming and stops the video and
     * the source; 2 keeps streaming and only stops the preview.
     */
    void stop(final int reason, final int action) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    // Streaming and audio stay on; only video consumption, the consumer and the
                    // producer stop.
                    case Transcoder.STOP_ACTION_KEEP_AUDIO:
                        consumer.setStopConsumeVideo(true);
                        stopSource(null);
                        break;
                    // Only the consumer stops; the producer and any streaming keep running.
                    case Transcoder.STOP_ACTION_KEEP_ALL:
                        consumer.stop();
                        break;
                    // Any action other than the two above, 0 included, is a full stop.
                    default:
                        stopStreamingSync(reason);
                        stopSource(null);
                        break;
                }
            }
        });
    }

    /**
     * then runs inside the producer's stop callback, so it sees a stopped producer; the consumer
     * is always stopped before the producer.
     */
    private void stopSource(final Action0 then) {
        consumer.stop();
        producer.stop(new Action0() {
            @Override
            public void call() {
                if (then != null) then.call();
            }
        });
    }

    void destroy(final Action0 quitDispatchThreadAction) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a retry already scheduled, or a resume, cannot start
                // streaming again during shutdown.
                resumeAllowed = false;
                restartAllowed = false;
                stopStreamingSync(0);
                stopSource(new Action0() {
                    @Override
                    public void call() {
                        producer.destroy();
                        // The consumer is destroyed through the main thread's Handler rather than
                        // on the dispatcher thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                consumer.destroy(true);
                            }
                        });
                        // Runs only after the producer has stopped and been destroyed, so the
                        // executor outlives every step of the shutdown.
                        executor.shutdown();
                        if (quitDispatchThreadAction != null) quitDispatchThreadAction.call();
                    }
                });
            }
        });
    }

    /**
     * Closes the camera and opens the one of the other face; false when the source is no camera.
     */
    boolean switchCamera(final int cameraFace) {
        // A non-camera source returns false; a camera already on the asked face returns true at
        // once, as does a switch that is only queued.
        if (!(producer instanceof CameraProducerBase)) {
            return false;
        }
        final CameraProducerBase camera = (CameraProducerBase) producer;
        if (camera.currentCameraFace() == cameraFace) {
            return true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The consumer stops before the camera; startProducer brings it back once the new
                // camera reports its frame size.
                consumer.stop();
                camera.stop(new Action0() {
                    @Override
                    public void call() {
                        camera.setCameraFace(cameraFace);
                        startProducer();
                    }
                });
            }
        });
        return true;
    }

    int getPreviewWidth() {
        return previewWidth;
    }

    int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Takes new bit rate and frame rate while streaming.
     */
    void updateConfig(TranscoderConfigV2 newConfig) {
        // Runs on the caller's thread and always replaces the config, but only the source fps and
        // the first sink's bitRate take effect now; the rest waits for the next start.
        config = newConfig;
        if (streaming) {
            consumer.changeFps(newConfig.sourceFormat().fps());
            consumer.changeBitRate(newConfig.sinkFormats().get(0).bitRate());
        }
    }

    /**
     * Reopens the source at the new preview size, and restarts streaming with the new sinks.
     */
    void reconfigure(final TranscoderConfigV2 newConfig) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                config = newConfig;
                final String url = lastUrl;
                // Captured before stopStreamingSync clears streaming, so the stream can come back
                // after the source reopens.
                final boolean wasStreaming = streaming;
                stopStreamingSync(0);
                stopSource(new Action0() {
                    @Override
                    public void call() {
                        // Runs after the producer has stopped; streaming restarts through the
                        // executor, queued behind the current task.
                        producer.reconfigure(newConfig.sourceFormat().previewWidth(), newConfig.sourceFormat().previewHeight());
                        startProducer();
                        if (wasStreaming && url != null) {
                            startStreaming(url);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds a sink: it is streamed at once when streaming is on, and with every later start.
     */
    int addSink(TranscoderConfigV2.SinkFormat sinkFormat) {
        // fps, fpsMinPercent, iFrameInterval and the two audio values come from the current source
        // format, replacing those in sinkFormat.
        TranscoderConfigV2.SinkFormat sink = TranscoderConfigV2.SinkFormat.builder(sinkFormat)
                .fps(config.sourceFormat().fps())
                .fpsMinPercent(config.sourceFormat().fpsMinPercent())
                .iFrameInterval(config.sourceFormat().iFrameInterval())
                .audioSampleRate(config.sourceFormat().audioSampleRate())
                .audioChannelNum(config.sourceFormat().audioChannelNum())
                .build();
        // Kept even when not streaming, so the sink is opened at the next start; the return value
        // is the sink's own id.
        addedSinks.add(sink);
        PSLog.s(TAG, "addSink " + sink.id());
        if (streaming) consumer.addSecondaryConsumer(createSecondary(Collections.singletonList(sink)));
        return sink.id();
    }

    void removeSink(int sinkId, boolean stop) {
        for (TranscoderConfigV2.SinkFormat sink : addedSinks) {
            // Every added sink with this id is removed, duplicates included; the consumer is asked
            // to remove it even when no added sink matched.
            if (sink.id() == sinkId) addedSinks.remove(sink);
        }
        consumer.removeSink(sinkId, stop);
    }

    /**
     * Puts sinkFormat in place of the sink with sinkId (-1: the streaming sink); with restart, a
     * running stream starts again on the new format.
     */
    void changeSinkFormat(final int sinkId, final TranscoderConfigV2.SinkFormat sinkFormat, final boolean restart) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<TranscoderConfigV2.SinkFormat> sinks = new ArrayList<>();
                for (TranscoderConfigV2.SinkFormat sink : config.sinkFormats()) {
                    // With -1 every sink of type SINK_TYPE_STREAMING is replaced; otherwise each
                    // sink whose id matches. Sinks added through addSink are not searched.
                    boolean replaced = sinkId == -1 ? sink.type() == TranscoderConfigV2.SINK_TYPE_STREAMING : sink.id() == sinkId;
                    sinks.add(replaced ? sinkFormat : sink);
                }
                // The rebuilt config keeps the old mode and source format; with no match its sinks
                // are the same as before.
                config = TranscoderConfigV2.builder().mode(config.mode()).sourceFormat(config.sourceFormat())
                        .sinkFormats(sinks).build();
                // Without restart, or when not streaming, the new format is used only at the next
                // start.
                if (restart && streaming) {
                    String url = lastUrl;
                    stopStreamingSync(0);
                    handleStartStreaming(url);
                }
            }
        });
    }

    void setCameraOpenListener(Camera1Producer.CameraOpenListener listener) {
        // Only a Camera1Producer takes the listener; for other producers it is dropped.
        if (producer instanceof Camera1Producer) {
            ((Camera1Producer) producer).setCameraOpenListener(listener);
        }
    }
}
