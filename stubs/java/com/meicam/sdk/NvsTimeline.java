// Stand-in for the Meicam SDK's com.meicam.sdk.NvsTimeline (not served here): a timeline that keeps
// its video and audio tracks and its video effects; its length is that of its longest track.
package com.meicam.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    final NvsStreamingContext context;
    final NvsVideoResolution videoRes;
    final NvsRational videoFps;
    final NvsAudioResolution audioRes;
    final List<NvsTrack> tracks = new ArrayList<>();
    final List<NvsTimelineVideoFx> videoFxs = new ArrayList<>();
    /** The playback position, in microseconds, where it last rested (see NvsStreamingContext). */
    long position;
    NvsLiveWindow liveWindow;

    NvsTimeline(NvsStreamingContext context, NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        this.context = context;
        this.videoRes = videoRes;
        this.videoFps = videoFps;
        this.audioRes = audioRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsTrack track : tracks) duration = Math.max(duration, track.getDuration());
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        tracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        tracks.add(track);
        return track;
    }

    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String builtinName) {
        if (TextUtils.isEmpty(builtinName)) return null;
        return addFx(new NvsTimelineVideoFx(builtinName, null, inPoint, inPoint + duration));
    }

    /** Gives null unless the package was installed through the asset package manager. */
    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String packageId) {
        if (!context.getAssetPackageManager().isInstalled(packageId)) return null;
        return addFx(new NvsTimelineVideoFx(null, packageId, inPoint, inPoint + duration));
    }

    /** Removes the effect and gives the one after it, or null. */
    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx videoFx) {
        int index = videoFxs.indexOf(videoFx);
        if (index < 0) return null;
        videoFxs.remove(index);
        return index < videoFxs.size() ? videoFxs.get(index) : null;
    }

    private NvsTimelineVideoFx addFx(NvsTimelineVideoFx fx) {
        if (fx.inPoint < 0 || fx.outPoint <= fx.inPoint) return null;
        videoFxs.add(fx);
        return fx;
    }
}
