/*
 * Immutable value of TranscoderConfigV2 holding mode, source format and sink formats, equal and
 * hashed by those three values. Its Builder collects the fields and rejects null formats as they
 * are set. The package-private getters return the formats set so far and throw while one is unset.
 * autoBuild creates the instance only once all three are present.
 */
package com.sysadex.transcoder;

import java.util.List;

/**
 * The value class of TranscoderConfigV2 (what the AutoValue annotation stands for), written out
 * because the build runs no annotation processor.
 */
final class AutoValue_TranscoderConfigV2 extends TranscoderConfigV2 {
    private final int mode;
    private final SourceFormat sourceFormat;
    private final List<SinkFormat> sinkFormats;

    private AutoValue_TranscoderConfigV2(int mode, SourceFormat sourceFormat, List<SinkFormat> sinkFormats) {
        this.mode = mode;
        this.sourceFormat = sourceFormat;
        this.sinkFormats = sinkFormats;
    }

    @Override
    public int mode() {
        return mode;
    }

    @Override
    public SourceFormat sourceFormat() {
        return sourceFormat;
    }

    @Override
    public List<SinkFormat> sinkFormats() {
        return sinkFormats;
    }

    @Override
    public String toString() {
        return "TranscoderConfigV2{mode=" + mode + ", sourceFormat=" + sourceFormat + ", sinkFormats=" + sinkFormats + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Compares through the accessors, so any TranscoderConfigV2 with equal values is equal,
        // not only this class.
        if (!(o instanceof TranscoderConfigV2)) return false;
        TranscoderConfigV2 that = (TranscoderConfigV2) o;
        return mode == that.mode() && sourceFormat.equals(that.sourceFormat()) && sinkFormats.equals(that.sinkFormats());
    }

    @Override
    public int hashCode() {
        // Each field's hash is mixed in after the result so far is multiplied by 1000003, so equal
        // configs give equal hashes.
        return ((mode * 1000003) ^ sourceFormat.hashCode()) * 1000003 ^ sinkFormats.hashCode();
    }

    static final class Builder extends TranscoderConfigV2.Builder {
        /**
         * Integer rather than int, so that autoBuild can tell an unset mode from a mode of 0.
         */
        private Integer mode;
        private SourceFormat sourceFormat;
        private List<SinkFormat> sinkFormats;

        @Override
        public TranscoderConfigV2.Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        @Override
        public TranscoderConfigV2.Builder sinkFormats(List<SinkFormat> sinks) {
            // Null is refused when set, so the null checks in autoBuild catch only properties that
            // were never set.
            if (sinks == null) throw new NullPointerException("Null sinkFormats");
            this.sinkFormats = sinks;
            return this;
        }

        @Override
        public TranscoderConfigV2.Builder sourceFormat(SourceFormat source) {
            if (source == null) throw new NullPointerException("Null sourceFormat");
            this.sourceFormat = source;
            return this;
        }

        @Override
        List<SinkFormat> sinkFormats() {
            // Reading a property that was never set throws instead of returning null.
            if (sinkFormats == null) throw new IllegalStateException("Property \"sinkFormats\" has not been set");
            return sinkFormats;
        }

        @Override
        SourceFormat sourceFormat() {
            if (sourceFormat == null) throw new IllegalStateException("Property \"sourceFormat\" has not been set");
            return sourceFormat;
        }

        @Override
        TranscoderConfigV2 autoBuild() {
            // Names no single missing property; e.g. a builder given only mode and sourceFormat
            // fails here because sinkFormats is unset.
            if (mode == null || sourceFormat == null || sinkFormats == null) {
                throw new IllegalStateException("Missing required properties of TranscoderConfigV2");
            }
            return new AutoValue_TranscoderConfigV2(mode, sourceFormat, sinkFormats);
        }
    }
}
