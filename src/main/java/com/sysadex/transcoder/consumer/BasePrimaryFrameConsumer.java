/*
 * Fans control calls and encoded-audio notifications from a primary frame consumer out to its list
 * of secondary consumers. The list is guarded by this object's monitor, and most broadcast methods
 * are synchronized on it. addSecondaryConsumer, removeSink and stopForward hold the monitor only
 * while touching the list, then start, stop or release consumers outside it. The volatile
 * mForwarding flag, set by startForward, makes a consumer added later start at once. The
 * stopConsumeVideo setting is pushed to every consumer when it is attached.
 */
package com.sysadex.transcoder.consumer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.WorkerThread;
import android.view.ViewGroup;

import com.sysadex.transcoder.PSLog;
import com.sysadex.transcoder.PslStreamingCallback;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.TranscoderConfigV2;
import com.sysadex.transcoder.utils.CameraFacings;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePrimaryFrameConsumer implements PrimaryFrameConsumer {
    private static final String LOG_TAG = "BasePrimaryFrameConsumer";
    public static final int DEFAULT_FPS = 25;
    public static final int DEFAULT_LOOP_INTERVAL = 125;
    /**
     * Set by startForward and cleared only by stopForward(true, …). While true,
     * addSecondaryConsumer starts each new consumer at once.
     */
    protected volatile boolean mForwarding;
    protected final Handler mMainHandler;
    protected final ViewGroup mPreviewContainer;
    protected volatile int mPreviewHeight;
    protected volatile int mPreviewWidth;
    /**
     * Access it only while holding this object's monitor. stopForward iterates over a snapshot
     * taken under that monitor.
     */
    protected final List<SecondaryFrameConsumer> mSecondaryConsumers = new ArrayList();
    protected volatile int mSkipFrames;
    protected volatile int mSurfaceHeight;
    protected volatile int mSurfaceWidth;
    protected Transcoder mTranscoder;
    /**
     * Kept so that consumers attached after setStopConsumeVideo receive the same setting.
     */
    private boolean stopConsumeVideo;

    protected abstract void startSecondaryConsumer(SecondaryFrameConsumer secondaryFrameConsumer);

    protected BasePrimaryFrameConsumer(ViewGroup previewContainer) {
        this.mPreviewContainer = previewContainer;
        this.mMainHandler = new Handler(Looper.getMainLooper());
    }

    @CallSuper
    public void setTranscoder(Transcoder transcoder) {
        this.mTranscoder = transcoder;
    }

    @CallSuper
    @WorkerThread
    public synchronized void frameSizeDetermined(int width, int height) {
        this.mPreviewWidth = width;
        this.mPreviewHeight = height;
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).onFrameSizeDetermined(width, height, this.mTranscoder.currentCameraFace(), this.mTranscoder.getCameraSensorDegree(), this.mTranscoder.getCameraDisplayOrientation());
        }
    }

    @CallSuper
    public synchronized void attachSecondaryConsumers(List<SecondaryFrameConsumer> secondaryFrameConsumers) {
        this.mSecondaryConsumers.clear();
        this.mSecondaryConsumers.addAll(secondaryFrameConsumers);
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).setStopConsumeVideo(this.stopConsumeVideo);
        }
    }

    public void skipFrames(int skip) {
        this.mSkipFrames = skip;
    }

    public boolean forwarding() {
        return this.mForwarding;
    }

    /**
     * Stops at the first consumer whose startSink fails. Consumers before it stay started. With no
     * consumers, it returns true.
     */
    public synchronized boolean startSink() {
        boolean result;
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            if (!this.mSecondaryConsumers.get(i).startSink()) {
                return false;
            }
        }
        result = true;
        return result;
    }

    /**
     * Returns the first non-null sink found in list order, or null if no consumer has pslId.
     */
    public synchronized StreamingSink getStreamingSink(int pslId) {
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            StreamingSink streamingSink = this.mSecondaryConsumers.get(i).getStreamingSink(pslId);
            if (streamingSink != null) {
                return streamingSink;
            }
        }
        return null;
    }

    /**
     * The base class never accepts a sink this way. It returns false so that callers fall back to
     * another path.
     */
    public boolean tryAddSink(int mode, TranscoderConfigV2.SourceFormat source, TranscoderConfigV2.SinkFormat sink, PslStreamingCallback.Callback callback) {
        return false;
    }

    /**
     * The flag is applied before the consumer joins the list, so it is in force by the time any
     * broadcast reaches it. Starting happens outside the monitor.
     */
    public void addSecondaryConsumer(SecondaryFrameConsumer consumer) {
        PSLog.s(LOG_TAG, "addSecondaryConsumer forwarding: " + forwarding());
        consumer.setStopConsumeVideo(this.stopConsumeVideo);
        synchronized (this) {
            this.mSecondaryConsumers.add(consumer);
        }
        if (forwarding()) {
            startSecondaryConsumer(consumer);
            consumer.startSink();
        }
    }

    /**
     * Consumers are asked in list order until one reports the sink removed and has no sinks left,
     * and the search stops there. A consumer that still serves other sinks is not chosen and keeps
     * running.
     */
    public boolean removeSink(int sinkId, boolean stop) {
        boolean result = false;
        PSLog.s(LOG_TAG, "removeSink " + (stop ? "and stop " : "but not stop ") + sinkId + ", with " + this.mSecondaryConsumers.size() + " secondary consumers");
        SecondaryFrameConsumer choice = null;
        synchronized (this) {
            int len = this.mSecondaryConsumers.size();
            for (int i = 0; i < len; i++) {
                SecondaryFrameConsumer consumer = this.mSecondaryConsumers.get(i);
                // A consumer that still serves other sinks is kept
                if (consumer.removeSink(sinkId, stop) && !consumer.hasRemainingSinks()) {
                    choice = consumer;
                    break;
                }
            }
            if (choice != null) {
                this.mSecondaryConsumers.remove(choice);
            }
        }
        // The callback and release(1) run after the monitor is dropped, on a consumer that is no
        // longer in the list.
        if (choice != null) {
            onSecondaryConsumerStopped(choice);
            choice.release(1);
            result = true;
        }
        return result;
    }

    /**
     * A hook that runs before the removed consumer is released. It is empty here.
     */
    protected void onSecondaryConsumerStopped(SecondaryFrameConsumer consumer) {
    }

    @CallSuper
    public boolean startForward() {
        PSLog.s(LOG_TAG, "startForward");
        this.mForwarding = true;
        return true;
    }

    public synchronized void changeBitRate(int bitRate) {
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).changeBitRate(bitRate);
        }
    }

    @CallSuper
    public synchronized void changeFps(int fps) {
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).changeFps(fps);
        }
    }

    public synchronized void requestKeyFrame() {
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).requestKeyFrame();
        }
    }

    public synchronized void setScaleType(int previewScaleType, int videoScaleType) {
        PSLog.s(LOG_TAG, "setScaleType " + CameraFacings.scaleTypeName(previewScaleType) + " " + CameraFacings.scaleTypeName(videoScaleType));
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).setScaleType(videoScaleType);
        }
    }

    public synchronized void setStopConsumeVideo(boolean stopConsumeVideo) {
        this.stopConsumeVideo = stopConsumeVideo;
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).setStopConsumeVideo(stopConsumeVideo);
        }
    }

    @CallSuper
    public void stopForward(boolean stopSecondary, int reason) {
        PSLog.s(LOG_TAG, "stopForward");
        if (stopSecondary) {
            this.mForwarding = false;
        }
        List<SecondaryFrameConsumer> consumers;
        synchronized (this) {
            consumers = new ArrayList(this.mSecondaryConsumers);
            if (stopSecondary) {
                this.mSecondaryConsumers.clear();
            }
        }
        int len = consumers.size();
        for (int i = 0; i < len; i++) {
            SecondaryFrameConsumer consumer = consumers.get(i);
            consumer.stop();
            if (stopSecondary) {
                consumer.release(reason);
            }
        }
    }

    /**
     * Copies the current frame of the TextureView supplied by the subclass through getDisplayView.
     */
    public Bitmap saveFrame() {
        return getDisplayView().getBitmap();
    }

    /**
     * Passes the encoded audio frame's handles and timestamps to every secondary consumer
     * unchanged.
     */
    public synchronized void notifyAudioFrameEncoded(long encoderHandle, long frameHandle, int size, long timestamp, long pzvtOffset, long extraTs) {
        int len = this.mSecondaryConsumers.size();
        for (int i = 0; i < len; i++) {
            this.mSecondaryConsumers.get(i).notifyAudioFrameEncoded(encoderHandle, frameHandle, size, timestamp, pzvtOffset, extraTs);
        }
    }
}
