/*
 * Declares what a playback control overlay must offer: showing or hiding it, anchoring it to a
 * view, binding a player and enabling it.
 */
package com.sysadex.sevennujoom.android.player.ijk;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void show(int timeout);

    void showOnce(View view);

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void show();

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setEnabled(boolean enabled);

}
