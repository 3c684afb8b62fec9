/*
 * Holds the twenty settings of a PSiRoom.Config in final fields, filled through a nested Builder
 * that keeps each value in a boxed or nullable field so that null means the property was never
 * set. Builder.build() checks every property and throws one IllegalStateException that names all
 * the unset ones. Only after that does it pass itself to the private constructor, which unboxes
 * the values. equals and hashCode cover all twenty properties. equals reads the other side through
 * its accessors, so it works against any PSiRoom.Config, not only this class.
 */
package com.sysadex.fission_iroom;

/**
 * The value class of PSiRoom.Config, in the form AutoValue gives it: every property is required
 * (PSiRoom.Config.builder() presets all but the three base URLs), and build() names the ones left
 * unset.
 */
final class AutoValue_PSiRoom_Config extends PSiRoom.Config {

    /**
     * The String fields are never null: every String setter throws on null, and build() refuses to
     * construct while any of them is unset.
     */
    private final boolean pushVideo;
    private final String pushMainUrlParam;
    private final String pushSubUrlParam;
    private final String pushBaseUrl;
    private final String linkMainUrlParam;
    private final String linkSubUrlParam;
    private final String linkBaseUrl;
    private final String encMainUrlParam;
    private final String encSubUrlParam;
    private final String encBaseUrl;
    /**
     * The timing values are stored exactly as given; nothing in this class checks their sign,
     * their range or their unit.
     */
    private final int singlePushDelay;
    private final int multiPushDelay;
    private final int joinResponseTimeout;
    private final int joinConfirmTimeout;
    private final int pushDelayThreshold;
    private final int pushWarningTimeout;
    private final int pushFailTimeout;
    private final int receiveFailTimeout;
    private final boolean stopPlayOnPause;
    private final boolean disableAudioManager;

    /**
     * Only build() calls this, and only after its checks pass. The Boolean and Integer builder
     * fields are auto-unboxed here, so reaching this with any of them still null would throw
     * NullPointerException.
     */
    private AutoValue_PSiRoom_Config(Builder b) {
        this.pushVideo = b.pushVideo;
        this.pushMainUrlParam = b.pushMainUrlParam;
        this.pushSubUrlParam = b.pushSubUrlParam;
        this.pushBaseUrl = b.pushBaseUrl;
        this.linkMainUrlParam = b.linkMainUrlParam;
        this.linkSubUrlParam = b.linkSubUrlParam;
        this.linkBaseUrl = b.linkBaseUrl;
        this.encMainUrlParam = b.encMainUrlParam;
        this.encSubUrlParam = b.encSubUrlParam;
        this.encBaseUrl = b.encBaseUrl;
        this.singlePushDelay = b.singlePushDelay;
        this.multiPushDelay = b.multiPushDelay;
        this.joinResponseTimeout = b.joinResponseTimeout;
        this.joinConfirmTimeout = b.joinConfirmTimeout;
        this.pushDelayThreshold = b.pushDelayThreshold;
        this.pushWarningTimeout = b.pushWarningTimeout;
        this.pushFailTimeout = b.pushFailTimeout;
        this.receiveFailTimeout = b.receiveFailTimeout;
        this.stopPlayOnPause = b.stopPlayOnPause;
        this.disableAudioManager = b.disableAudioManager;
    }

    /**
     * The accessors return the stored values directly. Since every field is final and a String or
     * a primitive, nothing can change a built config.
     */
    @Override
    public boolean pushVideo() {
        return pushVideo;
    }

    @Override
    public String pushMainUrlParam() {
        return pushMainUrlParam;
    }

    @Override
    public String pushSubUrlParam() {
        return pushSubUrlParam;
    }

    @Override
    public String pushBaseUrl() {
        return pushBaseUrl;
    }

    @Override
    public String linkMainUrlParam() {
        return linkMainUrlParam;
    }

    @Override
    public String linkSubUrlParam() {
        return linkSubUrlParam;
    }

    @Override
    public String linkBaseUrl() {
        return linkBaseUrl;
    }

    @Override
    public String encMainUrlParam() {
        return encMainUrlParam;
    }

    @Override
    public String encSubUrlParam() {
        return encSubUrlParam;
    }

    @Override
    public String encBaseUrl() {
        return encBaseUrl;
    }

    @Override
    public int singlePushDelay() {
        return singlePushDelay;
    }

    @Override
    public int multiPushDelay() {
        return multiPushDelay;
    }

    @Override
    public int joinResponseTimeout() {
        return joinResponseTimeout;
    }

    @Override
    public int joinConfirmTimeout() {
        return joinConfirmTimeout;
    }

    @Override
    public int pushDelayThreshold() {
        return pushDelayThreshold;
    }

    @Override
    public int pushWarningTimeout() {
        return pushWarningTimeout;
    }

    @Override
    public int pushFailTimeout() {
        return pushFailTimeout;
    }

    @Override
    public int receiveFailTimeout() {
        return receiveFailTimeout;
    }

    @Override
    public boolean stopPlayOnPause() {
        return stopPlayOnPause;
    }

    @Override
    public boolean disableAudioManager() {
        return disableAudioManager;
    }

    @Override
    public String toString() {
        // Lists every property in declaration order, with the strings printed unquoted.
        return "Config{"
                + "pushVideo=" + pushVideo
                + ", pushMainUrlParam=" + pushMainUrlParam
                + ", pushSubUrlParam=" + pushSubUrlParam
                + ", pushBaseUrl=" + pushBaseUrl
                + ", linkMainUrlParam=" + linkMainUrlParam
                + ", linkSubUrlParam=" + linkSubUrlParam
                + ", linkBaseUrl=" + linkBaseUrl
                + ", encMainUrlParam=" + encMainUrlParam
                + ", encSubUrlParam=" + encSubUrlParam
                + ", encBaseUrl=" + encBaseUrl
                + ", singlePushDelay=" + singlePushDelay
                + ", multiPushDelay=" + multiPushDelay
                + ", joinResponseTimeout=" + joinResponseTimeout
                + ", joinConfirmTimeout=" + joinConfirmTimeout
                + ", pushDelayThreshold=" + pushDelayThreshold
                + ", pushWarningTimeout=" + pushWarningTimeout
                + ", pushFailTimeout=" + pushFailTimeout
                + ", receiveFailTimeout=" + receiveFailTimeout
                + ", stopPlayOnPause=" + stopPlayOnPause
                + ", disableAudioManager=" + disableAudioManager
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once, without comparing any fields.
        if (o == this) {
            return true;
        }
        // Accepts any PSiRoom.Config, not only this class, and reads the other side through its
        // accessors. instanceof is also false for null, so null is never equal.
        if (!(o instanceof PSiRoom.Config)) {
            return false;
        }
        PSiRoom.Config that = (PSiRoom.Config) o;
        // Primitives compare with == and strings with String.equals. Calling equals on this side
        // cannot throw, because this side's strings are never null. The && chain stops at the
        // first property that differs.
        return pushVideo == that.pushVideo()
                && pushMainUrlParam.equals(that.pushMainUrlParam())
                && pushSubUrlParam.equals(that.pushSubUrlParam())
                && pushBaseUrl.equals(that.pushBaseUrl())
                && linkMainUrlParam.equals(that.linkMainUrlParam())
                && linkSubUrlParam.equals(that.linkSubUrlParam())
                && linkBaseUrl.equals(that.linkBaseUrl())
                && encMainUrlParam.equals(that.encMainUrlParam())
                && encSubUrlParam.equals(that.encSubUrlParam())
                && encBaseUrl.equals(that.encBaseUrl())
                && singlePushDelay == that.singlePushDelay()
                && multiPushDelay == that.multiPushDelay()
                && joinResponseTimeout == that.joinResponseTimeout()
                && joinConfirmTimeout == that.joinConfirmTimeout()
                && pushDelayThreshold == that.pushDelayThreshold()
                && pushWarningTimeout == that.pushWarningTimeout()
                && pushFailTimeout == that.pushFailTimeout()
                && receiveFailTimeout == that.receiveFailTimeout()
                && stopPlayOnPause == that.stopPlayOnPause()
                && disableAudioManager == that.disableAudioManager();
    }

    @Override
    public int hashCode() {
        // Starts from 1000003, then for each property multiplies by 1000003 and XORs in that
        // property's hash, so the field order affects the result. The int multiplication overflows
        // and wraps; since 1000003 squared is about 10^12, even the first step wraps.
        int h = 1000003;
        // Booleans contribute 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        // Configs that equals calls equal therefore always hash alike.
        h = h * 1000003 ^ (pushVideo ? 1231 : 1237);
        h = h * 1000003 ^ pushMainUrlParam.hashCode();
        h = h * 1000003 ^ pushSubUrlParam.hashCode();
        h = h * 1000003 ^ pushBaseUrl.hashCode();
        h = h * 1000003 ^ linkMainUrlParam.hashCode();
        h = h * 1000003 ^ linkSubUrlParam.hashCode();
        h = h * 1000003 ^ linkBaseUrl.hashCode();
        h = h * 1000003 ^ encMainUrlParam.hashCode();
        h = h * 1000003 ^ encSubUrlParam.hashCode();
        h = h * 1000003 ^ encBaseUrl.hashCode();
        // int properties enter as their own value, as Integer.hashCode gives it; a negative value
        // XORs in its two's-complement bits.
        h = h * 1000003 ^ singlePushDelay;
        h = h * 1000003 ^ multiPushDelay;
        h = h * 1000003 ^ joinResponseTimeout;
        h = h * 1000003 ^ joinConfirmTimeout;
        h = h * 1000003 ^ pushDelayThreshold;
        h = h * 1000003 ^ pushWarningTimeout;
        h = h * 1000003 ^ pushFailTimeout;
        h = h * 1000003 ^ receiveFailTimeout;
        h = h * 1000003 ^ (stopPlayOnPause ? 1231 : 1237);
        h = h * 1000003 ^ (disableAudioManager ? 1231 : 1237);
        return h;
    }

    /**
     * A mutable builder: each setter overwrites any earlier value, so the last call wins, and each
     * returns this for chaining.
     */
    static final class Builder extends PSiRoom.Config.Builder {
        /**
         * Boxed types stay null until their setter runs, which lets build() tell an unset boolean
         * or int apart from false or 0.
         */
        private Boolean pushVideo;
        private String pushMainUrlParam;
        private String pushSubUrlParam;
        private String pushBaseUrl;
        private String linkMainUrlParam;
        private String linkSubUrlParam;
        private String linkBaseUrl;
        private String encMainUrlParam;
        private String encSubUrlParam;
        private String encBaseUrl;
        private Integer singlePushDelay;
        private Integer multiPushDelay;
        private Integer joinResponseTimeout;
        private Integer joinConfirmTimeout;
        private Integer pushDelayThreshold;
        private Integer pushWarningTimeout;
        private Integer pushFailTimeout;
        private Integer receiveFailTimeout;
        private Boolean stopPlayOnPause;
        private Boolean disableAudioManager;

        @Override
        public PSiRoom.Config.Builder pushVideo(boolean pushVideo) {
            // Autoboxed to Boolean, so after this call the property counts as set even when the
            // value is false.
            this.pushVideo = pushVideo;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder pushMainUrlParam(String pushMainUrlParam) {
            // A null is rejected here, at the setter, instead of in build(), so a stored String is
            // never null. The other String setters follow the same rule.
            if (pushMainUrlParam == null) {
                throw new NullPointerException("Null pushMainUrlParam");
            }
            this.pushMainUrlParam = pushMainUrlParam;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder pushSubUrlParam(String pushSubUrlParam) {
            if (pushSubUrlParam == null) {
                throw new NullPointerException("Null pushSubUrlParam");
            }
            this.pushSubUrlParam = pushSubUrlParam;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder pushBaseUrl(String pushBaseUrl) {
            if (pushBaseUrl == null) {
                throw new NullPointerException("Null pushBaseUrl");
            }
            this.pushBaseUrl = pushBaseUrl;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder linkMainUrlParam(String linkMainUrlParam) {
            if (linkMainUrlParam == null) {
                throw new NullPointerException("Null linkMainUrlParam");
            }
            this.linkMainUrlParam = linkMainUrlParam;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder linkSubUrlParam(String linkSubUrlParam) {
            if (linkSubUrlParam == null) {
                throw new NullPointerException("Null linkSubUrlParam");
            }
            this.linkSubUrlParam = linkSubUrlParam;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder linkBaseUrl(String linkBaseUrl) {
            if (linkBaseUrl == null) {
                throw new NullPointerException("Null linkBaseUrl");
            }
            this.linkBaseUrl = linkBaseUrl;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder encMainUrlParam(String encMainUrlParam) {
            if (encMainUrlParam == null) {
                throw new NullPointerException("Null encMainUrlParam");
            }
            this.encMainUrlParam = encMainUrlParam;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder encSubUrlParam(String encSubUrlParam) {
            if (encSubUrlParam == null) {
                throw new NullPointerException("Null encSubUrlParam");
            }
            this.encSubUrlParam = encSubUrlParam;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder encBaseUrl(String encBaseUrl) {
            if (encBaseUrl == null) {
                throw new NullPointerException("Null encBaseUrl");
            }
            this.encBaseUrl = encBaseUrl;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder singlePushDelay(int singlePushDelay) {
            // Any int is accepted, including zero and negatives, because no range is checked
            // anywhere in the builder.
            this.singlePushDelay = singlePushDelay;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder multiPushDelay(int multiPushDelay) {
            this.multiPushDelay = multiPushDelay;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder joinResponseTimeout(int joinResponseTimeout) {
            this.joinResponseTimeout = joinResponseTimeout;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder joinConfirmTimeout(int joinConfirmTimeout) {
            this.joinConfirmTimeout = joinConfirmTimeout;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder pushDelayThreshold(int pushDelayThreshold) {
            this.pushDelayThreshold = pushDelayThreshold;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder pushWarningTimeout(int pushWarningTimeout) {
            this.pushWarningTimeout = pushWarningTimeout;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder pushFailTimeout(int pushFailTimeout) {
            this.pushFailTimeout = pushFailTimeout;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder receiveFailTimeout(int receiveFailTimeout) {
            this.receiveFailTimeout = receiveFailTimeout;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder stopPlayOnPause(boolean stopPlayOnPause) {
            this.stopPlayOnPause = stopPlayOnPause;
            return this;
        }

        @Override
        public PSiRoom.Config.Builder disableAudioManager(boolean disableAudioManager) {
            this.disableAudioManager = disableAudioManager;
            return this;
        }

        @Override
        public PSiRoom.Config build() {
            // Appends the name of each unset property, each with a leading space, in declaration
            // order. For example, with only pushBaseUrl and encBaseUrl unset, the message becomes
            // "Missing required properties: pushBaseUrl encBaseUrl".
            String missing = "";
            // A null here can only mean the setter was never called, since the setter takes a
            // primitive that is always boxed.
            if (pushVideo == null) {
                missing += " pushVideo";
            }
            if (pushMainUrlParam == null) {
                missing += " pushMainUrlParam";
            }
            if (pushSubUrlParam == null) {
                missing += " pushSubUrlParam";
            }
            if (pushBaseUrl == null) {
                missing += " pushBaseUrl";
            }
            if (linkMainUrlParam == null) {
                missing += " linkMainUrlParam";
            }
            if (linkSubUrlParam == null) {
                missing += " linkSubUrlParam";
            }
            if (linkBaseUrl == null) {
                missing += " linkBaseUrl";
            }
            if (encMainUrlParam == null) {
                missing += " encMainUrlParam";
            }
            if (encSubUrlParam == null) {
                missing += " encSubUrlParam";
            }
            if (encBaseUrl == null) {
                missing += " encBaseUrl";
            }
            if (singlePushDelay == null) {
                missing += " singlePushDelay";
            }
            if (multiPushDelay == null) {
                missing += " multiPushDelay";
            }
            if (joinResponseTimeout == null) {
                missing += " joinResponseTimeout";
            }
            if (joinConfirmTimeout == null) {
                missing += " joinConfirmTimeout";
            }
            if (pushDelayThreshold == null) {
                missing += " pushDelayThreshold";
            }
            if (pushWarningTimeout == null) {
                missing += " pushWarningTimeout";
            }
            if (pushFailTimeout == null) {
                missing += " pushFailTimeout";
            }
            if (receiveFailTimeout == null) {
                missing += " receiveFailTimeout";
            }
            if (stopPlayOnPause == null) {
                missing += " stopPlayOnPause";
            }
            if (disableAudioManager == null) {
                missing += " disableAudioManager";
            }
            // Throws only after every property has been checked, so one failure reports every gap
            // at once instead of the first one alone.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // build() leaves the builder unchanged, so calling it again yields another, separate
            // config that equals the first.
            return new AutoValue_PSiRoom_Config(this);
        }
    }
}
