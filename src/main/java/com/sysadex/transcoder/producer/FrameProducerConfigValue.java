/*
 * Holds the five integers of a FrameProducer.Config as final fields, and builds them through a
 * nested builder that keeps each value boxed until build. Each builder call sets one property, and
 * a later call for the same property overwrites it. build checks that none is left null before
 * copying them into a new value that never changes; the getters and toString only read those
 * fields.
 */
package com.sysadex.transcoder.producer;

/**
 * The value class behind FrameProducer.Config and its builder.
 */
final class FrameProducerConfigValue extends FrameProducer.Config {
    /**
     * Fixed at construction; the class has no setters, so a built Config keeps these values for
     * its whole life.
     */
    private final int type;
    private final int activityRotation;
    private final int cameraFace;
    private final int desiredWidth;
    private final int desiredHeight;

    /**
     * Private, so instances come only from Builder.build, which has already checked that every
     * value was given.
     */
    private FrameProducerConfigValue(int type, int activityRotation, int cameraFace, int desiredWidth, int desiredHeight) {
        this.type = type;
        this.activityRotation = activityRotation;
        this.cameraFace = cameraFace;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public int activityRotation() {
        return activityRotation;
    }

    @Override
    public int cameraFace() {
        return cameraFace;
    }

    @Override
    public int desiredWidth() {
        return desiredWidth;
    }

    @Override
    public int desiredHeight() {
        return desiredHeight;
    }

    @Override
    public String toString() {
        return "Config{type=" + type + ", activityRotation=" + activityRotation + ", cameraFace=" + cameraFace
                + ", desiredWidth=" + desiredWidth + ", desiredHeight=" + desiredHeight + "}";
    }

    static final class Builder extends FrameProducer.Config.Builder {
        /**
         * Boxed so that null can mean never set; an int would default to 0, which build could not
         * tell apart from a given 0.
         */
        private Integer type;
        private Integer activityRotation;
        private Integer cameraFace;
        private Integer desiredWidth;
        private Integer desiredHeight;

        @Override
        public FrameProducer.Config.Builder type(int type) {
            this.type = type;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder activityRotation(int activityRotation) {
            this.activityRotation = activityRotation;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder cameraFace(int cameraFace) {
            this.cameraFace = cameraFace;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder desiredWidth(int desiredWidth) {
            this.desiredWidth = desiredWidth;
            return this;
        }

        @Override
        public FrameProducer.Config.Builder desiredHeight(int desiredHeight) {
            this.desiredHeight = desiredHeight;
            return this;
        }

        /**
         * Every value must have been set, or this throws.
         */
        @Override
        public FrameProducer.Config build() {
            // One check covers all five; for example a builder given type, cameraFace,
            // desiredWidth and desiredHeight but no activityRotation throws here rather than
            // building with a rotation of 0.
            if (type == null || activityRotation == null || cameraFace == null || desiredWidth == null
                    || desiredHeight == null) {
                throw new IllegalStateException("Missing required properties of FrameProducer.Config");
            }
            return new FrameProducerConfigValue(type, activityRotation, cameraFace, desiredWidth, desiredHeight);
        }
    }
}
