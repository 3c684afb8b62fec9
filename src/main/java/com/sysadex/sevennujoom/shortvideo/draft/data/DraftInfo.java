/*
 * The full serializable record of one draft. It holds video, audio, filter, title and album
 * settings, plus nested music, challenge, editor and capture objects, and IDraftDataAction saves
 * it and loads it again by file path.
 */
package com.sysadex.sevennujoom.shortvideo.draft.data;

import com.sysadex.sevennujoom.shortvideo.bean.SvFileItem;

import java.io.Serializable;

public class DraftInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps drafts that are already saved readable after compatible field
     * changes to this class.
     */
    private static final long serialVersionUID = 525298183916446926L;

    public long timeStamp;
    public SvFileItem video;
    public int videoVolume;
    public String filterName;
    public String title;
    public String firstFramePath;
    public boolean saveToAlbum;
    public boolean needFilter;
    public DraftMusic draftMusic;
    public DraftChallenge draftChallenge;

    public DraftEditorInfo draftEditorInfo;
    public DraftCaptureInfo draftCaptureInfo;


    public DraftInfo() {
    }

    public DraftInfo(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * needFilter is not a parameter here, so it stays false unless it is set afterwards.
     */
    public DraftInfo(long timeStamp, SvFileItem video, int videoVolume, String filterName, String title, String firstFramePath, boolean saveToAlbum, DraftMusic draftMusic, DraftChallenge draftChallenge, DraftEditorInfo draftEditorInfo, DraftCaptureInfo draftCaptureInfo) {
        this.timeStamp = timeStamp;
        this.video = video;
        this.videoVolume = videoVolume;
        this.filterName = filterName;
        this.title = title;
        this.firstFramePath = firstFramePath;
        this.saveToAlbum = saveToAlbum;
        this.draftMusic = draftMusic;
        this.draftChallenge = draftChallenge;
        this.draftEditorInfo = draftEditorInfo;
        this.draftCaptureInfo = draftCaptureInfo;
    }
}
