/*
 * Shows the caller's list, held by reference and not copied, in ListView rows built in code. No
 * more than one preview plays at once: previewPlayer and playingId hold the current preview, and
 * getView reads playingId to color that row's name. Starting a preview, switching to another,
 * opening the music's page and selecting all call stopMusic first. stopMusic releases the player
 * and redraws the list so the highlight moves. Selecting downloads the music through
 * SvMusicDataManager behind a loading dialog whose label shows the progress, and the downloaded
 * musicFile is handed over only on success.
 */
package com.sysadex.sevennujoom.shortvideo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.shortvideo.activity.SvMusicTypeActivity;
import com.sysadex.sevennujoom.shortvideo.activity.SvMusicVideoActivity;
import com.sysadex.sevennujoom.shortvideo.activity.SvPortalVideosActivity;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvMusicBean;
import com.sysadex.sevennujoom.shortvideo.manager.SvMusicDataManager;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;

import java.io.IOException;
import java.util.List;

/**
 * A list of music: tapping a row plays (or stops) a preview of it. In select mode the row's button
 * downloads the music and hands it to the music picker (SvPortalVideosActivity), which returns it
 * to the screen that asked; otherwise the button opens the videos made with that music.
 */
public class SvMusicListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Held by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private final List<SvMusicBean> musics;
    private final boolean isSelect;
    private MediaPlayer previewPlayer;
    /**
     * -1 means no preview; any other value is the id of the music whose preview was started.
     */
    private int playingId = -1;

    public SvMusicListAdapter(Activity activity, List<SvMusicBean> musics, boolean isSelect) {
        this.activity = activity;
        this.musics = musics;
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public SvMusicBean getItem(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the music's own id.
        return musics.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is a root built by Row, which stores its Row as the tag. Otherwise a new
        // Row is built.
        Row row = convertView == null ? new Row(activity) : (Row) convertView.getTag();
        final SvMusicBean music = getItem(position);
        SvFrescoImageLoader.loadImage(ApiUrls.getFullUrl(music.getImgUrl()), row.cover, R.drawable.sv_ic_music_album,
                R.drawable.sv_ic_music_album);
        row.name.setText(music.getName());
        row.author.setText(music.getAuthor());
        // The row whose id matches playingId shows its name in sv_comment_yellow, and every other
        // row shows it in white.
        row.name.setTextColor(music.getId() == playingId ? activity.getResources().getColor(R.color.sv_comment_yellow) : Color.WHITE);
        row.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePreview(music);
            }
        });
        // In select mode the button confirms the choice; otherwise it opens the videos made with
        // this music.
        row.use.setText(isSelect ? R.string.confirm : R.string.attention_video);
        row.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelect) {
                    select(music);
                } else {
                    // The preview is stopped before leaving for the music's video page.
                    stopMusic();
                    SvMusicVideoActivity.companion.actionStart(activity, String.valueOf(music.getId()), music.getImgUrl(),
                            music.getName(), music.getAuthor());
                }
            }
        });
        return row.root;
    }

    /**
     * While music 7 plays, tapping 7 makes same true, so the preview stops and nothing new starts.
     * Tapping 9 instead stops 7 and starts 9.
     */
    private void togglePreview(SvMusicBean music) {
        boolean same = music.getId() == playingId;
        stopMusic();
        if (same) {
            return;
        }
        previewPlayer = new MediaPlayer();
        previewPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        try {
            previewPlayer.setDataSource(ApiUrls.getFullUrl(music.getMusicUrl()));
            // Playback starts only once the asynchronous prepare completes, so the UI thread does
            // not wait on the network.
            previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            previewPlayer.prepareAsync();
            // Set as soon as preparing is queued, so the row is highlighted before any sound
            // plays.
            playingId = music.getId();
        } catch (IOException | RuntimeException e) {
            Logger.log("cannot preview " + music.getMusicUrl() + ": " + e);
            stopMusic();
        }
        // Redraws to show the new highlight; stopMusic redraws only when something had been
        // playing.
        notifyDataSetChanged();
    }

    /**
     * Downloads the music, then gives it to the music picker, closing this list when it is a page
     * of its own.
     */
    private void select(final SvMusicBean music) {
        stopMusic();
        // The dialog has empty text; onProgress fills its tv_load label.
        final Dialog dialog = ConfirmDialogUtil.createLoadingDialog(activity, "");
        SvMusicDataManager.getInstance().download(activity, ApiUrls.getFullUrl(music.getMusicUrl()),
                new SvMusicDataManager.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        // Inside SvMusicTypeActivity the picker is the activity it stored as
                        // getPreActivity; anywhere else it is this activity. Opening
                        // SvMusicTypeActivity from SvPortalVideosActivity, for example, gives the
                        // portal screen selectMusic, and the type page then closes.
                        Activity picker = activity instanceof SvMusicTypeActivity
                                ? SvMusicTypeActivity.Companion.getPreActivity() : activity;
                        if (picker instanceof SvPortalVideosActivity) {
                            ((SvPortalVideosActivity) picker).selectMusic(music, SvMusicDataManager.getInstance().musicFile);
                        }
                        // This activity is finished only when it is not the picker, that is, when
                        // the list is a page of its own.
                        if (picker != activity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Reads tv_load from the dialog's layout; a progress of 45 shows "45%".
                        TextView label = (TextView) dialog.findViewById(R.id.tv_load);
                        label.setText(progress + "%");
                    }

                    @Override
                    public void onFailure() {
                        dialog.dismiss();
                        // On failure nothing is selected and the page stays open.
                        ToastUtil.show(R.string.refresh_load_fail);
                    }
                });
    }

    /**
     * Does nothing when no preview exists. It redraws only when a highlighted row had to be
     * cleared.
     */
    public void stopMusic() {
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
        if (playingId != -1) {
            playingId = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Has the same effect as stopMusic.
     */
    public void stop() {
        stopMusic();
    }

    /**
     * A horizontal row with 10dp padding: a 52dp square cover, a text column of name and author,
     * and the action button.
     */
    private static final class Row {
        final LinearLayout root;
        final SimpleDraweeView cover;
        final TextView name;
        final TextView author;
        final TextView use;

        Row(Activity activity) {
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.Companion.dp2px(10f);
            root.setPadding(padding, padding, padding, padding);
            cover = new SimpleDraweeView(activity);
            int size = DensityUtils.Companion.dp2px(52f);
            root.addView(cover, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            name = new TextView(activity);
            author = new TextView(activity);
            author.setTextColor(0x8CFFFFFF);
            texts.addView(name);
            texts.addView(author);
            // Width 0 with weight 1 gives the text column the space between the cover and the
            // button.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            use = new TextView(activity);
            use.setTextColor(Color.WHITE);
            use.setPadding(padding, padding / 2, padding, padding / 2);
            root.addView(use);
            // The tag lets getView recover this Row from a recycled root view.
            root.setTag(this);
        }
    }
}
