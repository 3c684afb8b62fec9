// Stand-in for the Meicam SDK's com.meicam.sdk.NvsTrack (not served here): the clips of one track of
// a timeline, laid end to end. A file's length is read through the platform's MediaMetadataRetriever;
// a file it cannot read gives no clip, as with the SDK.
package com.meicam.sdk;

import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

public abstract class NvsTrack {
    final List<NvsClip> clips = new ArrayList<>();
    float leftVolumeGain = 1f;
    float rightVolumeGain = 1f;

    public long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).outPoint;
    }

    public int getClipCount() {
        return clips.size();
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    /**
     * The gains are only stored here, and no sound plays, unlike the SDK, which applies them.
     */
    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        this.leftVolumeGain = leftVolumeGain;
        this.rightVolumeGain = rightVolumeGain;
    }

    void layoutClips() {
        long position = 0;
        for (int i = 0; i < clips.size(); i++) {
            NvsClip clip = clips.get(i);
            clip.index = i;
            clip.inPoint = position;
            position += clip.length();
            clip.outPoint = position;
        }
    }

    /** Places a clip of filePath trimmed to [trimIn, trimOut) at index, or gives null if it cannot. */
    NvsClip insert(NvsClip clip, int index) {
        long fileDuration = fileDuration(clip.filePath);
        if (fileDuration <= 0 || index < 0 || index > clips.size()) return null;
        clip.trimOut = Math.min(clip.trimOut, fileDuration);
        if (clip.trimIn < 0 || clip.trimIn >= clip.trimOut) return null;
        clips.add(index, clip);
        layoutClips();
        return clip;
    }

    /** The media file's length in microseconds, or -1 when it cannot be read. */
    static long fileDuration(String path) {
        if (path == null) return -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? -1 : Long.parseLong(ms) * 1000L;
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
