package com.sysadex.sevennujoom.shortvideo.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.IOException;

/**
 * Plays the music chosen for a recording: while recording (from where the last clip ended) and
 * on the publish screen (from the cut point musicIn). Times are in ms.
 */
public final class MusicPlayer {
    private static final MusicPlayer INSTANCE = new MusicPlayer();

    /** Where the music starts on the publish screen. */
    public long musicIn;
    /** Where the music stood when it was last paused. */
    public long playPosition;

    private MediaPlayer player;
    private String path;
    private boolean prepared;

    /**
     * Told by the music cut panel: the cut point was confirmed, the video should play, or the cut
     * point moved.
     */
    public interface MusicCutListener {
        void onConfirm(long in);

        void onPlay();

        void onSeek(long in);
    }

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the music at path ready to play from the start; an empty path means no music.
     */
    public void setMusic(Context context, String path) {
        // For the same path with a live player, the player is kept as is, with its position and
        // prepared state.
        if (TextUtils.equals(this.path, path) && player != null) {
            return;
        }
        release();
        this.path = path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Looping lets a recording longer than the music go on from its start.
            player.setLooping(true);
            player.prepare();
            prepared = true;
        } catch (IOException | RuntimeException e) {
            Logger.log("cannot play " + path + ": " + e);
            player.release();
            player = null;
            prepared = false;
        }
    }

    /**
     * Plays the music at path from musicIn.
     */
    public void play(Context context, String path) {
        setMusic(context, path);
        if (player != null && prepare()) {
            player.seekTo((int) musicIn);
            player.start();
        }
    }

    /**
     * Plays on from playPosition (used while recording).
     */
    public void resume() {
        if (player != null && prepare()) {
            player.seekTo((int) playPosition);
            player.start();
        }
    }

    /**
     * This prepares the player again after stop(), which leaves prepared false.
     */
    private boolean prepare() {
        if (!prepared) {
            try {
                player.prepare();
                prepared = true;
            } catch (IOException | IllegalStateException e) {
                Logger.log("prepare failed: " + e);
            }
        }
        return prepared;
    }

    /**
     * Length of the music, in ms; 0 with no music.
     */
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            // playPosition is saved only while playing; a second pause keeps the first position.
            playPosition = player.getCurrentPosition();
            player.pause();
        }
    }

    /**
     * Stops playing; the next play prepares the music again.
     */
    public void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        // path is cleared, so the next setMusic with the same path builds a new player.
        path = null;
    }
}
