/*
 * Builds a full-screen black panel in code: a cancel label on top and a four-column grid below,
 * backed by the videos list. show attaches the panel to a parent and asks SvFileManager for the
 * device's videos; the callback replaces the list on the UI thread and refreshes the adapter. Each
 * cell loads a preview of its file with Fresco and shows its length. Tapping a cell hands the item
 * to the activity's cropItem, and the cancel label calls closeLocalVideoPicker. destroy detaches
 * the panel from whatever parent holds it.
 */
package com.sysadex.sevennujoom.shortvideo.widget;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.activity.SvCaptureActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvFileItem;
import com.sysadex.sevennujoom.shortvideo.manager.SvFileManager;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The videos on the device, over the capture screen: a grid of their first frames and lengths.
 * Tapping one crops it; the close button slides the popup away.
 */
public class LocalVideoPopup {
    private final SvCaptureActivity activity;
    /**
     * Read by the adapter; changed only inside the load callback's runOnUiThread block, after
     * which the adapter is notified.
     */
    private final List<SvFileItem> videos = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public final View rootView;

    public LocalVideoPopup(SvCaptureActivity activity) {
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        // Clickable so taps on empty parts of the panel are consumed here instead of reaching the
        // capture screen below.
        layout.setClickable(true);
        TextView close = new TextView(activity);
        close.setText(R.string.cancel);
        close.setTextColor(Color.WHITE);
        int padding = DensityUtils.Companion.dp2px(12f);
        // The top padding adds the status bar height so the label sits below the status bar when
        // the panel fills the screen.
        close.setPadding(padding, padding + DensityUtils.Companion.getStatusBarHeight(), padding, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalVideoPopup.this.activity.closeLocalVideoPicker();
            }
        });
        layout.addView(close);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VideoHolder(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((VideoHolder) holder).bind(videos.get(position));
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        };
        grid.setAdapter(adapter);
        // Height 0 with weight 1 lets the grid take all the height left under the cancel label.
        layout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = layout;
    }

    /**
     * Shows the popup over parent and lists the device's videos.
     */
    public void show(ViewGroup parent) {
        parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SvFileManager.getInstance().loadVideos(activity, new SvFileManager.FileListener() {
            @Override
            public void onFilesLoaded(final List<SvFileItem> fileItems) {
                // The list and adapter are changed only inside runOnUiThread, so the callback can
                // arrive on any thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before addAll replaces the whole list, so a second load never
                        // duplicates entries.
                        videos.clear();
                        videos.addAll(fileItems);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onLatestFileLoaded(SvFileItem item) {
                // The whole list arrives through onFilesLoaded.
            }
        });
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void destroy() {
        // The panel is removed only if it is attached; calling destroy again, or before show, does
        // nothing.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private final class VideoHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView cover;
        private final TextView length;

        VideoHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            FrameLayout cell = (FrameLayout) itemView;
            // Each cell is a square a quarter of the screen width, matching the four grid columns.
            int size = DensityUtils.Companion.getScreenWidth() / 4;
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            cover = new SimpleDraweeView(parent.getContext());
            cell.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            length = new TextView(parent.getContext());
            length.setTextColor(Color.WHITE);
            cell.addView(length, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }

        void bind(final SvFileItem item) {
            SvFrescoImageLoader.load(item.filePath, cover);
            // The duration string is read as milliseconds; a null duration shows as 0:00. Example:
            // "125000" gives 125000 / 60000 = 2 minutes and 125000 / 1000 % 60 = 5 seconds, shown
            // as 2:05. Minutes do not roll over into hours, so 3725000 shows as 62:05.
            long ms = item.duration == null ? 0 : Long.parseLong(item.duration);
            length.setText(String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60));
            // The listener is set again on every bind so that a recycled cell crops the item it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.cropItem(item);
                }
            });
        }
    }
}
