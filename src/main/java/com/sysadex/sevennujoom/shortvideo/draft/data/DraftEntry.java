/*
 * A lightweight draft list item that IDraftDataAction returns from getDraftList and accepts in
 * save and delete, carrying the timestamp and display fields.
 */
package com.sysadex.sevennujoom.shortvideo.draft.data;

import java.io.Serializable;

public class DraftEntry implements Serializable {
    // 草稿时间戳
    public long draftInfoTimestamp;
    public String musicName;
    public String topic;
    public String chellenge;

    public DraftEntry() {
    }

    public DraftEntry(long draftInfoTimestamp, String musicName, String topic, String chellenge) {
        this.draftInfoTimestamp = draftInfoTimestamp;
        this.musicName = musicName;
        this.topic = topic;
        this.chellenge = chellenge;
    }
}
