/*
 * Wraps a native live-streaming engine and a TranscoderCore behind one public entry point. The
 * static globalInit sets up the native logging, stream and echo-cancellation libraries.
 * getTranscoder then picks a frame producer, primary consumer and preprocessor, either from the
 * factories for camera capture or from external-frame classes. It wires them to a new core and
 * records the result as the static instance that onError acts on. Most instance methods delegate
 * to the core, or cast the current producer or consumer and quietly do nothing (or return 0) when
 * the type does not match. A shared executor runs AEC changes, scheduled screenshots and a
 * once-per-second push-status check, which turns status changes into callback events.
 */
package com.sysadex.transcoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.opengl.EGLContext;
import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.libaec.LibAecNative;
import com.sysadex.ps_native.PIiLiveBaseJNI;
import com.sysadex.transcoder.audio.AudioCapture;
import com.sysadex.transcoder.consumer.ExternalEncodeConsumer;
import com.sysadex.transcoder.consumer.ExternalPreviewConsumer;
import com.sysadex.transcoder.consumer.PrimaryConsumerFactory;
import com.sysadex.transcoder.consumer.PrimaryFrameConsumer;
import com.sysadex.transcoder.consumer.SecondaryConsumerFactory;
import com.sysadex.transcoder.functions.Action0;
import com.sysadex.transcoder.gles.Transformation;
import com.sysadex.transcoder.preprocessor.DefaultFramePreprocessor;
import com.sysadex.transcoder.preprocessor.FramePreprocessor;
import com.sysadex.transcoder.producer.Camera1Producer;
import com.sysadex.transcoder.producer.CameraProducerBase;
import com.sysadex.transcoder.producer.ExternalFrameProducer;
import com.sysadex.transcoder.producer.FrameProducer;
import com.sysadex.transcoder.producer.FrameProducerFactory;
import com.sysadex.transcoder.utils.CameraCallbackBuffers;
import com.sysadex.transcoder.utils.CheckUtil;
import com.sysadex.transcoder.utils.DeviceUtil;
import com.sysadex.transcoder.utils.DispatchExecutor;
import com.sysadex.transcoder.utils.ExceptionUtils;
import com.sysadex.transcoder.utils.FrameStamper;
import com.sysadex.transcoder.utils.ScreenshotTask;
import com.sysadex.transcoder.utils.StatusCallbackGroup;
import com.sysadex.transcoder.utils.ThreadedCallbacks;
import com.sysadex.transcoder.utils.ThrottleLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Transcoder {

    public static final String VERSION_CODES = "1.8.0.1-20180409-1500R";

    public static final long AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS = 2000L;
    public static final long START_SECONDARY_CONSUMER_TIMEOUT_MS = 2000L;
    public static final long HANDLE_START_STREAMING_TIMEOUT_MS = 3000L;
    public static final long START_STOP_FRAME_PRODUCER_TIMEOUT_MS = 3000L;
    public static final long CREATE_PRIMARY_CONSUMER_WHEN_RECONFIGURE_TIMEOUT_MS =
            3000L;
    public static final long RELEASE_TEXTURE_TIMEOUT_MS = 3000L;

    /**
     * Passed unchanged to the consumer by setScaleType, once for preview and once for encode.
     */
    public static final int SCALE_TYPE_FIT_XY = 1001;
    public static final int SCALE_TYPE_CENTER_CROP = 1002;
    public static final int SCALE_TYPE_CENTER_INSIDE = 1003;

    /**
     * currentCameraFace returns 0, equal to CAMERA_FACE_NONE, whenever the producer is not a
     * CameraProducerBase.
     */
    public static final int CAMERA_FACE_NONE = 0;
    public static final int CAMERA_FACE_FRONT = 1;
    public static final int CAMERA_FACE_BACK = 2;

    /**
     * Compared with config.mode() by equality. encodeVideoFrame(byte[], int) acts only in
     * MODE_AV_ENCODE_ONLY_YUV, and the texture and EGL methods act only in
     * MODE_AV_ENCODE_ONLY_TEX.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_VIDEO_ONLY = 2;
    public static final int MODE_A_ENCODE_ONLY = 4;
    public static final int MODE_A_ENCODE_V_SEND = 5;
    public static final int MODE_AV_ENCODE_ONLY_TEX = 6;
    public static final int MODE_AV_ENCODE_ONLY_YUV = 7;
    public static final int MODE_AUDIO_ONLY = 8;
    /**
     * Obsolete.
     */
    @Deprecated
    public static final int MODE_A_ONLY = MODE_AUDIO_ONLY;

    public static final int DEFAULT_VIDEO_RATIO_WIDTH = 16;
    public static final int DEFAULT_VIDEO_RATIO_HEIGHT = 9;
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 48000;
    public static final int DEFAULT_AUDIO_BIT_RATE = DEFAULT_AUDIO_SAMPLE_RATE;
    public static final int DEFAULT_AUDIO_CHANNEL_NUM = 1;
    public static final int DEFAULT_AUDIO_ELEMENT_SIZE = 2;

    public static final int DEFAULT_I_FRAME_INTERVAL = 2;

    static final String TAG = "Transcoder";

    /**
     * Values for the action argument of stop(reason, action); the one-argument stop uses
     * STOP_ACTION_STOP_STREAMING.
     */
    public static final int STOP_ACTION_STOP_STREAMING = 0;
    public static final int STOP_ACTION_KEEP_AUDIO = 1;
    public static final int STOP_ACTION_KEEP_ALL = 2;

    // Values volatile here in case application access these variables, which are updated in
    // background threads.
    public static volatile int sExpectBr;
    /**
     * sPushStatus is written by sendVideoFrame and by the status check. 0 is the good status that
     * dispatchStatusTransition treats as recovery.
     */
    public static volatile double sMeasuredFrameRate;
    public static volatile int sPushStatus;

    /**
     * Set only after every native init call has returned, so if one throws, a later globalInit
     * call runs the whole setup again.
     */
    private static volatile boolean initialized;

    /**
     * The most recent Transcoder built by getTranscoder; always read and written under the
     * Transcoder.class lock.
     */
    private static volatile Transcoder instance;

    private final TranscoderCore core;

    /**
     * Handed to dispatchStatusTransition as a single StatusCallback, so every registered callback
     * hears each transition; emptied by destroy.
     */
    final StatusCallbackGroup statusCallbacks =
            new StatusCallbackGroup();

    /**
     * Read without locks from caller threads and executor tasks; the instanceof checks below
     * decide which optional features apply.
     */
    volatile FrameProducer producer;
    volatile PrimaryFrameConsumer consumer;

    /**
     * Written only inside the task that toggleAec posts to the executor.
     */
    volatile boolean aecEnabled;

    private final TranscoderConfigV2 config;

    /**
     * Limits how often onAudioFrameEncoded logs; reset at the start of each startStreaming so
     * counts are per session.
     */
    private final ThrottleLogger throttledLogger = new ThrottleLogger(500);
    /**
     * Pending screenshots keyed by task id. An entry here means the task may still run; cancel and
     * doScreenshot both remove it, which is how cancellation is detected.
     */
    private final SparseArray<ScreenshotTask> screenshotTasks = new SparseArray<>();

    /**
     * The same DispatchExecutor that TranscoderCore receives, so tasks posted here share its queue
     * with the core's work.
     */
    private final ScheduledExecutorService executor;
    /**
     * Non-null only between startStatusCheck and stopStatusCheck.
     */
    private ScheduledFuture statusCheckFuture;

    volatile AudioCapture audioCapture;

    /**
     * Supplies audio timestamps when the caller gives none; its constructor argument depends on
     * whether the source format uses pzvt as stamp.
     */
    final FrameStamper frameTimer;

    /**
     * Contents of type-0 instant events posted before the instant stream is ready; their
     * timestamps are not kept.
     */
    private final List<String> pendingInstantEvents = new ArrayList<>();

    /**
     * -1 means no target delay has been set, so applyTargetDelay sends nothing.
     */
    private int targetDelay = -1;

    /**
     * Status seen by the previous status-check run; it starts at 0, so the first non-zero status
     * is reported as a new problem.
     */
    private int lastPushStatus;

    /**
     * Private: instances come only from getTranscoder, which also sets the back-references this
     * constructor cannot.
     */
    private Transcoder(
            TranscoderCore transcoderCore,
            TranscoderConfigV2 config,
            FrameProducer producer,
            PrimaryFrameConsumer primaryFrameConsumer,
            ScheduledExecutorService executor) {
        this.core = transcoderCore;
        this.config = config;
        this.producer = producer;
        this.consumer = primaryFrameConsumer;
        this.executor = executor;
        // Passes 2 when the source format's pzvtAsStamp is true, otherwise 1.
        this.frameTimer = new FrameStamper(
                this.config.sourceFormat().pzvtAsStamp() ? 2 : 1);
    }

    /**
     * Uses VERSION_CODES as the sdk version, then falls through to the full overload with an empty
     * log directory name and stats value 0.
     */
    public static void globalInit(String groupId, int ndSelect) {
        globalInit(groupId, VERSION_CODES, ndSelect);
    }

    public static void globalInit(String groupId, String sdkVersion, int ndSelect) {
        globalInit(groupId, sdkVersion, ndSelect, "", 0);
    }

    /**
     * Only the first call that completes does any work; later calls log and return. The log path
     * is the external-storage root, plus "/" and logDirName when that name is non-empty.
     */
    public static void globalInit(
            String groupId, String sdkVersion, int ndSelect, String logDirName, int enableStats) {
        if (initialized) {
            PSLog.s(TAG, "globalInit has been called before, return now.");
            return;
        }

        // For example, logDirName "logs" gives "<external storage root>/logs", and an empty or
        // null name leaves the root itself.
        String logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!TextUtils.isEmpty(logDirName)) {
            logPath += "/" + logDirName;
        }

        // The mkdirs result is not checked; an existing directory is fine.
        new File(logPath).mkdirs();

        PSJNILib.GlobalInit(16 * 1024, groupId, logPath, 2, DeviceUtil.getDeviceId(), groupId,
                sdkVersion, enableStats);
        PIiLiveBaseJNI.PI_set_device_info(DeviceUtil.getDeviceId(), groupId, sdkVersion);

        // The echo-cancellation module writes its trace under rtc_apm in the external-storage
        // root, whatever logDirName was given.
        LibAecNative.APMInit(
                0L,
                Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/rtc_apm/apm_trace.txt");

        initialized = true;

        PSLog.s(TAG, "transcoder version: " + VERSION_CODES + ", device id: " +
                DeviceUtil.getDeviceId() + ", groupId: " + groupId);
    }

    public static void globalSetAndroidFeature(Context context) {
        PSJNILib.GlobalSetAndroidFeature(context);
    }

    /**
     * Builds a Transcoder and its core from the config and factories, and makes it the static
     * instance. needCaptureVideo decides between factory-built camera components and
     * external-frame ones.
     */
    public static Transcoder getTranscoder(
            int activityRotation,
            ViewGroup parentView,
            TranscoderConfigV2 transcoderConfig,
            FrameProducerFactory frameProducerFactory,
            PrimaryConsumerFactory primaryConsumerFactory,
            SecondaryConsumerFactory secondaryConsumerFactory) {
        PSLog.s(TAG, "getTranscoder " + transcoderConfig);

        // One lock object shared by the primary consumer and the core.
        Object encoderLock = new Object();
        FrameProducer frameProducer;
        PrimaryFrameConsumer primaryFrameConsumer;
        FramePreprocessor preprocessor;
        // Capture path: the producer is built for the configured preview size, default camera and
        // activity rotation. The consumer gets the orientation, fps and parent view, and the
        // preprocessor comes from the consumer factory.
        if (transcoderConfig.needCaptureVideo()) {
            frameProducer = frameProducerFactory.create(
                    FrameProducer.Config.builder().activityRotation(activityRotation).desiredWidth(
                            transcoderConfig.sourceFormat().previewWidth())
                            .desiredHeight(transcoderConfig.sourceFormat().previewHeight())
                            .cameraFace(transcoderConfig.sourceFormat().defaultCamera())
                            .type(1).build());
            primaryFrameConsumer =
                    primaryConsumerFactory.create(
                            encoderLock, transcoderConfig.sourceFormat().orientation(),
                            transcoderConfig.sourceFormat().fps(), parentView);
            preprocessor = primaryConsumerFactory.getPreprocessor();
        } else {
            // External path: frames are pushed in by the caller. The consumer type chosen here
            // decides whether the encodeVideoFrame, setEGLContext, setTransformation and
            // setExternalPreview calls later have any effect.
            frameProducer = new ExternalFrameProducer(
                    0, transcoderConfig.sourceFormat().previewWidth(),
                    transcoderConfig.sourceFormat().previewHeight());
            preprocessor = new DefaultFramePreprocessor();
            if (transcoderConfig.needEncodeVideo()) {
                primaryFrameConsumer = new ExternalEncodeConsumer(parentView, null);
            } else {
                primaryFrameConsumer = new ExternalPreviewConsumer(parentView, null);
            }
        }

        // This dispatcher becomes both the core's dispatcher and this class's executor.
        DispatchExecutor dispatcher = new DispatchExecutor(1);
        TranscoderCore transcoderCore =
                new TranscoderCore(parentView.getContext(), activityRotation, transcoderConfig,
                        encoderLock, parentView, frameProducerFactory, frameProducer,
                        primaryConsumerFactory, primaryFrameConsumer, secondaryConsumerFactory,
                        dispatcher);
        Transcoder transcoder =
                new Transcoder(
                        transcoderCore,
                        transcoderConfig,
                        frameProducer,
                        primaryFrameConsumer,
                        dispatcher);
        // The core and the components need the Transcoder, which needs the core first, so these
        // links are set after construction.
        transcoderCore.transcoder = transcoder;
        primaryFrameConsumer.setTranscoder(transcoder);
        preprocessor.setTranscoder(transcoder);
        // Replaces any earlier instance as the target of onError; the earlier one is not stopped
        // or destroyed here.
        setInstance(transcoder);

        return transcoder;
    }

    /**
     * Reports a fatal error: stops streaming of the current instance and notifies the status
     * callbacks.
     *
     * @param e         the exception that caused the error
     * @param errorCode the error code
     */
    public static void onError(Throwable e, int errorCode) {
        PSLog.e(TAG, "fatal error " + errorCode + ": " + e.getMessage());
        PSLog.e(TAG, ExceptionUtils.getStackTrace(e));

        // Clearing resumeAllowed and restartAllowed before stopping keeps the core from bringing
        // the stream back after a fatal error. The stop uses disconnect reason 1 and happens
        // before callbacks hear the error code.
        synchronized (Transcoder.class) {
            if (instance != null) {
                instance.core.resumeAllowed = false;
                instance.core.restartAllowed = false;
                instance.stopStreaming(1);
                instance.statusCallbacks.onFatalError(errorCode);
            }
        }
    }

    static void setInstance(Transcoder transcoderInstance) {
        synchronized (Transcoder.class) {
            instance = transcoderInstance;
        }
    }

    /**
     * Reports nothing unless the status changed. A problem status (12, 31, 32 or 40) reports its
     * problem code, and a change to 0 reports recovery for the previous problem. For example, 0
     * then 12 gives onNetworkStatusChanged(-1), and 12 then 0 gives onNetworkStatusChanged(0).
     * Going 12 then 31 gives only onCaptureStatusChanged(-2), with no network recovery. Any other
     * status value produces no callback.
     */
    private static void dispatchStatusTransition(
            int status, int lastStatus, TranscoderCallbacks.StatusCallback statusCallback) {
        if (lastStatus != status && statusCallback != null) {
            // Report the problem indicated by the new status.
            switch (status) {
                case 12:
                    statusCallback.onNetworkStatusChanged(-1);
                    break;
                case 31:
                    statusCallback.onCaptureStatusChanged(-2);
                    break;
                case 32:
                    statusCallback.onCaptureStatusChanged(-1);
                    break;
                case 40:
                    statusCallback.onCaptureStatusChanged(-3);
                    break;
                default:
                    break;
            }

            // Back to a good status: report recovery from the previous problem.
            if (status == 0) {
                switch (lastStatus) {
                    case 12:
                        statusCallback.onNetworkStatusChanged(0);
                        break;
                    case 31:
                    case 32:
                    case 40:
                        statusCallback.onCaptureStatusChanged(0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Neither updateConfig nor reconfigure reassigns this class's config field; the mode checks
     * here keep reading the object passed at construction.
     */
    public void updateConfig(TranscoderConfigV2 newTranscoderConfig) {
        core.updateConfig(newTranscoderConfig);
    }

    public void reconfigure(TranscoderConfigV2 newTranscoderConfig) {
        core.reconfigure(newTranscoderConfig);
    }

    public void start() {
        core.start();
    }

    public void setPreviewDisplayV19(
            int textureId, final Camera.PreviewCallback previewCallbackListener,
            CameraCallbackBuffers callbackBuffers,
            TranscoderCallbacks.CreateSurfaceTextureCallback createSurfaceTextureCallback) {
        core.setPreviewDisplayV19(textureId, previewCallbackListener, callbackBuffers,
                createSurfaceTextureCallback);
    }

    public void setPreviewDisplayV16(
            SurfaceTexture surfaceTexture,
            final Camera.PreviewCallback previewCallbackListener,
            CameraCallbackBuffers callbackBuffers) {
        core.setPreviewDisplayV16(surfaceTexture, previewCallbackListener, callbackBuffers);
    }

    public void notifyPreviewStarted() {
        core.notifyPreviewStarted();
    }

    public void startStreaming(String rtmpUrl) {
        throttledLogger.reset();
        core.startStreaming(rtmpUrl);
    }

    public void resumeStreaming(boolean asyncResume) {
        core.resumeStreaming(asyncResume);
    }

    public boolean streaming() {
        return core.isStreaming();
    }

    /**
     * Sends the value to native code now and keeps it so applyTargetDelay can send it again.
     */
    public void setTargetDelay(int newTargetDelay) {
        targetDelay = newTargetDelay;
        PSJNILib.setTargetDelay(newTargetDelay);
    }

    /**
     * Re-sends the stored delay; does nothing until setTargetDelay has been called.
     */
    void applyTargetDelay() {
        if (targetDelay != -1) {
            PSJNILib.setTargetDelay(targetDelay);
        }
    }

    /**
     * Post instant stream event. Events of type 0 posted before the instant stream is ready are
     * kept in memory until they are flushed.
     *
     * @param eventType    event type
     * @param eventContent event content
     * @param eventTs      event timestamp
     */
    public synchronized void postIAEvent(int eventType, String eventContent, long eventTs) {
        if (eventType == 0 && !core.instantStreamReady) {
            pendingInstantEvents.add(eventContent);
            return;
        }

        PSJNILib.postIAEvent(eventType, eventContent, eventTs);
    }

    /**
     * With instantStreaming true, each buffered event is posted as type 0 with timestamp 0. With
     * false, they are dropped. For example, three buffered events and flush(false) post nothing
     * and leave the list empty.
     */
    synchronized void flushPendingEvents(boolean instantStreaming) {
        PSLog.s(TAG, "flushPendingInstantStreamEvents " + pendingInstantEvents.size() +
                " events");

        if (instantStreaming) {
            for (String event : pendingInstantEvents) {
                PSJNILib.postIAEvent(0, event, 0);
            }
        }
        pendingInstantEvents.clear();
    }

    /**
     * Returns the sink id chosen by the core, which removeSink accepts later.
     */
    public int addSink(TranscoderConfigV2.SinkFormat sinkFormat) {
        return core.addSink(sinkFormat);
    }

    public void removeSink(int sinkId) {
        PSLog.s(TAG, "removeSink " + sinkId);
        core.removeSink(sinkId, true);
    }

    public void changeStreamingSinkFormat(TranscoderConfigV2.SinkFormat sinkFormat) {
        // Sink id -1 is what this call passes to the core for the streaming sink.
        core.changeSinkFormat(-1, sinkFormat, true);
    }

    /**
     * Called per encoded audio frame; logs at most as often as the throttle allows, then hands the
     * frame data to the current consumer, which must be non-null.
     */
    public void onAudioFrameEncoded(
            long encoderHandle, long frameHandle, int size, long timestamp,
            long pzvtOffset, long extraTs
    ) {
        if (throttledLogger.log()) {
            PSLog.s(TAG, String.valueOf(encoderHandle) + " AudioEncoder encode " +
                    throttledLogger.occurs() + " frames");
        }
        consumer.notifyAudioFrameEncoded(
                encoderHandle, frameHandle, size, timestamp, pzvtOffset, extraTs);
    }

    public void onAudioCaptureStarted(AudioRecord audioRecord) {
        // Attaches the recording's audio session id to the current capture only when the check
        // accepts both audioCapture and audioRecord.
        if (CheckUtil.requireNonNull(audioCapture, audioRecord)) {
            audioCapture.attachAudioSession(audioRecord.getAudioSessionId(), true);
        }
    }

    /**
     * Overloads fill in extraTs -1, then a timestamp of frameTimer.getStamp() times 10000. For
     * example, a stamp of 5 becomes 50000. Frames are dropped when no audio capture exists.
     */
    public void encodeAudioFrame(byte[] data, int size) {
        encodeAudioFrame(data, size, -1L);
    }

    public void encodeAudioFrame(byte[] data, int size, long extraTs) {
        encodeAudioFrame(data, size, frameTimer.getStamp() * 10000L, extraTs);
    }

    public void encodeAudioFrame(byte[] data, int size, long timestamp,
                                 long extraTs) {
        if (audioCapture != null) {
            audioCapture.encodeFrame(data, size, timestamp, extraTs);
        }
    }

    /**
     * Accepted only by an ExternalEncodeConsumer in YUV encode-only mode; otherwise the frame is
     * ignored without notice.
     */
    public void encodeVideoFrame(byte[] data, int length) {
        if (consumer instanceof ExternalEncodeConsumer && config.mode() == MODE_AV_ENCODE_ONLY_YUV) {
            ((ExternalEncodeConsumer) consumer).encodeYuvFrame(data, length);
        }
    }

    public void setEGLContext(EGLContext eglContext) {
        if (consumer instanceof ExternalEncodeConsumer && config.mode() == MODE_AV_ENCODE_ONLY_TEX) {
            ((ExternalEncodeConsumer) consumer).setEglContext(eglContext);
        }
    }

    public void encodeVideoFrame(int texName, int type, long ts) {
        if (consumer instanceof ExternalEncodeConsumer && config.mode() == MODE_AV_ENCODE_ONLY_TEX) {
            ((ExternalEncodeConsumer) consumer).encodeTextureFrame(texName, type, ts);
        }
    }

    /**
     * Skips the consumer and sends the frame straight to native encodeFrame. Its return code
     * becomes sPushStatus, which the status check reports.
     */
    public void sendVideoFrame(byte[] data, int size, int type, long timestamp,
                               long extraTs) {
        sPushStatus = PSJNILib.encodeFrame(data, size, type, timestamp, 0L, extraTs);
    }

    /**
     * Mute or unmute local client audio.
     *
     * @param mute set to true if want to mute local client
     */
    public void toggleMute(boolean mute) {
        // With no audio capture, the request is only logged and the mute state is not remembered.
        if (CheckUtil.requireNonNull(audioCapture)) {
            audioCapture.setMute(mute);
        } else {
            PSLog.e(TAG, "toggleMute when mAudioCapture is null");
        }
    }

    /**
     * Runs on the executor, so it is ordered with other dispatched work. The native AEC settings
     * are applied even when no audio capture exists; the capture, if present, is told the current
     * streaming state too.
     */
    public void toggleAec(final boolean enable) {
        PSLog.s(TAG, "toggleAec: " + enable);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                aecEnabled = enable;
                LibAecNative.APMSetEcStatus(enable, 4);
                LibAecNative.APMSetAecmMode(3, true);

                if (CheckUtil.requireNonNull(audioCapture)) {
                    audioCapture.setAecEnabled(enable, streaming());
                }
            }
        });
    }

    /**
     * Reads the state from the audio capture, not aecEnabled, so it is false whenever there is no
     * capture.
     */
    public boolean getToggleAecStatus() {
        return audioCapture != null && audioCapture.isAecEnabled();
    }

    /**
     * -1 signals that no audio capture exists.
     */
    public int getAudioRecordAmplitude() {
        if (audioCapture == null) {
            return -1;
        } else {
            return audioCapture.getAmplitude();
        }
    }

    public void stopStreaming(int disconnectReason) {
        core.stopStreaming(disconnectReason);
    }

    public void stopStreamingSync(int disconnectReason) {
        core.stopStreamingSync(disconnectReason);
    }

    /**
     * Uses action 0, STOP_ACTION_STOP_STREAMING.
     */
    public void stop(int reason) {
        stop(reason, 0);
    }

    public void stop(int reason, int action) {
        core.stop(reason, action);
    }

    /**
     * Clearing screenshotTasks after the core is destroyed makes any still-scheduled screenshot
     * find no entry and return without capturing.
     */
    public synchronized void destroy(final Action0 quitDispatchThreadAction) {
        core.destroy(quitDispatchThreadAction);
        statusCallbacks.clear();
        screenshotTasks.clear();
    }

    public boolean switchCamera(int cameraFace) {
        return core.switchCamera(cameraFace);
    }

    /**
     * Turn on or turn off the flash light if it's available.
     *
     * @param torchOn set to true to open the flash lights
     * @return true if this operation success
     */
    public boolean toggleTorch(boolean torchOn) {
        // Returns false without touching hardware when the producer is not a camera producer.
        if (producer instanceof CameraProducerBase) {
            return ((CameraProducerBase) producer).toggleTorch(torchOn);
        } else {
            return false;
        }
    }

    /**
     * Set scale type for preview and encode.
     *
     * @param previewScaleType set to one of SCALE_TYPE_FIT_XY, SCALE_TYPE_CENTER_CROP and
     *                         SCALE_TYPE_CENTER_INSIDE
     * @param encodeScaleType  set to one of SCALE_TYPE_FIT_XY, SCALE_TYPE_CENTER_CROP and
     *                         SCALE_TYPE_CENTER_INSIDE
     */
    public void setScaleType(int previewScaleType, int encodeScaleType) {
        consumer.setScaleType(previewScaleType, encodeScaleType);
    }

    public void setTransformation(Transformation transformation) {
        if (consumer instanceof ExternalEncodeConsumer) {
            ((ExternalEncodeConsumer) consumer).setTransformation(transformation);
        }
    }

    /**
     * This and the other camera getters below return 0 for a non-camera producer, so 0 cannot tell
     * "no camera" from a real zero value.
     */
    public int currentCameraFace() {
        return producer instanceof CameraProducerBase ? ((CameraProducerBase) producer).currentCameraFace() : 0;
    }

    public int getCameraSensorDegree() {
        return producer instanceof CameraProducerBase ? ((CameraProducerBase) producer).getSensorDegree() : 0;
    }

    public int getCameraDisplayOrientation() {
        return producer instanceof CameraProducerBase ? ((CameraProducerBase) producer).getDisplayOrientation() : 0;
    }

    public int currentPreviewWidth() {
        return core.getPreviewWidth();
    }

    public int currentPreviewHeight() {
        return core.getPreviewHeight();
    }

    public void setExposure(int exposure) {
        if (producer instanceof CameraProducerBase) {
            ((CameraProducerBase) producer).setExposure(exposure);
        }
    }

    public int getMaxExposure() {
        return producer instanceof CameraProducerBase ? ((CameraProducerBase) producer).getMaxExposure() : 0;
    }

    public int getMinExposure() {
        return producer instanceof CameraProducerBase ? ((CameraProducerBase) producer).getMinExposure() : 0;
    }

    public float getExposureStep() {
        return producer instanceof CameraProducerBase ? ((CameraProducerBase) producer).getExposureStep() : 0;
    }

    public void setFocus(float focusX, float focusY) {
        if (producer instanceof CameraProducerBase) {
            ((CameraProducerBase) producer).setFocus(focusX, focusY);
        }
    }

    public void setZoomIn(boolean zoomIn) {
        if (producer instanceof CameraProducerBase) {
            ((CameraProducerBase) producer).setZoomIn(zoomIn);
        }
    }

    public TextureView getView() {
        return consumer.getDisplayView();
    }

    public FrameLayout getViewContainer() {
        return consumer.getDisplayViewContainer();
    }

    /**
     * Returns null while not streaming; otherwise it builds a snapshot from native bitrate and
     * delay plus the static fields.
     */
    public Status getStatus() {
        if (!streaming()) {
            return null;
        }

        return new Status(PSJNILib.getdatabr(), PSJNILib.getnetbr(),
                PSJNILib.getdelayms(), sPushStatus, sMeasuredFrameRate, sExpectBr);
    }

    public Bitmap saveFrame() {
        return consumer.saveFrame();
    }

    /**
     * Returns -1 for an empty path or one not ending in ".png". The check is case-sensitive, so
     * "shot.PNG" is rejected. The callback is wrapped by ThreadedCallbacks before being stored.
     */
    public synchronized int scheduleScreenshot(long pzvtTimestamp, final String outputPath,
                                               TranscoderCallbacks.ScheduledScreenshotCallback callback) {
        PSLog.s(TAG, "scheduleScreenshot " + pzvtTimestamp + " " + outputPath + ", cur pzvt " +
                PIiLiveBaseJNI.getPzvtTimestamp());
        if (TextUtils.isEmpty(outputPath) || !outputPath.endsWith(".png")) {
            return -1;
        }

        final ScreenshotTask task =
                new ScreenshotTask(
                        pzvtTimestamp,
                        outputPath,
                        ThreadedCallbacks.create(
                                TranscoderCallbacks.ScheduledScreenshotCallback.class, callback));
        // Registered before scheduling, so doScreenshot always finds a live task unless it was
        // cancelled.
        screenshotTasks.put(task.getId(), task);

        Runnable screenshotRunnable = new Runnable() {
            @Override
            public void run() {
                doScreenshot(task);
            }
        };
        // The pzvt difference is used directly as a delay in milliseconds. For example, a target
        // of 10000 with a current value of 9500 runs after 500 ms, and a target at or before the
        // current value runs as soon as the executor gets to it.
        long currentPzvt = PIiLiveBaseJNI.getPzvtTimestamp();
        if (pzvtTimestamp <= currentPzvt) {
            executor.execute(screenshotRunnable);
        } else {
            executor.schedule(screenshotRunnable, pzvtTimestamp - currentPzvt, TimeUnit
                    .MILLISECONDS);
        }

        return task.getId();
    }

    /**
     * Shares the instance lock with doScreenshot. A cancel either lands before the capture, which
     * then returns early, or after it, when the id is already gone and only a log is written.
     */
    public synchronized void cancelScheduledScreenshot(int taskId) {
        PSLog.s(TAG, "cancelScheduledScreenshot " + taskId);
        ScreenshotTask task = screenshotTasks.get(taskId);
        if (task == null) {
            PSLog.s(TAG, "cancelScheduledScreenshot fail, task not exist " + taskId);
        } else {
            screenshotTasks.delete(taskId);
            task.cancel();
        }
    }

    /**
     * Each task captures at most once. When saveFrame returns null, the task is removed in finally
     * without any success or failure notification.
     */
    private synchronized void doScreenshot(ScreenshotTask task) {
        PSLog.s(TAG, "doScreenshot " + task.getId() + " " + task.getPath() + " " + PIiLiveBaseJNI
                .getPzvtTimestamp());
        if (screenshotTasks.indexOfKey(task.getId()) < 0) {
            PSLog.s(TAG, "doScreenshot canceled " + task.getId());
            return;
        }

        FileOutputStream outputStream = null;
        try {
            Bitmap bitmap = saveFrame();
            if (bitmap == null) {
                PSLog.e(TAG, "doScreenshot bitmap is null");
                return;
            }

            outputStream = new FileOutputStream(task.getPath());
            // PNG is lossless, so Android ignores the quality value 90 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            task.notifySuccess();
        } catch (IOException e) {
            PSLog.e(TAG, "doScreenshot compress fail " + ExceptionUtils.getStackTrace(e));
            task.notifyFailure(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // Ignore exception on close.
                }
            }

            // Removal in finally runs on success, failure or null bitmap alike, so a finished id
            // can no longer be cancelled.
            screenshotTasks.delete(task.getId());
        }
    }

    /**
     * Wrapped by ThreadedCallbacks before joining the group that transitions are dispatched to.
     */
    public void addStatusCallback(TranscoderCallbacks.StatusCallback statusCallback) {
        statusCallbacks.add(ThreadedCallbacks.create(TranscoderCallbacks.StatusCallback.class,
                statusCallback));
    }

    public void addPreviewCallback(TranscoderCallbacks.PreviewCallback previewCallback) {
        PSLog.s(TAG, "addPreviewCallback " + previewCallback);
        core.previewCallbacks.add(ThreadedCallbacks.create(
                TranscoderCallbacks.PreviewCallback.class, previewCallback));
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setVideoEncoderEvents(TranscoderCallbacks.VideoEncoderEvents videoEncoderEvents) {
        core.videoEncoderEvents = videoEncoderEvents;
    }

    public void setExternalPreview(View view) {
        if (consumer instanceof ExternalEncodeConsumer) {
            ((ExternalEncodeConsumer) consumer).setExternalPreview(view);
        } else if (consumer instanceof ExternalPreviewConsumer) {
            ((ExternalPreviewConsumer) consumer).setExternalPreview(view);
        }
    }

    public void setCameraOpenListener(final Camera1Producer.CameraOpenListener listener) {
        core.setCameraOpenListener(listener);
    }

    void startStatusCheck() {
        PSLog.s(TAG, "startStatusCheck");
        // First runs one second after scheduling, then one second after each run ends, and skips
        // runs while not streaming. When native data status is -1, status 40 is forced, which
        // dispatchStatusTransition reports as capture status -3.
        statusCheckFuture = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!streaming()) {
                    return;
                }

                if (PSJNILib.getdatastatus() == -1) {
                    sPushStatus = 40;
                }
                int currentStatus = sPushStatus;

                dispatchStatusTransition(currentStatus, lastPushStatus, statusCallbacks);
                // Saved after dispatching so the next run compares against this value; every
                // non-zero status is also logged on each run.
                lastPushStatus = currentStatus;

                if (currentStatus != 0) {
                    PSLog.e(TAG, "statusCheckTask bad status: " + currentStatus);
                }
            }
        }, 1L, 1L, TimeUnit.SECONDS);
    }

    void stopStatusCheck() {
        PSLog.s(TAG, "stopStatusCheck");
        if (CheckUtil.requireNonNull(statusCheckFuture)) {
            // cancel(false) lets a check already in progress finish.
            statusCheckFuture.cancel(false);
            statusCheckFuture = null;
        }
    }

    @Keep
    public static class Status {
        public final int dataBr;
        public final int netBr;
        public final int delayMs;
        public final int pushStatus;
        public final double measuredFrameRate;
        public final int expectBr;

        public Status(int dataBr, int netBr, int delayMs, int pushStatus, double measuredFrameRate,
                      int expectBr) {
            this.dataBr = dataBr;
            this.netBr = netBr;
            this.delayMs = delayMs;
            this.pushStatus = pushStatus;
            this.measuredFrameRate = measuredFrameRate;
            this.expectBr = expectBr;
        }
    }
}
