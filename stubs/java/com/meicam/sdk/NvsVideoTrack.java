// Stand-in for the Meicam SDK's com.meicam.sdk.NvsVideoTrack (not served here): video clips end to
// end, which can be appended, inserted, found by index or timeline position, and split.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsVideoTrack extends NvsTrack {
    /** Built-in transition name after the clip at each index (null for a hard cut). */
    final Map<Integer, String> transitions = new HashMap<>();

    public NvsVideoClip appendClip(String filePath) {
        return insertClip(filePath, 0, Long.MAX_VALUE, clips.size());
    }

    public NvsVideoClip insertClip(String filePath, long trimIn, long trimOut, int clipIndex) {
        return (NvsVideoClip) insert(new NvsVideoClip(this, filePath, trimIn, trimOut), clipIndex);
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? (NvsVideoClip) clips.get(clipIndex) : null;
    }

    public NvsVideoClip getClipByTimelinePosition(long timelinePos) {
        for (NvsClip clip : clips) {
            if (timelinePos >= clip.inPoint && timelinePos < clip.outPoint) return (NvsVideoClip) clip;
        }
        return null;
    }

    /** Splits the clip at clipIndex in two at splitPoint, a timeline position strictly inside it. */
    public boolean splitClip(int clipIndex, long splitPoint) {
        NvsVideoClip clip = getClipByIndex(clipIndex);
        if (clip == null || splitPoint <= clip.inPoint || splitPoint >= clip.outPoint) return false;
        long fileSpan = Math.round((splitPoint - clip.inPoint) * clip.speed);
        NvsVideoClip second;
        if (clip.playInReverse) {
            second = new NvsVideoClip(this, clip.filePath, clip.trimIn, clip.trimOut - fileSpan);
            clip.trimIn = clip.trimOut - fileSpan;
        } else {
            second = new NvsVideoClip(this, clip.filePath, clip.trimIn + fileSpan, clip.trimOut);
            clip.trimOut = clip.trimIn + fileSpan;
        }
        second.speed = clip.speed;
        second.playInReverse = clip.playInReverse;
        clips.add(clipIndex + 1, second);
        layoutClips();
        return true;
    }

    public void setBuiltinTransition(int srcClipIndex, String transitionName) {
        if (srcClipIndex < 0 || srcClipIndex >= clips.size()) return;
        if (transitionName == null) transitions.remove(srcClipIndex);
        else transitions.put(srcClipIndex, transitionName);
    }

    @Override
    public boolean removeAllClips() {
        transitions.clear();
        return super.removeAllClips();
    }
}
