package com.sysadex.sevennujoom.android.danmaku;

/**
 * One danmaku (a message flying across the screen): who sent it, how the sender's head ring and
 * the bubble are coloured (comma separated colours), the text and its colour, and the tail image.
 */
public class Danmaku {

    public String userId;
    public String nickname;
    public String avatar;
    /** 0 when the sender is live now: the head ring is drawn. */
    public int liveStatus;
    public int vip;
    public int level;
    /**
     * The sender's ring and the bubble fall back to these colours when the server sends none; the
     * bubble default is black at 0x80 (about half) alpha.
     */
    public String headColors = "#FFFFFF";
    public String contentColors = "#80000000";
    public String content;
    public String textColor = "#FFFFFF";
    public String tailUrl;
    public String arabicTailUrl;
}
