/*
 * Log record for the time spent on one board, holding start and end time strings, a board tag and
 * an id, all under short JSON keys.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordStayBoard extends RecordLog {
    /**
     * The tag values these constants supply for the "t" key; "rec" is the one that goes with the
     * video page.
     */
    public static final String board_dekaron_page = "dekaron";
    public static final String board_follow_page = "follow";
    public static final String board_music_page = "music";
    public static final String board_video_page = "rec";
    public static final String board_discover_page = "discover";

    @JSONField(name = "st")
    public String startTime;

    @JSONField(name = "ed")
    public String endTime;

    @JSONField(name = "t")
    public String tag;

    @JSONField(name = "i")
    public int id;

    public RecordStayBoard(){}

    /**
     * The parameter order is tag, id, start, end, which is not the order in which the fields are
     * declared.
     */
    public RecordStayBoard(String tag, int id, String startTime, String endTime) {
        this.id = id;
        this.tag = tag;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
