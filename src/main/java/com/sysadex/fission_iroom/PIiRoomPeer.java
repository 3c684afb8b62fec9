/*
 * Represents the local participant in a room. The constructors wire the base class to the native
 * live base API, a JSON converter, a UI task runner and a logger. configure then creates a
 * TranscoderManager that drives camera capture, preview and encoding of this user's push stream.
 * Push-side calls reach the transcoder through that manager, while pull-side calls look up other
 * users in the inherited userRegistry by room id and uid. Most public methods first call
 * checkReleased and return null, -1 or false, or do nothing, once the peer is released.
 * transcoderManager stays null until configure runs, so the methods that use it rely on configure
 * having been called.
 */
package com.sysadex.fission_iroom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.sysadex.fission_iroom.api.JsonConverter;
import com.sysadex.fission_iroom.api.Logger;
import com.sysadex.fission_iroom.api.PIiLiveBaseApi;
import com.sysadex.fission_iroom.api.UiTaskRunner;
import com.sysadex.fission_iroom.core.RoomUser;
import com.sysadex.fission_iroom.impl.ActivityMonitor;
import com.sysadex.fission_iroom.impl.ActivityObserver;
import com.sysadex.fission_iroom.impl.ActivityTaskHelper;
import com.sysadex.fission_iroom.impl.AndroidJsonConverter;
import com.sysadex.fission_iroom.impl.DefaultLogger;
import com.sysadex.fission_iroom.impl.LayoutHandler;
import com.sysadex.fission_iroom.impl.LiveBaseApiImpl;
import com.sysadex.fission_iroom.impl.TranscoderHandler;
import com.sysadex.fission_iroom.impl.TranscoderManager;
import com.sysadex.fission_iroom.impl.TranscoderParams;
import com.sysadex.fission_iroom.impl.UiTaskRunnerImpl;
import com.sysadex.fission_iroom.impl.VideoPlayerHolder;
import com.sysadex.fission_iroom.utils.TextUtils;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.TranscoderCallbacks;
import com.sysadex.transcoder.TranscoderConfigV2;
import com.sysadex.transcoder.consumer.MediaCodecConsumerFactory;
import com.sysadex.transcoder.consumer.PreviewConsumerFactory;
import com.sysadex.transcoder.consumer.PrimaryConsumerFactory;
import com.sysadex.transcoder.producer.CameraProducerFactory;
import com.sysadex.transcoder.utils.DeviceUtil;

import www.fission.com.ijkvideoview.IjkVideoView;

public class PIiRoomPeer extends PIiRoomPeerBase {
    private final Activity activity;
    private final UiTaskRunner uiTaskRunner;
    private final Logger logger;
    /**
     * Shared with the base class and with the LayoutHandler created in configure.
     */
    private PIiRoomShared.PeerCallback callback;
    private final String uid;
    /**
     * Null until configure, and replaced by a new manager on each configure call.
     */
    private TranscoderManager transcoderManager;

    /**
     * Uses stream type 4 and keeps the caller's preview-camera choice.
     */
    public PIiRoomPeer(Activity activity, String uid, boolean usePreviewCamera, PIiRoomShared.PeerCallback callback) {
        this(activity, uid, 4, usePreviewCamera, callback);
    }

    /**
     * The preview camera is used only for stream type 2; for example, type 4 gives false.
     */
    public PIiRoomPeer(Activity activity, String uid, int streamType, PIiRoomShared.PeerCallback callback) {
        this(activity, uid, streamType, streamType == 2, callback);
    }

    /**
     * Supplies the default implementations of the API, JSON, UI task and logging collaborators.
     */
    private PIiRoomPeer(Activity activity, String uid, int streamType, boolean usePreviewCamera, PIiRoomShared.PeerCallback callback) {
        this(new LiveBaseApiImpl(), new AndroidJsonConverter(), new UiTaskRunnerImpl(), new DefaultLogger(),
                activity, uid, streamType, usePreviewCamera, callback);
    }

    /**
     * The activity monitor, the activity observer and the task helper are all built on the same
     * activity, and the device id comes from DeviceUtil.
     */
    private PIiRoomPeer(PIiLiveBaseApi pIiLiveBaseApi, JsonConverter jsonConverter, UiTaskRunner uiTaskRunner,
                        Logger logger, Activity activity, String uid, int streamType, boolean usePreviewCamera, PIiRoomShared.PeerCallback callback) {
        super(new ActivityMonitor(activity, logger), new ActivityObserver(activity, logger), pIiLiveBaseApi,
                jsonConverter, uiTaskRunner, new ActivityTaskHelper(activity, uiTaskRunner), logger, "1.8.0.1-20180525-1100R-LB",
                DeviceUtil.getDeviceId(), uid, streamType, usePreviewCamera, callback);
        this.activity = activity;
        this.uiTaskRunner = uiTaskRunner;
        this.logger = logger;
        this.callback = callback;
        this.uid = uid;
    }

    // Client API: Configure push transcoder and window layout manager.
    public void configure(PIiRoomShared.Config config, PIiRoom.LayoutConfig layoutConfig,
                          TranscoderConfigV2 transcoderConfig,
                          TranscoderCallbacks.PreviewCallback previewCallback) {
        configure(config, layoutConfig, transcoderConfig, previewCallback, new PreviewConsumerFactory(activity));
    }

    // Client API: Configure push transcoder and window layout manager.
    // With a custom preview consumer
    public void configure(PIiRoomShared.Config config, PIiRoom.LayoutConfig layoutConfig,
                          TranscoderConfigV2 transcoderConfig,
                          TranscoderCallbacks.PreviewCallback previewCallback,
                          PrimaryConsumerFactory previewConsumerFactory) {
        if (!checkReleased("configure")) {
            logger.info("PIiRoomPeer", "configure:\n" + config + "\n" + transcoderConfig + "\n" + layoutConfig);
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            // The display rotation is read once here and stored in the transcoder parameters.
            int rotation = display.getRotation();

            // Camera frames come from the producer factory; preview and encoding go to the two
            // consumer factories.
            TranscoderParams transcoderParams = TranscoderParams.builder().rotation(rotation)
                    .previewCallback(previewCallback)
                    .transcoderConfig(transcoderConfig)
                    .producerFactory(new CameraProducerFactory())
                    .primaryConsumerFactory(previewConsumerFactory)
                    .mediaCodecConsumerFactory(new MediaCodecConsumerFactory(activity))
                    .build();
            // The same manager is handed to the layout handler, the transcoder handler and the
            // room controller, so all of them act on one transcoder.
            transcoderManager = new TranscoderManager(uiTaskRunner, transcoderParams, logger);
            LayoutHandler layoutHandler = new LayoutHandler(logger, layoutConfig, transcoderManager, callback);
            transcoderHandler = new TranscoderHandler(logger, transcoderManager);
            roomController.configure(config, transcoderManager, layoutHandler, transcoderHandler);
            // If start was requested before configure, the controller is started now that it has
            // its handlers.
            if (startRequested) {
                roomController.start();
            }
        }
    }

    /**
     * No peer-specific cleanup is done in this override.
     */
    @Override
    protected void onRelease() {
    }

    // Specify an external preview view to be used as the preview in layout.
    public void setExternalPreview(View view) {
        if (!checkReleased("setExternalPreview")) {
            logger.info("PIiRoomPeer", "setExternalPreview " + view);
            // A null view is ignored, and the preview already in place stays.
            if (view != null) {
                transcoderManager.setExternalPreview(view);
            }
        }
    }

    // Takes a screenshot and returns a Bitmap. Pass in a roomId and uid to take a screenshot
    // of a frame from the stream for that room. If the uid is for the user in the client
    // stream (what the user sees on the device), then that stream will be used for the screenshot.
    public Bitmap screenshot(long roomId, String uid) {
        if (!checkReleased("screenshot")) {
            logger.info("PIiRoomPeer", "screenshot " + roomId + " " + uid);
            Bitmap bitmap = null;
            // A uid matching this peer's own uid is served from the local transcoder; any other
            // uid is served from that user's player view in the registry. The result is null when
            // no source is found.
            if (TextUtils.equals(uid, this.uid)) {
                Transcoder transcoder = transcoderManager.getTranscoder();
                bitmap = transcoder == null ? null : transcoder.saveFrame();
            } else {
                RoomUser userStream = userRegistry.findUser(roomId, uid);
                if (userStream != null) {
                    // The player holder is assumed to be a VideoPlayerHolder.
                    IjkVideoView videoView = ((VideoPlayerHolder) userStream.getPlayerHolder()).getVideoView();
                    if (videoView != null) {
                        bitmap = videoView.getScreenShot();
                    }
                }
            }
            return bitmap;
        }
        return null;
    }

    // Start recording locally
    public void recordLocally() {
        if (!checkReleased("recordLocally")) {
            logger.info("PIiRoomPeer", "recordLocally");
            Transcoder transcoder = transcoderManager.getTranscoder();
            // Without a transcoder, the request is only logged as a warning.
            if (transcoder != null) {
                transcoder.startStreaming("");
            } else {
                logger.warn("PIiRoomPeer", "recordLocally transcoder null");
            }
        }
    }

    // Stop recording locally
    public void stopRecordingLocally() {
        if (!checkReleased("stopRecordingLocally")) {
            logger.info("PIiRoomPeer", "stopRecordingLocally");
            Transcoder transcoder = transcoderManager.getTranscoder();
            if (transcoder != null) {
                transcoder.stopStreamingSync(1);
            } else {
                logger.warn("PIiRoomPeer", "stopRecordingLocally transcoder null");
            }
        }
    }

    // Start recording another peer's push stream locally
    public boolean startRecordPlay(long roomId, String publisherUid, String path) {
        logger.info("PIiRoomPeer", "startRecordPlay " + roomId + " " + publisherUid + " " + path);
        RoomUser user = userRegistry.findUser(roomId, publisherUid);
        return (user != null && user.startRecord(path));
    }

    // Stop recording another peer's push stream locally
    public boolean stopRecordPlay(long roomId, String publisherUid) {
        logger.info("PIiRoomPeer", "stopRecordPlay " + roomId + " " + publisherUid);
        RoomUser user = userRegistry.findUser(roomId, publisherUid);
        if (user == null) {
            return false;
        }
        user.stopRecord();
        return true;
    }

    // Start recording push stream of this user
    public int startRecordPush(TranscoderConfigV2.SinkFormat sinkFormat) {
        int sinkId = -1;
        if (!checkReleased("startRecordPush")) {
            logger.info("PIiRoomPeer", "startRecordPush " + sinkFormat);
            Transcoder transcoder = transcoderManager.getTranscoder();
            if (transcoder != null && sinkFormat.type() == 2) {
                sinkId = transcoder.addSink(sinkFormat);
            }
        }
        return sinkId;
    }

    // Stop recording push stream of this user
    public boolean stopRecordPush(int sinkId) {
        if (!checkReleased("stopRecordPush")) {
            logger.info("PIiRoomPeer", "stopRecordPush " + sinkId);
            Transcoder transcoder = transcoderManager.getTranscoder();
            if (transcoder != null) {
                transcoder.removeSink(sinkId);
                return true;
            }
        }
        return false;
    }

    // Get a UI player for a user in the room.
    public IjkVideoView getPlayer(long roomId, String uid) {
        RoomUser user = userRegistry.findUser(roomId, uid);
        if (user != null) {
            return ((VideoPlayerHolder) user.getPlayerHolder()).getVideoView();
        }
        return null;
    }

    // Pass the started microphone capture on to the transcoder
    public void onAudioCaptureStarted(AudioRecord audioRecord) {
        if (!checkReleased("onAudioCaptureStarted")) {
            Transcoder transcoder = transcoderManager.getTranscoder();
            if (transcoder != null) {
                transcoder.onAudioCaptureStarted(audioRecord);
            }
        }
    }

    // Feed the transcoder audio data
    public void encodeAudioData(byte[] data, int size, long ptsUs) {
        if (!checkReleased("encodeAudioData")) {
            Transcoder transcoder = transcoderManager.getTranscoder();
            if (transcoder != null) {
                transcoder.encodeAudioFrame(data, size, ptsUs);
            }
        }
    }

    /**
     * Skips the released check and needs configure to have run, since it reads transcoderManager
     * directly.
     */
    public Transcoder getTranscoder() {
        return transcoderManager.getTranscoder();
    }
}
