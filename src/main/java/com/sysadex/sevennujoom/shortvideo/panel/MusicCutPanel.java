package com.sysadex.sevennujoom.shortvideo.panel;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.manager.MusicPlayer;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;

import java.util.Locale;

/**
 * Chooses where in the music the video starts: the bar runs over the music, less the video's
 * length. Moving it plays the music from the new point (onSeek); confirm keeps it (onConfirm);
 * hiding without confirming goes back to the point kept last.
 */
public class MusicCutPanel {
    private final long videoDuration;
    private final MusicPlayer.MusicCutListener listener;
    private final boolean playOnShow;
    private final SeekBar seekBar;
    private final TextView timeLabel;
    private long confirmedIn;
    public final View rootView;

    /**
     * @param videoDuration the video's length, in ms
     * @param playOnShow    play the video whenever the panel is shown
     */
    public MusicCutPanel(Activity activity, long videoDuration, MusicPlayer.MusicCutListener listener, boolean playOnShow) {
        this.videoDuration = videoDuration;
        this.listener = listener;
        this.playOnShow = playOnShow;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        layout.setClickable(true);
        int padding = DensityUtils.Companion.dp2px(16f);
        layout.setPadding(padding, padding, padding, padding);
        timeLabel = new TextView(activity);
        timeLabel.setTextColor(Color.WHITE);
        layout.addView(timeLabel);
        seekBar = new SeekBar(activity);
        layout.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView confirm = new TextView(activity);
        confirm.setText(R.string.confirm);
        confirm.setTextColor(Color.WHITE);
        confirm.setGravity(Gravity.END);
        confirm.setPadding(0, padding / 2, 0, 0);
        layout.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = layout;
        seekBar.setMax((int) Math.max(0, MusicPlayer.getInstance().getDuration() - videoDuration));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The music moves when the finger lets go.
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                MusicCutPanel.this.listener.onSeek(bar.getProgress());
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmedIn = seekBar.getProgress();
                MusicCutPanel.this.listener.onConfirm(confirmedIn);
            }
        });
    }

    private void showTime(long inMs) {
        long end = inMs + videoDuration;
        timeLabel.setText(String.format(Locale.US, "%d:%02d - %d:%02d", inMs / 60000, inMs / 1000 % 60, end / 60000, end / 1000 % 60));
    }

    public void attachTo(ViewGroup parent) {
        parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (playOnShow) listener.onPlay();
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
        if (visibility == View.VISIBLE && playOnShow) listener.onPlay();
    }

    /**
     * The point the bar starts from, in ms.
     */
    public void setMusicIn(long in) {
        confirmedIn = in;
        seekBar.setProgress((int) in);
        showTime(in);
    }

    /**
     * The panel was closed without confirming: the music goes back to the point kept last.
     */
    public void onHide() {
        seekBar.setProgress((int) confirmedIn);
        listener.onSeek(confirmedIn);
    }
}
