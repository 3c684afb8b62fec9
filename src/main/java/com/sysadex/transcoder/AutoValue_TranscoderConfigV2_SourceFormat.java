/*
 * Holds the capture source's settings as an immutable value with twelve properties, and a Builder
 * for them. Unlike the sink value, only defaultCamera and orientation are required. The Builder
 * keeps those two boxed so build can tell they were never set, while the other ten are primitives
 * that start at 0 or false. toBuilder copies a value back into a Builder, and equality and hashing
 * come from the toString text.
 */
package com.sysadex.transcoder;

/**
 * The value class of TranscoderConfigV2.SourceFormat, written out because the build runs no
 * annotation processor.
 */
final class AutoValue_TranscoderConfigV2_SourceFormat extends TranscoderConfigV2.SourceFormat {
    private final int defaultCamera;
    private final int orientation;
    private final int previewWidth;
    private final int previewHeight;
    private final int fps;
    private final int fpsMinPercent;
    private final int iFrameInterval;
    private final boolean pzvtAsStamp;
    private final int audioSampleRate;
    private final int audioChannelNum;
    private final boolean enableAudioAmplitude;
    private final int audioElementSize;

    /**
     * Unboxes defaultCamera and orientation, which cannot be null here because build checks them
     * first; the other fields copy as plain primitives.
     */
    private AutoValue_TranscoderConfigV2_SourceFormat(Builder b) {
        defaultCamera = b.defaultCamera;
        orientation = b.orientation;
        previewWidth = b.previewWidth;
        previewHeight = b.previewHeight;
        fps = b.fps;
        fpsMinPercent = b.fpsMinPercent;
        iFrameInterval = b.iFrameInterval;
        pzvtAsStamp = b.pzvtAsStamp;
        audioSampleRate = b.audioSampleRate;
        audioChannelNum = b.audioChannelNum;
        enableAudioAmplitude = b.enableAudioAmplitude;
        audioElementSize = b.audioElementSize;
    }

    @Override public int defaultCamera() { return defaultCamera; }
    @Override public int orientation() { return orientation; }
    @Override public int previewWidth() { return previewWidth; }
    @Override public int previewHeight() { return previewHeight; }
    @Override public int fps() { return fps; }
    @Override public int fpsMinPercent() { return fpsMinPercent; }
    @Override public int iFrameInterval() { return iFrameInterval; }
    @Override public boolean pzvtAsStamp() { return pzvtAsStamp; }
    @Override public int audioSampleRate() { return audioSampleRate; }
    @Override public int audioChannelNum() { return audioChannelNum; }
    @Override public boolean enableAudioAmplitude() { return enableAudioAmplitude; }
    @Override public int audioElementSize() { return audioElementSize; }

    /**
     * The returned Builder holds all twelve properties, so build on an unchanged copy gives an
     * equal value.
     */
    @Override
    Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        // Lists all twelve properties; equals and hashCode depend on this text, so a property
        // missing here would not affect them.
        return "SourceFormat{defaultCamera=" + defaultCamera + ", orientation=" + orientation + ", previewWidth="
                + previewWidth + ", previewHeight=" + previewHeight + ", fps=" + fps + ", fpsMinPercent=" + fpsMinPercent
                + ", iFrameInterval=" + iFrameInterval + ", pzvtAsStamp=" + pzvtAsStamp + ", audioSampleRate="
                + audioSampleRate + ", audioChannelNum=" + audioChannelNum + ", enableAudioAmplitude="
                + enableAudioAmplitude + ", audioElementSize=" + audioElementSize + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both are this class and every property prints alike, e.g. two sources
        // differing only in fps, 25 against 30, are unequal.
        return o instanceof AutoValue_TranscoderConfigV2_SourceFormat && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Matches equals because both come from the same string.
        return toString().hashCode();
    }

    static final class Builder extends TranscoderConfigV2.SourceFormat.Builder {
        /**
         * Boxed, unlike the fields below, so that null marks a required property as not yet set.
         */
        private Integer defaultCamera;
        private Integer orientation;
        /**
         * Starts at 0 and build accepts that, so a Builder given only defaultCamera and
         * orientation yields previewWidth 0, fps 0 and pzvtAsStamp false.
         */
        private int previewWidth;
        private int previewHeight;
        private int fps;
        private int fpsMinPercent;
        private int iFrameInterval;
        private boolean pzvtAsStamp;
        private int audioSampleRate;
        private int audioChannelNum;
        private boolean enableAudioAmplitude;
        private int audioElementSize;

        Builder() {
        }

        /**
         * Copies all fields, including the two required ones, so build on the copy cannot fail.
         */
        private Builder(AutoValue_TranscoderConfigV2_SourceFormat source) {
            defaultCamera = source.defaultCamera;
            orientation = source.orientation;
            previewWidth = source.previewWidth;
            previewHeight = source.previewHeight;
            fps = source.fps;
            fpsMinPercent = source.fpsMinPercent;
            iFrameInterval = source.iFrameInterval;
            pzvtAsStamp = source.pzvtAsStamp;
            audioSampleRate = source.audioSampleRate;
            audioChannelNum = source.audioChannelNum;
            enableAudioAmplitude = source.enableAudioAmplitude;
            audioElementSize = source.audioElementSize;
        }

        @Override public Builder defaultCamera(int camera) { defaultCamera = camera; return this; }
        @Override public Builder orientation(int orientation) { this.orientation = orientation; return this; }
        @Override public Builder previewWidth(int width) { previewWidth = width; return this; }
        @Override public Builder previewHeight(int height) { previewHeight = height; return this; }
        @Override public Builder fps(int fps) { this.fps = fps; return this; }
        @Override public Builder fpsMinPercent(int percent) { fpsMinPercent = percent; return this; }
        @Override public Builder iFrameInterval(int interval) { iFrameInterval = interval; return this; }
        @Override public Builder pzvtAsStamp(boolean pzvt) { pzvtAsStamp = pzvt; return this; }
        @Override public Builder audioSampleRate(int sampleRate) { audioSampleRate = sampleRate; return this; }
        @Override public Builder audioChannelNum(int audioChannelNum) { this.audioChannelNum = audioChannelNum; return this; }
        @Override public Builder enableAudioAmplitude(boolean enable) { enableAudioAmplitude = enable; return this; }
        @Override public Builder audioElementSize(int size) { audioElementSize = size; return this; }

        /**
         * defaultCamera and orientation have no default and must have been set.
         */
        @Override
        public TranscoderConfigV2.SourceFormat build() {
            // Only these two are checked; all the primitive fields always have a value.
            if (defaultCamera == null || orientation == null) {
                throw new IllegalStateException("Missing required properties of SourceFormat: defaultCamera, orientation");
            }
            return new AutoValue_TranscoderConfigV2_SourceFormat(this);
        }
    }
}
