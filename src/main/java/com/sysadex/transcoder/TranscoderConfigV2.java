/*
 * Holds an immutable capture-and-encode configuration: one mode, one source format and a list of
 * sink formats, each built with AutoValue builders. The mode decides which of the four
 * package-private need* checks report that video or audio must be captured or encoded. The outer
 * builder's build rewrites every sink, so each sink's frame-rate, key-frame and audio-input fields
 * always equal the source's values. Every SinkFormat gets an id from one process-wide counter. Its
 * width and height are rounded to a multiple of 16 when it is built. group then splits the sinks
 * into single-sink lists that all share one push URL.
 */
package com.sysadex.transcoder;

import android.support.annotation.Keep;

import com.google.auto.value.AutoValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * V2 Transcoder Configuration consisting of source format and sink formats.
 */
@Keep
@AutoValue
public abstract class TranscoderConfigV2 {
    /**
     * 640 = 40 × 16 and 368 = 23 × 16, so these output sizes pass through
     * SinkFormat.Builder.refineTo16 unchanged.
     */
    public static final int OUTPUT_WIDTH_V16 = 640;
    public static final int OUTPUT_HEIGHT_V16 = 368;
    public static final int PREVIEW_WIDTH_V16 = 640;
    public static final int PREVIEW_HEIGHT_V16 = 480;
    /**
     * Values for SinkFormat.type(). group counts sinks with SINK_TYPE_STREAMING and rejects a list
     * that holds more than one.
     */
    public static final int SINK_TYPE_STREAMING = 1;
    public static final int SINK_TYPE_RECORDING = 2;

    /**
     * Mode is preset to 1, which is the only mode for which all four need* checks return true. A
     * caller that wants a different pipeline must call mode(...) again.
     */
    public static Builder builder() {
        return new AutoValue_TranscoderConfigV2.Builder().mode(1);
    }

    public abstract int mode();
    public abstract SourceFormat sourceFormat();
    public abstract List<SinkFormat> sinkFormats();

    /**
     * True only for modes 1 and 2.
     */
    boolean needCaptureVideo() {
        int mode = mode();
        return mode == 1 ||
                mode == 2;
    }

    /**
     * True for modes 1, 2, 6 and 7. Any mode that captures video also encodes it.
     */
    boolean needEncodeVideo() {
        int mode = mode();
        return needCaptureVideo() ||
                mode == 6 ||
                mode == 7;
    }

    /**
     * True only for modes 1 and 8.
     */
    boolean needCaptureAudio() {
        int mode = mode();
        return mode == 1 ||
                mode == 8;
    }

    /**
     * True for modes 1, 4, 5 and 8.
     */
    boolean needEncodeAudio() {
        int mode = mode();
        return needCaptureAudio() ||
                mode == 4 ||
                mode == 5 ||
                mode == 8;
    }

    @Keep
    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder mode(int mode);
        /**
         * Takes the caller's list. build() later replaces it with rebuilt copies, so the built
         * config does not hold the list passed here.
         */
        public abstract Builder sinkFormats(List<SinkFormat> sinks);
        public abstract Builder sourceFormat(SourceFormat source);

        abstract List<SinkFormat> sinkFormats();
        abstract SourceFormat sourceFormat();
        abstract TranscoderConfigV2 autoBuild();

        /**
         * Both sinkFormats and sourceFormat must have been set first, because their getters are
         * read directly. Each sink is re-derived through SinkFormat.builder(sink): it gets a fresh
         * id and the source's fps, fpsMinPercent, iFrameInterval, audioSampleRate and
         * audioChannelNum, and its size is rounded again. A sink built with fps 30 under a 25 fps
         * source therefore ends up at 25. An empty sink list is accepted here and only rejected
         * later by group.
         */
        public TranscoderConfigV2 build() {
            List<SinkFormat> sinks = sinkFormats();
            SourceFormat source = sourceFormat();
            List<SinkFormat> refine = new ArrayList<>();
            final int N = sinks.size();
            for (int i = 0; i < N; i++) {
                SinkFormat sink = sinks.get(i);
                SinkFormat.Builder builder = SinkFormat.builder(sink)
                        .fps(source.fps())
                        .fpsMinPercent(source.fpsMinPercent())
                        .iFrameInterval(source.iFrameInterval())
                        .audioSampleRate(source.audioSampleRate())
                        .audioChannelNum(source.audioChannelNum());
                refine.add(builder.build());
            }
            // The refined list must replace the original before autoBuild. Otherwise the config
            // would keep sinks whose rates disagree with the source.
            return sinkFormats(refine).autoBuild();
        }
    }

    @Keep
    @AutoValue
    public static abstract class SourceFormat {
        /**
         * Starts from preview 1280×720, 25 fps, 40% minimum fps, key frame every 2, 48000 Hz mono
         * audio with 2-byte elements. defaultCamera and orientation have no default, so the caller
         * must set both before build().
         */
        public static Builder builder() {
            return new AutoValue_TranscoderConfigV2_SourceFormat.Builder()
                    .previewWidth(1280)
                    .previewHeight(720)
                    .fps(25)
                    .fpsMinPercent(40)
                    .iFrameInterval(2)
                    .pzvtAsStamp(false)
                    .audioSampleRate(48000)
                    .audioChannelNum(1)
                    .audioElementSize(2)
                    .enableAudioAmplitude(false);
        }

        /**
         * Returns a builder prefilled with every value of source, so that one field can be changed
         * without restating the rest.
         */
        public static Builder builder(SourceFormat source) {
            return source.toBuilder();
        }

        /**
         * Which camera to be opened firstly.
         */
        public abstract int defaultCamera();

        /**
         * Hardcoded orientation of Camera source.
         */
        public abstract int orientation();

        /**
         * Preview video width, independent of the sink output width.
         */
        public abstract int previewWidth();

        /**
         * Preview video height, independent of the sink output height.
         */
        public abstract int previewHeight();

        /**
         * fps, fpsMinPercent, iFrameInterval, audioSampleRate and audioChannelNum are copied into
         * every sink by TranscoderConfigV2.Builder.build.
         */
        public abstract int fps();

        public abstract int fpsMinPercent();

        /**
         * Key frame interval.
         */
        public abstract int iFrameInterval();

        public abstract boolean pzvtAsStamp();

        public abstract int audioSampleRate();

        public abstract int audioChannelNum();

        public abstract boolean enableAudioAmplitude();

        public abstract int audioElementSize();

        abstract Builder toBuilder();

        @Keep
        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder defaultCamera(int camera);
            public abstract Builder orientation(int orientation);
            public abstract Builder previewWidth(int width);
            public abstract Builder previewHeight(int height);
            public abstract Builder fps(int fps);
            public abstract Builder fpsMinPercent(int percent);
            public abstract Builder iFrameInterval(int interval);
            public abstract Builder pzvtAsStamp(boolean pzvt);
            public abstract Builder audioSampleRate(int sampleRate);
            public abstract Builder audioChannelNum(int audioChannelNum);
            public abstract Builder enableAudioAmplitude(boolean enableAudioAmplitude);
            public abstract Builder audioElementSize(int audioElementSize);

            public abstract SourceFormat build();
        }
    }

    @Keep
    @AutoValue
    public static abstract class SinkFormat {
        /**
         * Shared by every SinkFormat builder in the process. allocId is synchronized so that
         * concurrent callers never receive the same id. The first id handed out is 1.
         */
        private static int sId = 0;
        private static synchronized int allocId() {
            return ++sId;
        }
        /**
         * Every call uses up one id, even if the builder is never built. Defaults are a streaming
         * sink of 800×448 (both already multiples of 16) at bit rate 800 with a 50–120% range, AAC
         * encoder type 11 at 48000, and empty push URL and record path.
         */
        public static Builder builder() {
            return new AutoValue_TranscoderConfigV2_SinkFormat.Builder()
                    // Defaults
                    .id(allocId())
                    .type(SINK_TYPE_STREAMING)
                    .outputWidth(800)
                    .outputHeight(448)
                    .autoTransformation(true)
                    .enableAvcHighProfile(false)
                    .bitRate(800)
                    .bitRateMaxPercent(120)
                    .bitRateMinPercent(50)
                    .fps(25)
                    .fpsMinPercent(40)
                    .iFrameInterval(2)
                    .maxDelayThreshold(3000)
                    .audioSampleRate(48000)
                    .audioChannelNum(1)
                    .audioEncodeBitrate(48000)
                    .audioEncoderType(11)
                    .useJavaAudioEncoder(true)
                    .pushUrl("")
                    .localRecordPath("")
                    .localRecordResetSize(0);
        }

        /**
         * The copy differs from sink in its id. Rebuilding a sink this way never keeps its
         * previous id.
         */
        public static Builder builder(SinkFormat sink) {
            return sink.toBuilder()
                    .id(allocId());
        }

        /**
         * @see #SINK_TYPE_STREAMING
         */
        public abstract int type();

        public abstract int outputWidth();
        public abstract int outputHeight();

        public abstract boolean autoTransformation();
        public abstract boolean enableAvcHighProfile();

        public abstract int bitRate();
        public abstract int bitRateMaxPercent();
        public abstract int bitRateMinPercent();

        public abstract int fps();
        public abstract int fpsMinPercent();

        /**
         * Key frame interval.
         */
        public abstract int iFrameInterval();

        public abstract int maxDelayThreshold();

        public abstract int audioSampleRate();
        public abstract int audioChannelNum();

        public abstract boolean useJavaAudioEncoder();
        public abstract int audioEncoderType();
        public abstract int audioEncodeBitrate();

        public abstract String pushUrl();

        public abstract String localRecordPath();

        public abstract int localRecordResetSize();

        public abstract int id();

        abstract Builder toBuilder();

        /**
         * Produces a copy that differs only in pushUrl. Unlike builder(sink), no new id is
         * allocated, so group's output keeps the ids assigned by build.
         */
        abstract SinkFormat withPushUrl(String pushUrl);

        @Keep
        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder type(int type);
            public abstract Builder outputWidth(int widthPixels);
            public abstract Builder outputHeight(int heightPixels);
            public abstract Builder autoTransformation(boolean autoTransformation);
            public abstract Builder enableAvcHighProfile(boolean enable);
            public abstract Builder bitRate(int bitRate);
            public abstract Builder bitRateMaxPercent(int percent);
            public abstract Builder bitRateMinPercent(int percent);
            /**
             * fps, fpsMinPercent, iFrameInterval, audioSampleRate and audioChannelNum are
             * package-private. Callers outside this package cannot set them, and the outer build
             * overwrites them from the source anyway.
             */
            abstract Builder fps(int fps);
            abstract Builder fpsMinPercent(int percent);
            abstract Builder iFrameInterval(int iFrameInterval);
            public abstract Builder maxDelayThreshold(int delay);
            abstract Builder audioSampleRate(int hz);
            abstract Builder audioChannelNum(int num);
            public abstract Builder useJavaAudioEncoder(boolean use);
            public abstract Builder audioEncodeBitrate(int bitRate);
            public abstract Builder audioEncoderType(int aacProfile);
            public abstract Builder pushUrl(String pushUrl);

            abstract Builder id(int id);
            public abstract Builder localRecordPath(String string);
            public abstract Builder localRecordResetSize(int mb);

            abstract int outputWidth();
            abstract int outputHeight();
            abstract SinkFormat autoBuild();

            /**
             * Both dimensions are rounded before autoBuild, so every SinkFormat that exists has a
             * width and height divisible by 16.
             */
            public SinkFormat build() {
                return outputWidth(refineTo16(outputWidth()))
                        .outputHeight(refineTo16(outputHeight()))
                        .autoBuild();
            }

            /**
             * Rounds to the nearest multiple of 16. For example, 100 has mod 4, toLow 96 and
             * toHigh 112, with diffL 4 and diffH 12, giving 96. A value already divisible by 16,
             * such as 720, is returned as is.
             */
            private int refineTo16(int size) {
                int mod = size % 16;
                if (mod != 0) {
                    int toLow = size / 16 * 16;
                    int toHigh = toLow + 16;
                    int diffL = size - toLow;
                    int diffH = toHigh - size;
                    // A tie goes up. For 1080: toLow 1072, toHigh 1088, and both differences are
                    // 8, so the result is 1088.
                    size = diffH <= diffL ? toHigh : toLow;
                }
                return size;
            }
        }

        /**
         * Wraps each sink in its own immutable one-element list, after giving it pushUrl in place
         * of its own URL. The loop runs over every sink before either check, so the exceptions
         * come only after all copies are made.
         */
        static List<List<SinkFormat>> group(List<SinkFormat> sinks, String pushUrl) {
            List<List<SinkFormat>> sinkGroups = new ArrayList<>();
            int N = sinks.size();
            int streaming = 0;
            for (int i = 0; i < N; i++) {
                SinkFormat sink = sinks.get(i);
                if (sink.type() == SINK_TYPE_STREAMING) {
                    streaming++;
                }
                List<SinkFormat> singleList = Collections.singletonList(sink.withPushUrl(pushUrl));
                sinkGroups.add(singleList);
            }
            // At most one streaming-type sink is allowed. Any number of other types passes.
            if (streaming > 1) {
                throw new RuntimeException("Multiple streaming not supported yet");
            }
            // An empty input reaches this point with an empty result and is rejected here instead
            // of returning no groups.
            if (sinks.isEmpty()) {
                throw new RuntimeException("No sink format!");
            }
            return sinkGroups;
        }
    }
}
