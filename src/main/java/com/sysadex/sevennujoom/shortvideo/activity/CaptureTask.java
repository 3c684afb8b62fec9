package com.sysadex.sevennujoom.shortvideo.activity;

import java.io.File;
import java.io.Serializable;

/**
 * One recorded clip of the capture screen: its file, the speed it was recorded at, and where it
 * stands on the record progress bar (in progress units of the capture manager). It is saved with
 * drafts, so it must stay Serializable.
 */
public class CaptureTask implements Serializable {
    public File outputFile;
    public float speed;
    /** Progress reached before this clip started. */
    public int startProgress;
    /** Progress reached now, this clip included. */
    public int currentProgress;
    /** Progress of a full recording. */
    public int maxProgress;
    /** Length of the clip as recorded, in ms. */
    public long durationMs;

    public CaptureTask(File outputFile, float speed, int startProgress, int maxProgress) {
        this.outputFile = outputFile;
        this.speed = speed;
        this.startProgress = startProgress;
        this.currentProgress = startProgress;
        this.maxProgress = maxProgress;
    }
}
