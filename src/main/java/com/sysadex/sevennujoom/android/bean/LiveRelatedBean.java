/*
 * One row in a mixed live-and-video list. liveRelateType holds one of the TYPE constants, and the
 * payload set depends on the constructor used: the type-only constructor leaves both liveHost and
 * videoInfo null, and the other two constructors each set just one of them. Callers should read
 * liveHost only for live rows and videoInfo only for video rows, since the other field stays null.
 */
package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

public class LiveRelatedBean {

    public static final int TYPE_LIVE_TITLE = 1;

    public static final int TYPE_LIVE_BEAN = 2;

    public static final int TYPE_VIDEO_TITLE = 3;

    public static final int TYPE_VIDEO_BEAN = 4;

    public static final int TYPE_LIVE_FAILUREVIEW = 6;

    public static final int TYPE_VIDEO_MORE = 7;

    private int liveRelateType;

    private Host liveHost;

    private SvVideoInfo videoInfo;

    /**
     * Used for rows that carry no payload, such as a title or more row.
     */
    public LiveRelatedBean(int liveRelateType) {
        this.liveRelateType = liveRelateType;
    }

    /**
     * Only liveHost gets a value here. videoInfo keeps its default null.
     */
    public LiveRelatedBean(int liveRelateType, Host liveHost) {
        this.liveRelateType = liveRelateType;
        this.liveHost = liveHost;
        this.videoInfo = videoInfo;
    }

    /**
     * Only videoInfo gets a value here. liveHost keeps its default null.
     */
    public LiveRelatedBean(int liveRelateType, SvVideoInfo videoInfo) {
        this.liveRelateType = liveRelateType;
        this.liveHost = liveHost;
        this.videoInfo = videoInfo;
    }

    public int getLiveRelateType() {
        return liveRelateType;
    }

    public void setLiveRelateType(int liveRelateType) {
        this.liveRelateType = liveRelateType;
    }

    public Host getLiveHost() {
        return liveHost;
    }

    public void setLiveHost(Host liveHost) {
        this.liveHost = liveHost;
    }

    public SvVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(SvVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
