// Stand-in for the Meicam SDK's com.meicam.sdk.NvsClip (not served here): a piece of a media file
// (trim in/out, in microseconds) placed on a track (in/out points), played at a speed.
package com.meicam.sdk;

public class NvsClip {
    final NvsTrack track;
    final String filePath;
    long trimIn;
    long trimOut;
    double speed = 1.0;
    int index;
    long inPoint;
    long outPoint;

    NvsClip(NvsTrack track, String filePath, long trimIn, long trimOut) {
        this.track = track;
        this.filePath = filePath;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public int getIndex() {
        return index;
    }

    /** Plays the clip at newSpeed; its length on the track and the clips after it move accordingly. */
    public void changeSpeed(double newSpeed) {
        if (newSpeed <= 0) return;
        speed = newSpeed;
        track.layoutClips();
    }

    long length() {
        return Math.round((trimOut - trimIn) / speed);
    }
}
