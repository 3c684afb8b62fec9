/*
 * Holds the integer codes, defaults and process-wide settings shared by the iRoom layer. It
 * defines codes for roles, results and errors, and for stream, protocol and play modes, leave
 * behaviours and stop actions. It also defines the PeerCallback interface, through which room,
 * peer, media, audio-device, error and message events are delivered. Config is an immutable
 * settings object: callers get a pre-filled Builder from Config.builder(), override fields, then
 * call build(), which rejects any unset field. The static fields at the bottom can be written only
 * by code in this package and are read elsewhere through the public getters.
 */
package com.sysadex.fission_iroom;

import com.sysadex.fission_iroom.api.AudioDeviceManager;
import com.google.j2objc.annotations.ObjectiveCName;

/**
 * Has no instance state, only static members and nested types; the annotation fixes the name
 * j2objc gives the class in Objective-C.
 */
@ObjectiveCName("PIiRoomShared")
public class PIiRoomShared {
    /**
     * Role codes start at 2; no constant here has the value 0 or 1, so a role value cannot be
     * treated as a zero-based index.
     */
    public static final int ROLE_NORMAL = 2;                          //普通被叫角色
    public static final int ROLE_VIEWER = 3;                          //观众角色
    public static final int ROLE_FLEX = 4;                            //灵活角色

    /**
     * Zero is the only success code; every failure code in this class is nonzero.
     */
    public static final int RS_RESULT_SUCCESS = 0;
    @Deprecated
    public static final int RS_RESULT_ERROR_INVALID_ROOM_ID = 1001;                         //无效的room id
    @Deprecated
    public static final int RS_RESULT_ERROR_INVALID_UID = 1002;                             //无效的 uid
    @Deprecated
    public static final int RS_RESULT_ERROR_OPERATION_NOT_ALLOWED = 1009;                   //该操作不允许
    @Deprecated
    public static final int RS_RESULT_ERROR_OPERATION_FAIL = 1010;                          //操作失败
    /**
     * The 11xx codes are not deprecated, unlike the 1001–1010 codes above, so new comparisons
     * should use these.
     */
    public static final int RS_RESULT_ERROR_JOIN_NOT_EXIST_ROOM = 1101;                     //房间不存在
    public static final int RS_RESULT_ERROR_LEAVE_NOT_EXIST_ROOM = 1102;                    //房间不存在
    public static final int RS_RESULT_ERROR_LEAVE_NOT_JOINED_ROOM = 1103;                   //用户未加入该房间
    public static final int RS_RESULT_ERROR_JOIN_FULL_ROOMS = 1104;                         //加入房间数量已达上限
    public static final int RS_RESULT_ERROR_LEAVE_ORIGIN_ALLOC_NEW_FAIL = 1105;             //退出原房间成功，新建房间失败
    public static final int RS_RESULT_ERROR_INTERNAL_DATA_INCONSISTENT = 1106;             //信令服务器内部数据不一致

    /**
     * Per their comments, these 10000-range codes cover a request that timed out with no callback
     * and a response body that could not be parsed.
     */
    public static final int ERR_RS_API_TIMEOUT = 10000;                                     //请求api超时，没有回调
    public static final int ERR_RS_UNKNOWN = 10001;                                         //未知错误(无法解析返回的结果正文)

    /**
     * The 20xx codes leave gaps (2001–2003, 2005–2008, 2014–2017), so a switch over them needs a
     * default branch.
     */
    public static final int ERR_FEATURE_GROUP_CHAT = 2000;                                  //当前版本暂不支持Group Chat 特性
    public static final int ERR_INVALID_MESSAGE = 2004;                                     //无效的message
    public static final int ERR_RS_CHANGE_ROLE = 2009;                                      //角色已切换

    public static final int ERR_HB_TIMEOUT = 2010;                                          //HB心跳超时
    public static final int ERR_PUSH_TIMEOUT = 2011;                                        //推流超时
    public static final int ERR_BACKGROUND_TIMEOUT = 2012;
    public static final int ERR_INVALID_PLAY_TARGET = 2013;

    public static final int ERR_WINDOW_DUPLICATE_ZINDEX = 2018;
    public static final int ERR_MULTIPLE_FULLSCREEN_WINDOW = 2019;                          //多个窗口设为全屏
    public static final int ERR_FULLSCREEN_WINDOW_WITH_WRONG_ZINDEX = 2020;                 //非0 zIndex 设为全屏
    public static final int ERR_USERWINDOW_AND_VIEW_MISMATCH = 2021;                        //userWindow与view无法对应
    public static final int ERR_ALLOC_WINDOW_FAIL = 2022;                                   //无法分配window


    //-------------------------StreamModes---------------------------
    public static final int STREAM_MODE_NONE = 0x0001;
    /**
     * Stream modes start at 1, so 0 matches none of them, while PROTO_MODE_PSP below does use 0.
     */
    public static final int STREAM_MODE_ALL = 0x0002;
    public static final int STREAM_MODE_PARTIAL = 0x0003;
    public static final int STREAM_MODE_ONLY_ONE = 0x0004;

    public static final int PROTO_MODE_PSP = 0x0000;
    public static final int PROTO_MODE_PDP_PROXY = 0x0001;
    public static final int PROTO_MODE_PDP_PURE = 0x0002;

    /**
     * Play stream modes run from 1 to 4; per the comments, LOW_DELAY and MSC trade latency
     * differently.
     */
    public static final int PLAY_STREAM_MODE_MULTI_STREAM = 0x0001;
    public static final int PLAY_STREAM_MODE_LOW_DELAY = 0x0002;                //多路低延迟（单路延迟>=多路延迟，但比msc high short link要小）
    public static final int PLAY_STREAM_MODE_TRANS_SEG = 0x0003;                //转码分段流
    public static final int PLAY_STREAM_MODE_MSC = 0x0004;                      //转码high short link


    /**
     * Value 0 is the default, leave everything; value 1 allocates a new slot before leaving the
     * old one, and a failure there pairs with RS_RESULT_ERROR_LEAVE_ORIGIN_ALLOC_NEW_FAIL.
     */
    public static final int LEAVE_ORIGIN_BEHAVIOR_LEAVE_ALL = 0x0000;           //	leaveOrigin 为 0  默认	退出全部
    public static final int LEAVE_ORIGIN_BEHAVIOR_ALLOC_NEW_SLOT = 0x0001; //leaveOrigin 为 1	分配新的slot并退出老slot


    /**
     * Listed in descending order, but the values rise with how much is kept: 0 stops streaming, 1
     * keeps audio, 2 keeps everything.
     */
    public static final int STOP_ACTION_KEEP_ALL = 0x0002;
    public static final int STOP_ACTION_KEEP_AUDIO = 0x0001;
    public static final int STOP_ACTION_STOP_STREAMING = 0x0000;


    public static final int MIN_SLOT = 0;
    public static final int MAX_SLOT = 8;

    /**
     * iRoom 事件回调
     */
    public interface PeerCallback {
        /**
         * 当加入 房间 结果
         */
        @ObjectiveCName("onJoinediRoom:")
        void onJoinediRoom(long userId);

        /**
         * 当离开某个房间
         */
        @ObjectiveCName("onLeftiRoom:")
        void onLeftiRoom(long userId);

        /**
         * 当离开所有房间
         */
        @ObjectiveCName("onLeftAlliRoom")
        void onLeftAlliRoom();

        /**
         * 当房间销毁
         *
         * @param errorCode 如果发生错误则返回错误码
         */
        @ObjectiveCName("oniRoomDestroyed:")
        void oniRoomDestroyed(long errorCode);

        /**
         * 当peer 离开
         */
        @ObjectiveCName("onPeerLeft:andUid:")
        void onPeerLeft(long userId, String uid);

        /**
         * 接受到音频源流
         */
        @ObjectiveCName("onReceivePeerAudioSuccess:andUid:")
        void onReceivePeerAudioSuccess(long userId, String uid);

        /**
         * 接受到视频源流
         */
        @ObjectiveCName("onReceivePeerVideoSuccess:andUid:")
        void onReceivePeerVideoSuccess(long userId, String uid);

        /**
         * 发生错误
         */
        @ObjectiveCName("onError:andData:")
        void onError(int errCode, String errMessage);

        /**
         * 消息
         */
        @ObjectiveCName("onMessageOutput:withReceiveUid:withMessage:")
        void onMessageOutput(long userId, String receiveUid, String message);

        /**
         * 当转码器创建成功
         */
        void onTranscoderCreated();

        /**
         * 音频设置变化
         */
        @ObjectiveCName("onAudioDeviceChanged:")
        void onAudioDeviceChanged(AudioDeviceManager.AudioDevice device);

        /**
         * AEC 声学回音消除/声音增益修改通知
         */
        @ObjectiveCName("onAecStatusChanged:")
        void onAecStatusChanged(boolean enable);

        /**
         * One colon in the selector for one parameter; the app data arrives as a single string.
         */
        @ObjectiveCName("onReceiveAppPrivateData:")
        void onReceiveAppPrivateData(String data);

        /**
         * Each colon in the selector matches one parameter (evt, uid, eventContent), so changing
         * the parameter list means changing the selector too.
         */
        @ObjectiveCName("onIAEvent:andUid:andEventContent:")
        void onIAEvent(long evt, String uid, String eventContent);

    }

    /**
     * Every field is final and set only by the package-private constructor, so code outside the
     * package gets instances only through Builder.build().
     */
    public static final class Config {
        // IROOM参数
        private final boolean pushVideo;

        /**
         * Defaults to 0 in builder(); its allowed values are not checked here.
         */
        private final int backgroundBehavior;

        /**
         * Defaults to 1000 in builder(), and pushFailTimeout to 20; neither is range-checked.
         */
        private final int pushDelayThreshold;

        private final int pushFailTimeout;

        private final boolean stopPlayOnPause;

        private final boolean disableAudioManager;

        private final boolean reportNoneFatalRsTimeout;

        /**
         * Expected to hold one of the AEC_* constants and defaults to AEC_FORCE_OFF, but build()
         * accepts any int.
         */
        private final int aecMode;

        /**
         * The three override strings default to "" and are never null when built through Builder,
         * because its setters reject null.
         */
        private final String pushUrlParamsOverride;

        private final String linkUrlParamsOverride;

        private final String encUrlParamsOverride;


        /**
         * The selector has eleven parts for the eleven parameters, and values are copied
         * unchecked, so package callers must pass non-null strings: hashCode and equals call
         * methods on them.
         */
        @ObjectiveCName("init:backgroundBehavior:pushDelayThreshold:pushFailTimeout:stopPlayOnPause:disableAudioManager:reportNoneFatalRsTimeout:aecMode:pushUrlParamsOverride:linkUrlParamsOverride:encUrlParamsOverride:")
        Config(boolean pushVideo, int backgroundBehavior, int pushDelayThreshold, int pushFailTimeout, boolean stopPlayOnPause, boolean disableAudioManager, boolean reportNoneFatalRsTimeout, int aecMode, String pushUrlParamsOverride, String linkUrlParamsOverride, String encUrlParamsOverride) {
            this.pushVideo = pushVideo;
            this.backgroundBehavior = backgroundBehavior;
            this.pushDelayThreshold = pushDelayThreshold;
            this.pushFailTimeout = pushFailTimeout;
            this.stopPlayOnPause = stopPlayOnPause;
            this.disableAudioManager = disableAudioManager;
            this.reportNoneFatalRsTimeout = reportNoneFatalRsTimeout;
            this.aecMode = aecMode;
            this.pushUrlParamsOverride = pushUrlParamsOverride;
            this.linkUrlParamsOverride = linkUrlParamsOverride;
            this.encUrlParamsOverride = encUrlParamsOverride;
        }

        /**
         * Sets every field, so calling build() straight away always succeeds; for example,
         * Config.builder().pushVideo(false).build() gives pushVideo false with the other ten
         * defaults.
         */
        public static Builder builder() {
            return new Builder()
                    .pushVideo(true)
                    .backgroundBehavior(0)
                    .pushDelayThreshold(1000)
                    .pushFailTimeout(20)
                    .stopPlayOnPause(true)
                    .disableAudioManager(false)
                    .reportNoneFatalRsTimeout(false)
                    .aecMode(AEC_FORCE_OFF)
                    .pushUrlParamsOverride("")
                    .linkUrlParamsOverride("")
                    .encUrlParamsOverride("");
        }


        public boolean pushVideo() {
            return pushVideo;
        }

        public int backgroundBehavior() {
            return backgroundBehavior;
        }

        public int pushDelayThreshold() {
            return pushDelayThreshold;
        }

        public int pushFailTimeout() {
            return pushFailTimeout;
        }

        public boolean stopPlayOnPause() {
            return stopPlayOnPause;
        }

        public boolean disableAudioManager() {
            return disableAudioManager;
        }

        public boolean reportNoneFatalRsTimeout() {
            return reportNoneFatalRsTimeout;
        }

        public int aecMode() {
            return aecMode;
        }

        public String pushUrlParamsOverride() {
            return pushUrlParamsOverride;
        }

        public String linkUrlParamsOverride() {
            return linkUrlParamsOverride;
        }

        public String encUrlParamsOverride() {
            return encUrlParamsOverride;
        }

        /**
         * Starts at 1 and, for each field, multiplies by 1000003 (wrapping on int overflow) then
         * XORs in that field's hash, with 1231/1237 for booleans as in Boolean.hashCode. Example:
         * with pushVideo true, 1 * 1000003 = 1000003, then 1000003 ^ 1231 = 1001100.
         */
        @Override
        public int hashCode() {
            int h = 1;
            h *= 1000003;
            h ^= pushVideo ? 1231 : 1237;
            h *= 1000003;
            h ^= this.backgroundBehavior;
            h *= 1000003;
            h ^= (this.pushDelayThreshold >>> 32) ^ this.pushDelayThreshold;
            h *= 1000003;
            h ^= this.pushFailTimeout;
            h *= 1000003;
            h ^= stopPlayOnPause ? 1231 : 1237;
            h *= 1000003;
            h ^= disableAudioManager ? 1231 : 1237;
            h *= 1000003;
            h ^= reportNoneFatalRsTimeout ? 1231 : 1237;
            h *= 1000003;
            h ^= this.aecMode;
            h *= 1000003;
            h ^= this.pushUrlParamsOverride.hashCode();
            h *= 1000003;
            h ^= this.linkUrlParamsOverride.hashCode();
            h *= 1000003;
            h ^= this.encUrlParamsOverride.hashCode();
            return h;
        }


        /**
         * Config is final, so the instanceof test cannot match a subclass and equality stays
         * symmetric; it compares primitives with == and strings with equals, field by field in
         * declaration order.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Config) {
                Config that = (Config) o;
                return (this.pushVideo == that.pushVideo())
                        && (this.backgroundBehavior == that.backgroundBehavior())
                        && (this.pushDelayThreshold == that.pushDelayThreshold())
                        && (this.pushFailTimeout == that.pushFailTimeout())
                        && (this.stopPlayOnPause == that.stopPlayOnPause())
                        && (this.disableAudioManager == that.disableAudioManager())
                        && (this.reportNoneFatalRsTimeout == that.reportNoneFatalRsTimeout())
                        && (this.aecMode == that.aecMode())
                        && (this.pushUrlParamsOverride.equals(that.pushUrlParamsOverride()))
                        && (this.linkUrlParamsOverride.equals(that.linkUrlParamsOverride()))
                        && (this.encUrlParamsOverride.equals(that.encUrlParamsOverride()));
            }
            return false;
        }


        /**
         * Strings are printed unquoted, so an empty override appears as "pushUrlParamsOverride="
         * with nothing after it.
         */
        @Override
        public String toString() {
            return "Config{"
                    + "pushVideo=" + pushVideo + ", "
                    + "backgroundBehavior=" + backgroundBehavior + ", "
                    + "pushDelayThreshold=" + pushDelayThreshold + ", "
                    + "pushFailTimeout=" + pushFailTimeout + ", "
                    + "stopPlayOnPause=" + stopPlayOnPause + ", "
                    + "disableAudioManager=" + disableAudioManager + ", "
                    + "reportNoneFatalRsTimeout=" + reportNoneFatalRsTimeout + ", "
                    + "aecMode=" + aecMode + ", "
                    + "pushUrlParamsOverride=" + pushUrlParamsOverride + ", "
                    + "linkUrlParamsOverride=" + linkUrlParamsOverride + ", "
                    + "encUrlParamsOverride=" + encUrlParamsOverride
                    + "}";
        }

        /**
         * Uses boxed fields so that null means "not set yet"; each setter returns this for
         * chaining. Config copies the values, so changing the Builder after build() does not
         * change Configs already built.
         */
        public static final class Builder {
            private Boolean pushVideo;
            private Integer backgroundBehavior;

            private Integer pushDelayThreshold;
            private Integer pushFailTimeout;
            private Boolean stopPlayOnPause;
            private Boolean disableAudioManager;
            private Boolean reportNoneFatalRsTimeout;
            private Integer aecMode;
            private String pushUrlParamsOverride;
            private String linkUrlParamsOverride;
            private String encUrlParamsOverride;

            /**
             * A Builder made directly here starts with every field null, so build() throws unless
             * all eleven setters are called first; builder() avoids that.
             */
            Builder() {
            }


            /**
             * The primitive parameter is autoboxed, so no setter can reset a field to unset.
             */
            public Builder pushVideo(boolean pushVideo) {
                this.pushVideo = pushVideo;
                return this;
            }


            public Builder backgroundBehavior(int backgroundBehavior) {
                this.backgroundBehavior = backgroundBehavior;
                return this;
            }


            public Builder pushDelayThreshold(int pushDelayThreshold) {
                this.pushDelayThreshold = pushDelayThreshold;
                return this;
            }


            public Builder pushFailTimeout(int pushFailTimeout) {
                this.pushFailTimeout = pushFailTimeout;
                return this;
            }


            public Builder stopPlayOnPause(boolean stopPlayOnPause) {
                this.stopPlayOnPause = stopPlayOnPause;
                return this;
            }


            public Builder disableAudioManager(boolean disableAudioManager) {
                this.disableAudioManager = disableAudioManager;
                return this;
            }

            public Builder reportNoneFatalRsTimeout(boolean reportNoneFatalRsTimeout) {
                this.reportNoneFatalRsTimeout = reportNoneFatalRsTimeout;
                return this;
            }

            public Builder aecMode(int aecMode) {
                this.aecMode = aecMode;
                return this;
            }

            /**
             * Null is rejected at once, naming the field, instead of surfacing later as a missing
             * property in build().
             */
            public Builder pushUrlParamsOverride(String pushUrlParamsOverride) {
                if (pushUrlParamsOverride == null) {
                    throw new NullPointerException("Null pushUrlParamsOverride");
                }
                this.pushUrlParamsOverride = pushUrlParamsOverride;
                return this;
            }

            public Builder linkUrlParamsOverride(String linkUrlParamsOverride) {
                if (linkUrlParamsOverride == null) {
                    throw new NullPointerException("Null linkUrlParamsOverride");
                }
                this.linkUrlParamsOverride = linkUrlParamsOverride;
                return this;
            }

            public Builder encUrlParamsOverride(String encUrlParamsOverride) {
                if (encUrlParamsOverride == null) {
                    throw new NullPointerException("Null encUrlParamsOverride");
                }
                this.encUrlParamsOverride = encUrlParamsOverride;
                return this;
            }


            /**
             * Gathers every missing name before throwing, so one exception lists them all.
             * Example: a bare Builder with only pushVideo set fails with "Missing required
             * properties: backgroundBehavior pushDelayThreshold …", each name preceded by a space.
             */
            public Config build() {
                String missing = "";
                if (this.pushVideo == null) {
                    missing += " pushVideo";
                }
                if (this.backgroundBehavior == null) {
                    missing += " backgroundBehavior";
                }
                if (this.pushDelayThreshold == null) {
                    missing += " pushDelayThreshold";
                }
                if (this.pushFailTimeout == null) {
                    missing += " pushFailTimeout";
                }
                if (this.stopPlayOnPause == null) {
                    missing += " stopPlayOnPause";
                }
                if (this.disableAudioManager == null) {
                    missing += " disableAudioManager";
                }
                if (this.reportNoneFatalRsTimeout == null) {
                    missing += " reportNoneFatalRsTimeout";
                }
                if (this.aecMode == null) {
                    missing += " aecMode";
                }
                if (this.pushUrlParamsOverride == null) {
                    missing += " pushUrlParamsOverride";
                }
                if (this.linkUrlParamsOverride == null) {
                    missing += " linkUrlParamsOverride";
                }
                if (this.encUrlParamsOverride == null) {
                    missing += " encUrlParamsOverride";
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:" +
                            missing);
                }

                // Unboxing cannot throw here because every field was checked for null above.
                return new Config(this.pushVideo, this.backgroundBehavior, this.pushDelayThreshold, this.pushFailTimeout, this.stopPlayOnPause, this.disableAudioManager, this.reportNoneFatalRsTimeout, this.aecMode, this.pushUrlParamsOverride, this.linkUrlParamsOverride, this.encUrlParamsOverride);
            }


        }
    }

    /**
     * Package-private static state: only code in this package can write these, and other code
     * reads them through the getters below.
     */
    static final String TAG = "PIiRoom";
    /**
     * Stays null until code in the package assigns it, so getGroupId() can return null.
     */
    static String groupId;
    static int ndSelect;
    /**
     * DEFAULT_RS_TIMEOUT_THRESHOLD is a compile-time constant, so this starts at 8000 even though
     * the constant is declared below.
     */
    static int rsTimeout = PIiRoomShared.DEFAULT_RS_TIMEOUT_THRESHOLD;
    /**
     * Starts at 1 and is only read through getRsPostMaxTimes() in this class.
     */
    static int rsPostMaxTimes = 1;

    /**
     * In milliseconds, per its comment (8 seconds).
     */
    public static final int DEFAULT_RS_TIMEOUT_THRESHOLD = 8000;   // 默认rs 请求超时时间 8秒
    public static final int AEC_FORCE_OFF = 1;
    public static final int AEC_FORCE_ON = 2;
    public static final int AEC_AUTO = 3;

    /**
     * False until toggleDebug(true) is called; only isDebug() reads it here.
     */
    private static boolean debug;

    public static void toggleDebug(boolean toggle) {
        debug = toggle;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Each getter returns the current static value with no copying or defaulting, so callers see
     * any later change made within the package.
     */
    public static String getGroupId() {
        return groupId;
    }

    public static int getNdSelect() {
        return ndSelect;
    }

    public static int getRSTimeout() {
        return rsTimeout;
    }

    public static int getRsPostMaxTimes() {
        return rsPostMaxTimes;
    }
}
