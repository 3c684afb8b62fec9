/*
 * Two states drive playback: currentState is what the player has reached, and targetState is what
 * the caller last asked for. A start made while preparing only records the target, and the
 * prepared event turns it into a real start. setVideoURI and resume both build a fresh player
 * through openVideo, which first frees any old one. suspend keeps the uri and the target, while
 * stopPlayback clears both, and stopWithoutRelease keeps the player but resets both states. Every
 * step is logged to logcat and to the log listener.
 */
package com.sysadex.sevennujoom.android.player.ijk;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The live room's video view: plays one stream uri through an IjkMediaPlayer. A start asked for
 * before the player is prepared runs once it is; the player's events go to the listeners set here
 * and to the engine callback (start and resume).
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    /**
     * isInPlaybackState accepts only STATE_PREPARED, STATE_PLAYING and STATE_COMPLETED; error,
     * idle and preparing are rejected.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_COMPLETED = 5;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    /**
     * The prepared listener reads targetState to decide whether to start on its own.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IFlyMediaCallback callback;
    private GPLogEventListenr logListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setGPLogListener(GPLogEventListenr listener) {
        this.logListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setCallback(IFlyMediaCallback callback) {
        this.callback = callback;
    }

    /**
     * The current player; null before the first uri and after a release.
     */
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    public void start() {
        // If setVideoURI is followed at once by start, the state is PREPARING, so only targetState
        // becomes PLAYING. When onPrepared later sets PREPARED, it sees that target and calls
        // start again, which now reaches the player.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            log("start");
            if (callback != null) {
                callback.engineStart(mediaPlayer);
            }
        }
        // This is set even when the player is not ready, because it is the pending request that
        // onPrepared checks.
        targetState = STATE_PLAYING;
    }

    public boolean isPlaying() {
        // While preparing or after an error this gives false without asking the player.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Releases the player but keeps the uri, so resume plays it again.
     */
    public void suspend() {
        log("suspend");
        // targetState is kept here, so a view that was playing starts again by itself once the
        // player built by resume is prepared.
        release(false);
    }

    public void resume() {
        log("resume");
        // Nothing happens while a player still exists or after stopPlayback has cleared the uri.
        // engineResume receives the new player while it is still preparing or already in error.
        if (mediaPlayer == null && uri != null) {
            openVideo();
            if (callback != null) {
                callback.engineResume(mediaPlayer);
            }
        }
    }

    /**
     * Stops and releases the player and forgets the uri.
     *
     * @param reason who asked for the stop, for the log
     */
    public void stopPlayback(int reason) {
        log("stopPlayback " + reason);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // Clearing the target means a later setVideoURI does not start on its own until start is
        // called.
        release(true);
        uri = null;
    }

    /**
     * Stops the stream but keeps the player, which can be prepared again.
     */
    public void stopWithoutRelease() {
        log("stopWithoutRelease");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // The player is kept but marked idle, so isPlaying is false and start only records the
        // target.
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Any earlier player is freed but targetState is kept, so a start asked for before the uri
        // still applies to the new stream.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                log("prepared");
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // The target also becomes COMPLETED, so a pending start is not carried over.
                currentState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                log("completed");
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                log("error " + what + "," + extra);
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        // The player is stored before setDataSource, so after a failed open getMediaPlayer still
        // returns it and resume does not reopen.
        mediaPlayer = player;
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
            currentState = STATE_PREPARING;
            log("open " + uri);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "Unable to open content: " + uri, e);
            // A failed open goes to the same error listener as a player error, with
            // MEDIA_ERROR_UNKNOWN and extra 0.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Only stopPlayback passes true. Without a player nothing changes, including the states.
     */
    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void log(String msg) {
        Log.i(TAG, msg);
        if (logListener != null) {
            // The listener gets the message prefixed with the tag.
            logListener.stupidLog(TAG + ": " + msg);
        }
    }
}
