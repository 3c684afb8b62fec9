/*
 * Copies the videos given to setData and lays positions out as an optional header at 0, then the
 * videos, then an optional footer. headerCount shifts every video index by the header. The header
 * and footer are single views supplied by the caller; each is detached from any old parent and
 * wrapped in a FixedHolder. On a GridLayoutManager they span the whole row through a span lookup
 * installed once. Video cells are built in code with a height taken from the screen width, and a
 * tap opens the player with a copy of the whole list and the tapped index.
 */
package com.sysadex.sevennujoom.shortvideo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The video grid of a topic or a music page: a header (the page's details) across the grid, the
 * video covers with their like counts, and a load-more footer. Tapping a cover plays the videos
 * from there. With firstInit, the first video (the one the topic or music began with) is framed.
 */
public class SvTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_FOOTER = 2;

    private final Activity activity;
    /**
     * When true, the video at index 0 is drawn with a yellow border.
     */
    private final boolean firstInit;
    private final List<SvVideoInfo> videos = new ArrayList<>();
    private View headerView;
    private View footerView;
    /**
     * Ensures the span lookup is installed only once per adapter.
     */
    private boolean spanSet;

    public SvTopicAdapter(Activity activity, boolean firstInit) {
        this.activity = activity;
        this.firstInit = firstInit;
    }

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * setLoadMoreView and getLoadMoreView work on the same field as the footer methods.
     */
    public void setLoadMoreView(View view) {
        addFooterView(view);
    }

    public View getLoadMoreView() {
        return footerView;
    }

    /**
     * A null list removes all videos; the header and footer are kept.
     */
    public void setData(ArrayList<SvVideoInfo> data) {
        videos.clear();
        if (data != null) {
            videos.addAll(data);
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A header, 5 videos and a footer give 7 items.
        return headerCount() + videos.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 5 videos, 0 is the header, 1 to 5 are videos and 6 is the footer.
        if (position < headerCount()) return TYPE_HEADER;
        if (position >= headerCount() + videos.size()) return TYPE_FOOTER;
        return TYPE_VIDEO;
    }

    /**
     * The header and footer take the whole row of a grid; set on the grid the first time it asks
     * for a view.
     */
    private void spanFullRows(ViewGroup parent) {
        if (!(parent instanceof RecyclerView)) return;
        final RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        // The lookup calls getItemViewType whenever the grid lays out, so the span sizes follow
        // later data changes.
        if (manager instanceof GridLayoutManager && !spanSet) {
            spanSet = true;
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A video takes one span, while the header or footer takes the grid's full
                    // span count, for example 3.
                    return getItemViewType(position) == TYPE_VIDEO ? 1 : ((GridLayoutManager) manager).getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs when the grid first asks for a view, so spans are in place before any holder lays
        // out.
        spanFullRows(parent);
        if (viewType == TYPE_HEADER) return new FixedHolder(detach(headerView));
        if (viewType == TYPE_FOOTER) return new FixedHolder(detach(footerView));
        return new VideoHolder(activity);
    }

    /**
     * Wrapping the same view in a new holder requires removing it from its old parent first,
     * because adding a view that has a parent throws.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            // With a header, position 1 is video 0.
            final int index = position - headerCount();
            ((VideoHolder) holder).bind(videos.get(index), firstInit && index == 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives a copy, so a later setData does not change the list it
                    // was started with.
                    SvIntentVideoActivity.startWithVideoList(activity, new ArrayList<>(videos), index);
                }
            });
        }
    }

    static final class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    static final class VideoHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView cover;
        private final TextView likes;
        private final FrameLayout frame;

        VideoHolder(Activity activity) {
            super(new FrameLayout(activity));
            frame = (FrameLayout) itemView;
            // A third of the screen width, scaled by 4/3 in integer steps: 1080 becomes 360, then
            // 1440, then 480 px.
            int cellHeight = DensityUtils.Companion.getScreenWidth() / 3 * 4 / 3;
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
            int gap = DensityUtils.Companion.dp2px(1f);
            // 1dp of padding on every side leaves 2dp between neighbouring cells.
            frame.setPadding(gap, gap, gap, gap);
            cover = new SimpleDraweeView(activity);
            frame.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            likes = new TextView(activity);
            likes.setTextColor(Color.WHITE);
            likes.setShadowLayer(2f, 0f, 1f, Color.BLACK);
            FrameLayout.LayoutParams likeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            likeParams.setMargins(DensityUtils.Companion.dp2px(6f), 0, 0, DensityUtils.Companion.dp2px(4f));
            frame.addView(likes, likeParams);
        }

        void bind(SvVideoInfo video, boolean original) {
            // The webP picture is used when it is not empty; otherwise vidoPic is used.
            String picture = !TextUtils.isEmpty(video.videoWebP) ? video.videoWebP : video.vidoPic;
            SvFrescoImageLoader.loadImage(ApiUrls.getFullUrl(picture), cover, R.drawable.icon_def_blur_bg);
            likes.setText("\u2665 " + video.likedNum);
            // The foreground is set or cleared on every bind because holders are recycled;
            // otherwise a border would stay on a reused cell.
            if (original) {
                GradientDrawable border = new GradientDrawable();
                border.setStroke(DensityUtils.Companion.dp2px(2f), frame.getResources().getColor(R.color.sv_comment_yellow));
                frame.setForeground(border);
            } else {
                frame.setForeground(null);
            }
        }
    }
}
