/*
 * Owns one IjkVideoView made at construction; play sets its path and starts it, stop ends playback
 * and forgets the URL, and getView and getVideoView both return that view for placing in a layout.
 */
package com.sysadex.fission_iroom.impl;

import android.content.Context;
import android.view.View;

import com.sysadex.fission_iroom.api.Logger;
import com.sysadex.fission_iroom.core.PlayerHolder;
import com.sysadex.fission_iroom.utils.TextUtils;

import www.fission.com.ijkvideoview.IjkVideoView;

/**
 * Plays a user's stream in an IjkVideoView. The player of this build cannot record, so
 * startRecord answers false.
 */
public class VideoPlayerHolder implements PlayerHolder {

    private static final String TAG = "VideoPlayerHolder";

    private final IjkVideoView videoView;
    private final Logger logger;
    private String url;

    public VideoPlayerHolder(Context context, Logger logger) {
        this.videoView = new IjkVideoView(context);
        this.logger = logger;
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void play(String newUrl) {
        // A repeat of the URL already playing does nothing; the same URL after playback ended, or
        // any other URL, reloads and restarts. Two nulls count as equal here.
        if (TextUtils.equals(url, newUrl) && videoView.isPlaying()) {
            return;
        }
        url = newUrl;
        videoView.setVideoPath(newUrl);
        videoView.start();
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
        // Clearing the URL makes the next play reload the path whatever it is.
        url = null;
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public boolean startRecord(String path) {
        // The logged URL may be null when nothing has played.
        logger.warn(TAG, "recording " + url + " to " + path + " is not supported by this player");
        return false;
    }

    @Override
    public void stopRecord() {
    }
}
