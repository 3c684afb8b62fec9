/*
 * Keeps a de-duplicated list of SvVideoInfo and a draft count read from DraftManager, and maps
 * adapter positions onto them. When the count is positive, position 0 is the drafts cell and every
 * video sits one position later. Each change to either (addVideos, clear, refreshDrafts) ends with
 * notifyDataSetChanged, so every cell is rebound. One cell class, SquareCell, serves both view
 * types, so onBindViewHolder sets the scale type, picture, label and click listener on every bind.
 */
package com.sysadex.sevennujoom.android.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.pk.ResultCallback;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.sysadex.sevennujoom.shortvideo.draft.DraftManager;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a user's videos: a square cover with the like count per video; a tap plays the list from
 * that video. On the owner's production tab the first cell is the drafts entry, shown while drafts
 * exist, and a tap on it goes to the draft callback.
 */
public class UserCenterVideoAdapter extends RecyclerView.Adapter<UserCenterVideoAdapter.CellHolder> {

    /**
     * View types returned by getItemViewType; only the drafts cell gets TYPE_DRAFT.
     */
    private static final int TYPE_DRAFT = 1;
    private static final int TYPE_VIDEO = 2;

    private final Context context;
    private final boolean production;
    private final boolean master;
    private final List<SvVideoInfo> videos = new ArrayList<SvVideoInfo>();
    /**
     * Count from the last refreshDraftCount; it stays 0 unless the adapter is both production and
     * master, and it alone decides whether the drafts cell exists.
     */
    private int draftCount;
    private int total;
    private ResultCallback draftCallback;

    public UserCenterVideoAdapter(Context context, boolean production, boolean master) {
        this.context = context;
        this.production = production;
        this.master = master;
        // Reading the count here lets the first layout include the drafts cell before any
        // refreshDrafts call.
        refreshDraftCount();
    }

    public void setDraftCallback(ResultCallback draftCallback) {
        this.draftCallback = draftCallback;
    }

    public void addVideos(List<SvVideoInfo> list, int total) {
        for (SvVideoInfo video : list) {
            // contains compares with SvVideoInfo's equals, so a video equal to one already held is
            // skipped and the rest are appended in the given order.
            if (!videos.contains(video)) {
                videos.add(video);
            }
        }
        this.total = total;
        notifyDataSetChanged();
    }

    /**
     * Drops the videos; the drafts entry stays.
     */
    public void clear() {
        videos.clear();
        total = 0;
        notifyDataSetChanged();
    }

    /**
     * Whether a cell is left to show (a video or the drafts entry).
     */
    public boolean hasItems() {
        return getItemCount() > 0;
    }

    public void refreshDrafts() {
        refreshDraftCount();
        notifyDataSetChanged();
    }

    private void refreshDraftCount() {
        draftCount = 0;
        if (production && master) {
            List<DraftEntry> drafts = DraftManager.DataAction.INSTANCE.getDraftList();
            // A null list from DraftManager counts as no drafts, which hides the drafts cell.
            draftCount = drafts == null ? 0 : drafts.size();
        }
    }

    private boolean showsDrafts() {
        return draftCount > 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 drafts and 5 videos, position 0 is TYPE_DRAFT and positions 1 to 5 are
        // videos; with no drafts every position is TYPE_VIDEO.
        return showsDrafts() && position == 0 ? TYPE_DRAFT : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        // One extra position when the drafts cell shows, so with drafts and no videos the count is
        // 1 and hasItems still returns true.
        return videos.size() + (showsDrafts() ? 1 : 0);
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share the same cell, so viewType is not used here.
        return new CellHolder(new SquareCell(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DRAFT) {
            holder.cover.setImageResource(R.drawable.ic_draft_message);
            // Set on each bind because a recycled holder may come from a video cell that used
            // CENTER_CROP.
            holder.cover.setScaleType(ImageView.ScaleType.CENTER);
            holder.label.setText(String.valueOf(draftCount));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (draftCallback != null) {
                        // The callback gets null; the tap carries no data.
                        draftCallback.onResult(null);
                    }
                }
            });
            return;
        }
        // Removes the drafts offset: with drafts shown, position 3 maps to index 2 of videos.
        final int index = position - (showsDrafts() ? 1 : 0);
        SvVideoInfo video = videos.get(index);
        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoader.getInstance().loadUrl(context, holder.cover, AppConstants.getFullUrl(video.vidoPic));
        holder.label.setText(String.valueOf(video.likedNum));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the adapter's list and the tapped index, so playback starts at that
                // video.
                SvIntentVideoActivity.startWithVideoList(context, videos, index);
            }
        });
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView label;

        CellHolder(SquareCell cell) {
            super(cell);
            cover = cell.cover;
            label = cell.label;
        }
    }

    /**
     * A cell as tall as it is wide: the cover with the count at its bottom corner.
     */
    static class SquareCell extends FrameLayout {
        final ImageView cover;
        final TextView label;

        SquareCell(Context context) {
            super(context);
            // Width follows the grid column; the height is then forced to match in onMeasure.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new ImageView(context);
            cover.setBackgroundColor(Color.DKGRAY);
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            // 4 dp in pixels: at density 2.0 the padding is 8 px on each side.
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            label.setPadding(pad, pad, pad, pad);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.START));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the cell as tall as it is wide; a
            // 360 px column gives a 360 by 360 cell.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
