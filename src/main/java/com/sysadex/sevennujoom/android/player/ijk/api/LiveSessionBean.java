package com.sysadex.sevennujoom.android.player.ijk.api;

import java.util.Date;

/**
 * 直播-会话（进入直播间 到 退出直播间为一次直播会话）
 */
public class LiveSessionBean {

        /**
         * Fields are epoch milliseconds; t3 stays -1 until playback is paused.
         */
        public long t0;// 进入直播间时间
        public long t1; // 开始播放时间
        public long t2; // 第一帧返回时间
        public long t3 = -1;// 暂停播放时间
        public long t4;// 离开直播间时间（某一次进入直播 到 退出 直播间 为一次 时）

    /**
     * Shared across all sessions.
     */
    public static long showTime;

    public static long getNowTimeMilliseconds() {
        Date d = new Date();
        return d.getTime();
    }
}
