package com.sysadex.sevennujoom.shortvideo.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsVideoTrack;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;

/**
 * The volumes of the video's own sound and of the music, 0 to 100 each; 50 is the sound as
 * recorded (gain 1) and 100 twice as loud. The tracks take each change at once.
 */
public class VolumePanel {
    private static final int DEFAULT_VOLUME = 50;

    private final NvsVideoTrack videoTrack;
    private final NvsAudioTrack audioTrack;
    private int videoVolume = DEFAULT_VOLUME;
    private int musicVolume = DEFAULT_VOLUME;
    private OnCloseListener onCloseListener;
    public View rootView;

    public interface OnCloseListener {
        void onClose();
    }

    public VolumePanel(NvsVideoTrack videoTrack, NvsAudioTrack audioTrack) {
        this.videoTrack = videoTrack;
        this.audioTrack = audioTrack;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public int getVideoVolume() {
        return videoVolume;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    /**
     * Builds the panel (the first time) and shows it at the bottom of parent.
     */
    public void attachTo(ViewGroup parent) {
        if (rootView == null) {
            rootView = build(parent.getContext());
        }
        if (rootView.getParent() == null) {
            parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        rootView.setVisibility(View.VISIBLE);
    }

    private View build(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        layout.setClickable(true);
        int padding = DensityUtils.Companion.dp2px(16f);
        layout.setPadding(padding, padding, padding, padding);
        addBar(layout, context, context.getString(R.string.sv_original_voice), videoVolume, new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                videoVolume = progress;
                float gain = progress / (float) DEFAULT_VOLUME;
                videoTrack.setVolumeGain(gain, gain);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Each step is applied as it comes.
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Each step is applied as it comes.
            }
        });
        addBar(layout, context, "\u266B", musicVolume, new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                musicVolume = progress;
                float gain = progress / (float) DEFAULT_VOLUME;
                audioTrack.setVolumeGain(gain, gain);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Each step is applied as it comes.
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Each step is applied as it comes.
            }
        });
        TextView close = new TextView(context);
        close.setText(R.string.confirm);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.END);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) onCloseListener.onClose();
            }
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void addBar(LinearLayout layout, Context context, CharSequence label, int value, SeekBar.OnSeekBarChangeListener listener) {
        TextView title = new TextView(context);
        title.setText(label);
        title.setTextColor(Color.WHITE);
        layout.addView(title);
        SeekBar bar = new SeekBar(context);
        bar.setMax(2 * DEFAULT_VOLUME);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(listener);
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setVisibility(int visibility) {
        if (rootView != null) rootView.setVisibility(visibility);
    }

    /**
     * Takes the panel off the screen.
     */
    public void release() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
