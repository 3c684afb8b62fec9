/*
 * Holds one sink's settings as an immutable value with 21 properties, and a mutable Builder that
 * fills them. A Builder either starts empty, with every property null, or copies an existing value
 * through toBuilder. autoBuild refuses to create a value until every property is non-null, then
 * the constructor unboxes them into final fields. withPushUrl takes the same copy path but changes
 * only pushUrl. Equality and hashing both come from the toString text, so every printed property
 * takes part in both.
 */
package com.sysadex.transcoder;

/**
 * The value class of TranscoderConfigV2.SinkFormat, written out because the build runs no
 * annotation processor.
 */
final class AutoValue_TranscoderConfigV2_SinkFormat extends TranscoderConfigV2.SinkFormat {
    private final int type;
    private final int outputWidth;
    private final int outputHeight;
    private final boolean autoTransformation;
    private final boolean enableAvcHighProfile;
    private final int bitRate;
    private final int bitRateMaxPercent;
    private final int bitRateMinPercent;
    private final int fps;
    private final int fpsMinPercent;
    private final int iFrameInterval;
    private final int maxDelayThreshold;
    private final int audioSampleRate;
    private final int audioChannelNum;
    private final boolean useJavaAudioEncoder;
    private final int audioEncoderType;
    private final int audioEncodeBitrate;
    private final String pushUrl;
    private final String localRecordPath;
    private final int localRecordResetSize;
    private final int id;

    /**
     * Unboxes each Builder field, so a null Integer or Boolean would throw NullPointerException
     * here; autoBuild checks for nulls first to report a missing property instead. withPushUrl
     * also reaches this constructor, through a copy of an existing value.
     */
    private AutoValue_TranscoderConfigV2_SinkFormat(Builder b) {
        type = b.type;
        outputWidth = b.outputWidth;
        outputHeight = b.outputHeight;
        autoTransformation = b.autoTransformation;
        enableAvcHighProfile = b.enableAvcHighProfile;
        bitRate = b.bitRate;
        bitRateMaxPercent = b.bitRateMaxPercent;
        bitRateMinPercent = b.bitRateMinPercent;
        fps = b.fps;
        fpsMinPercent = b.fpsMinPercent;
        iFrameInterval = b.iFrameInterval;
        maxDelayThreshold = b.maxDelayThreshold;
        audioSampleRate = b.audioSampleRate;
        audioChannelNum = b.audioChannelNum;
        useJavaAudioEncoder = b.useJavaAudioEncoder;
        audioEncoderType = b.audioEncoderType;
        audioEncodeBitrate = b.audioEncodeBitrate;
        // pushUrl and localRecordPath are the only reference properties; the value keeps the
        // Builder's String references, and Strings cannot change.
        pushUrl = b.pushUrl;
        localRecordPath = b.localRecordPath;
        localRecordResetSize = b.localRecordResetSize;
        id = b.id;
    }

    @Override public int type() { return type; }
    @Override public int outputWidth() { return outputWidth; }
    @Override public int outputHeight() { return outputHeight; }
    @Override public boolean autoTransformation() { return autoTransformation; }
    @Override public boolean enableAvcHighProfile() { return enableAvcHighProfile; }
    @Override public int bitRate() { return bitRate; }
    @Override public int bitRateMaxPercent() { return bitRateMaxPercent; }
    @Override public int bitRateMinPercent() { return bitRateMinPercent; }
    @Override public int fps() { return fps; }
    @Override public int fpsMinPercent() { return fpsMinPercent; }
    @Override public int iFrameInterval() { return iFrameInterval; }
    @Override public int maxDelayThreshold() { return maxDelayThreshold; }
    @Override public int audioSampleRate() { return audioSampleRate; }
    @Override public int audioChannelNum() { return audioChannelNum; }
    @Override public boolean useJavaAudioEncoder() { return useJavaAudioEncoder; }
    @Override public int audioEncoderType() { return audioEncoderType; }
    @Override public int audioEncodeBitrate() { return audioEncodeBitrate; }
    @Override public String pushUrl() { return pushUrl; }
    @Override public String localRecordPath() { return localRecordPath; }
    @Override public int localRecordResetSize() { return localRecordResetSize; }
    @Override public int id() { return id; }

    /**
     * The returned Builder already holds every property of this value, so autoBuild on an
     * unchanged copy gives an equal value; setters called on the copy leave this instance as it
     * is.
     */
    @Override
    Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    TranscoderConfigV2.SinkFormat withPushUrl(String pushUrl) {
        // Copies all properties and replaces only pushUrl, then builds directly without
        // autoBuild's null check, so the result keeps whatever pushUrl is passed.
        Builder builder = new Builder(this);
        builder.pushUrl = pushUrl;
        return new AutoValue_TranscoderConfigV2_SinkFormat(builder);
    }

    @Override
    public String toString() {
        // Prints all 21 properties in declaration order, for example SinkFormat{type=1,
        // outputWidth=1280, ..., id=3}. equals and hashCode are built on this text, so a property
        // left out of it is ignored by both.
        return "SinkFormat{"
                + "type=" + type
                + ", outputWidth=" + outputWidth
                + ", outputHeight=" + outputHeight
                + ", autoTransformation=" + autoTransformation
                + ", enableAvcHighProfile=" + enableAvcHighProfile
                + ", bitRate=" + bitRate
                + ", bitRateMaxPercent=" + bitRateMaxPercent
                + ", bitRateMinPercent=" + bitRateMinPercent
                + ", fps=" + fps
                + ", fpsMinPercent=" + fpsMinPercent
                + ", iFrameInterval=" + iFrameInterval
                + ", maxDelayThreshold=" + maxDelayThreshold
                + ", audioSampleRate=" + audioSampleRate
                + ", audioChannelNum=" + audioChannelNum
                + ", useJavaAudioEncoder=" + useJavaAudioEncoder
                + ", audioEncoderType=" + audioEncoderType
                + ", audioEncodeBitrate=" + audioEncodeBitrate
                + ", pushUrl=" + pushUrl
                + ", localRecordPath=" + localRecordPath
                + ", localRecordResetSize=" + localRecordResetSize
                + ", id=" + id + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Two sinks are equal when both are this class and print the same text, so every property
        // must match as printed; for example, sinks differing only in bitRate, 800000 against
        // 1000000, are unequal.
        return o instanceof AutoValue_TranscoderConfigV2_SinkFormat && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both derive from the same string, so equal sinks always hash
        // alike.
        return toString().hashCode();
    }

    /**
     * Each field is boxed so that null can mean not set yet; a Builder made with the no-argument
     * constructor starts with all 21 null.
     */
    static final class Builder extends TranscoderConfigV2.SinkFormat.Builder {
        private Integer type;
        private Integer outputWidth;
        private Integer outputHeight;
        private Boolean autoTransformation;
        private Boolean enableAvcHighProfile;
        private Integer bitRate;
        private Integer bitRateMaxPercent;
        private Integer bitRateMinPercent;
        private Integer fps;
        private Integer fpsMinPercent;
        private Integer iFrameInterval;
        private Integer maxDelayThreshold;
        private Integer audioSampleRate;
        private Integer audioChannelNum;
        private Boolean useJavaAudioEncoder;
        private Integer audioEncoderType;
        private Integer audioEncodeBitrate;
        private String pushUrl;
        private String localRecordPath;
        private Integer localRecordResetSize;
        private Integer id;

        Builder() {
        }

        /**
         * Autoboxes every property of an existing value, so a copy passes autoBuild's check even
         * if nothing is changed.
         */
        private Builder(AutoValue_TranscoderConfigV2_SinkFormat sink) {
            type = sink.type;
            outputWidth = sink.outputWidth;
            outputHeight = sink.outputHeight;
            autoTransformation = sink.autoTransformation;
            enableAvcHighProfile = sink.enableAvcHighProfile;
            bitRate = sink.bitRate;
            bitRateMaxPercent = sink.bitRateMaxPercent;
            bitRateMinPercent = sink.bitRateMinPercent;
            fps = sink.fps;
            fpsMinPercent = sink.fpsMinPercent;
            iFrameInterval = sink.iFrameInterval;
            maxDelayThreshold = sink.maxDelayThreshold;
            audioSampleRate = sink.audioSampleRate;
            audioChannelNum = sink.audioChannelNum;
            useJavaAudioEncoder = sink.useJavaAudioEncoder;
            audioEncoderType = sink.audioEncoderType;
            audioEncodeBitrate = sink.audioEncodeBitrate;
            pushUrl = sink.pushUrl;
            localRecordPath = sink.localRecordPath;
            localRecordResetSize = sink.localRecordResetSize;
            id = sink.id;
        }

        /**
         * Each setter stores its value and returns this for chaining; setting a property twice
         * keeps the last value.
         */
        @Override public Builder type(int type) { this.type = type; return this; }
        @Override public Builder outputWidth(int outputWidth) { this.outputWidth = outputWidth; return this; }
        @Override public Builder outputHeight(int outputHeight) { this.outputHeight = outputHeight; return this; }
        @Override public Builder autoTransformation(boolean autoTransformation) { this.autoTransformation = autoTransformation; return this; }
        @Override public Builder enableAvcHighProfile(boolean enableAvcHighProfile) { this.enableAvcHighProfile = enableAvcHighProfile; return this; }
        @Override public Builder bitRate(int bitRate) { this.bitRate = bitRate; return this; }
        @Override public Builder bitRateMaxPercent(int bitRateMaxPercent) { this.bitRateMaxPercent = bitRateMaxPercent; return this; }
        @Override public Builder bitRateMinPercent(int bitRateMinPercent) { this.bitRateMinPercent = bitRateMinPercent; return this; }
        /**
         * The setters without public, such as this one, are reachable only from within the
         * package.
         */
        @Override Builder fps(int fps) { this.fps = fps; return this; }
        @Override Builder fpsMinPercent(int fpsMinPercent) { this.fpsMinPercent = fpsMinPercent; return this; }
        @Override Builder iFrameInterval(int iFrameInterval) { this.iFrameInterval = iFrameInterval; return this; }
        @Override public Builder maxDelayThreshold(int maxDelayThreshold) { this.maxDelayThreshold = maxDelayThreshold; return this; }
        @Override Builder audioSampleRate(int audioSampleRate) { this.audioSampleRate = audioSampleRate; return this; }
        @Override Builder audioChannelNum(int audioChannelNum) { this.audioChannelNum = audioChannelNum; return this; }
        @Override public Builder useJavaAudioEncoder(boolean useJavaAudioEncoder) { this.useJavaAudioEncoder = useJavaAudioEncoder; return this; }
        @Override public Builder audioEncoderType(int audioEncoderType) { this.audioEncoderType = audioEncoderType; return this; }
        @Override public Builder audioEncodeBitrate(int audioEncodeBitrate) { this.audioEncodeBitrate = audioEncodeBitrate; return this; }
        @Override public Builder pushUrl(String pushUrl) { this.pushUrl = pushUrl; return this; }
        @Override public Builder localRecordPath(String localRecordPath) { this.localRecordPath = localRecordPath; return this; }
        @Override public Builder localRecordResetSize(int localRecordResetSize) { this.localRecordResetSize = localRecordResetSize; return this; }
        @Override Builder id(int id) { this.id = id; return this; }

        /**
         * Lets code read the width from a Builder before autoBuild, and fails with
         * IllegalStateException rather than a NullPointerException from unboxing when it was never
         * set.
         */
        @Override
        int outputWidth() {
            if (outputWidth == null) throw new IllegalStateException("Property \"outputWidth\" has not been set");
            return outputWidth;
        }

        @Override
        int outputHeight() {
            if (outputHeight == null) throw new IllegalStateException("Property \"outputHeight\" has not been set");
            return outputHeight;
        }

        /**
         * Every property must have been set (SinkFormat.builder sets them all).
         */
        @Override
        TranscoderConfigV2.SinkFormat autoBuild() {
            // Any one unset property fails the whole build; an empty string still counts as set
            // for pushUrl and localRecordPath.
            if (type == null || outputWidth == null || outputHeight == null || autoTransformation == null || enableAvcHighProfile == null || bitRate == null || bitRateMaxPercent == null
                    || bitRateMinPercent == null || fps == null || fpsMinPercent == null || iFrameInterval == null || maxDelayThreshold == null || audioSampleRate == null || audioChannelNum == null
                    || useJavaAudioEncoder == null || audioEncoderType == null || audioEncodeBitrate == null || pushUrl == null || localRecordPath == null || localRecordResetSize == null || id == null) {
                throw new IllegalStateException("Missing required properties of SinkFormat");
            }
            // Reached only when all 21 fields are non-null, so the unboxing in the constructor
            // cannot throw.
            return new AutoValue_TranscoderConfigV2_SinkFormat(this);
        }
    }
}
