package com.sysadex.sevennujoom.chat.jsonbean;

/**
 * A banner of a chat room: its picture, title and the page it opens.
 */
public class RoomBanner {
    /**
     * These fields have no JSONField names, so fastjson maps them by field name and renaming one
     * changes its key.
     */
    public String pic;
    public String title;
    public String url;
}
