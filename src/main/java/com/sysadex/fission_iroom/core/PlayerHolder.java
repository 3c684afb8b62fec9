package com.sysadex.fission_iroom.core;

import android.view.View;

/**
 * The player of one user's stream in a room.
 */
public interface PlayerHolder {

    void play(String url);

    void stop();

    View getView();

    /**
     * True when recording started. RoomUser calls stopRecord only after a true result here.
     */
    boolean startRecord(String path);

    void stopRecord();
}
