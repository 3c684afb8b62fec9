/*
 * Contract for the consumer that owns the preview view, forwards frames to attached secondary
 * consumers, and broadcasts rate, key-frame, scale and audio events to them. The annotations mark
 * which calls belong on the UI thread and which on a worker thread.
 */
package com.sysadex.transcoder.consumer;

import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.sysadex.transcoder.PslStreamingCallback;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.TranscoderConfigV2;

import java.util.List;

@Keep
public interface PrimaryFrameConsumer {
    void addSecondaryConsumer(SecondaryFrameConsumer secondaryFrameConsumer);

    void attachSecondaryConsumers(List<SecondaryFrameConsumer> list);

    void changeBitRate(int bitRate);

    void changeFps(int fps);

    @UiThread
    void destroy(boolean force);

    boolean forwarding();

    @WorkerThread
    void frameSizeDetermined(int width, int height);

    TextureView getDisplayView();

    FrameLayout getDisplayViewContainer();

    StreamingSink getStreamingSink(int pslId);

    void notifyAudioFrameEncoded(long encoderHandle, long frameHandle, int size, long timestamp, long pzvtOffset, long extraTs);

    boolean removeSink(int sinkId, boolean stop);

    void requestKeyFrame();

    Bitmap saveFrame();

    void setScaleType(int previewScaleType, int streamScaleType);

    void setStopConsumeVideo(boolean stopConsumeVideo);

    void setTranscoder(Transcoder transcoder);

    void skipFrames(int frames);

    @WorkerThread
    void start();

    boolean startForward();

    boolean startSink();

    @WorkerThread
    void stop();

    /**
     * With releaseSecondaryConsumers true, the secondary consumers are also released with reason
     * and dropped. Otherwise they are only stopped.
     */
    void stopForward(boolean releaseSecondaryConsumers, int reason);

    /**
     * Returns whether the sink was taken by this consumer. The base implementation always returns
     * false.
     */
    boolean tryAddSink(int mode, TranscoderConfigV2.SourceFormat sourceFormat, TranscoderConfigV2.SinkFormat sinkFormat, PslStreamingCallback.Callback callback);
}
