/*
 * Serializable bundle of the topic and music choices for capture, plus an optional draft. The
 * constructor sets only the eight string fields.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.sysadex.sevennujoom.shortvideo.draft.data.DraftCaptureInfo;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEntry;

import java.io.Serializable;

public class SvCaptureData implements Serializable {

    /**
     * The constructor leaves both draft fields null, so they have to be assigned afterwards; when
     * they are set, their types must also be Serializable for this object to serialize.
     */
    public DraftEntry draftEntry;

    public DraftCaptureInfo draftCaptureInfo;

    public String topicId;

    public String topicName;

    public String musicPath;

    public String musicId;

    public String musicName;

    public String musicSinger;

    public String musicAlbumUrl;

    public String musicUrl;

    public SvCaptureData(String topicId, String topicName, String musicPath, String musicId, String musicName,
                         String musicSinger, String musicAlbumUrl, String musicUrl) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.musicPath = musicPath;
        this.musicId = musicId;
        this.musicName = musicName;
        this.musicSinger = musicSinger;
        this.musicAlbumUrl = musicAlbumUrl;
        this.musicUrl = musicUrl;
    }
}
