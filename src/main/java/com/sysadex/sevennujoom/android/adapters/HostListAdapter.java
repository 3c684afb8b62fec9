/*
 * Drives a RecyclerView whose items run in this order: an optional banner slot, then the cells,
 * then an optional footer slot. bannerCount and the presence of footerView set where each part
 * starts, and binding subtracts bannerCount to index into the cell lists. The adapter holds two
 * lists, hosts and videos; listType, together with the non-empty check in showsVideos, decides
 * which list supplies the cells. setHosts clears the videos, while setVideoList and setHostList
 * each rerun markLiveAuthors so that videos by listed hosts carry the live mark. A click passes a
 * copy of the shown list and the tapped index to the live room or the video player.
 */
package com.sysadex.sevennujoom.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.bean.Level1Tag;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.servicies.TagService;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a home tab: live hosts (tapping one opens the live room, with the tab's hosts to
 * swipe through) or short videos (tapping one plays the videos from there). An optional banner
 * view stands before the cells and an optional footer view after them. View types: 0 banner and
 * 2 footer fill a row, 1 host and 3 video take one column.
 */
public class HostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ListType {
        LIVE, VIDEO
    }

    public static final int TYPE_BANNER = 0;
    public static final int TYPE_HOST = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_VIDEO = 3;

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Large cards (the host's poster with its details) instead of the small live cells.
     */
    private final boolean largeCards;

    /**
     * The home tab shown, null outside the home tabs.
     */
    private final Level1Tag tab;

    private final List<Host> hosts = new ArrayList<Host>();
    private final List<SvVideoInfo> videos = new ArrayList<SvVideoInfo>();
    /**
     * Defaults to LIVE. The set methods replace a null list type with LIVE for hosts and with
     * VIDEO for videos.
     */
    private ListType listType = ListType.LIVE;

    private View bannerView;
    /**
     * Holds 0 or 1, the number of banner items before the cells. setBannerView only resets it to 0
     * when the view is removed, so a newly set banner appears only after setHosts is called with a
     * positive offset.
     */
    private int bannerCount;
    private View footerView;

    public HostListAdapter(Context context) {
        this(context, false, null);
    }

    public HostListAdapter(Context context, boolean largeCards) {
        this(context, largeCards, null);
    }

    public HostListAdapter(Context context, Level1Tag tab) {
        this(context, false, tab);
    }

    private HostListAdapter(Context context, boolean largeCards, Level1Tag tab) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.largeCards = largeCards;
        this.tab = tab;
    }

    public void setBannerView(View bannerView) {
        this.bannerView = bannerView;
        if (bannerView == null) {
            bannerCount = 0;
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Shows the hosts; bannerOffset is 1 when the banner view stands before them, else 0.
     */
    public void setHosts(List<Host> hosts, ListType listType, int bannerOffset) {
        this.hosts.clear();
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }
        // Clearing the videos makes showsVideos false, so host cells are shown even when the list
        // type passed is VIDEO.
        this.videos.clear();
        this.listType = listType == null ? ListType.LIVE : listType;
        // The banner counts only when a banner view exists and the caller asks for it. An offset
        // of 3 still gives a count of 1.
        this.bannerCount = bannerView != null && bannerOffset > 0 ? 1 : 0;
        notifyDataSetChanged();
    }

    public void setData(List<Host> hosts, ListType listType, int bannerOffset) {
        setHosts(hosts, listType, bannerOffset);
    }

    /**
     * Shows the videos; the authors that are among the live hosts (setHostList) are marked live.
     */
    public void setVideoList(List<SvVideoInfo> videos, ListType listType) {
        this.videos.clear();
        if (videos != null) {
            this.videos.addAll(videos);
        }
        // The hosts stay in place here, because they are the live hosts that markLiveAuthors
        // compares against.
        this.listType = listType == null ? ListType.VIDEO : listType;
        markLiveAuthors();
        notifyDataSetChanged();
    }

    /**
     * The live hosts, whose videos get the live mark.
     */
    public void setHostList(List<Host> hosts) {
        this.hosts.clear();
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }
        markLiveAuthors();
        notifyDataSetChanged();
    }

    /**
     * Sets inLiveOrChat to 1 on each video whose userId matches some host's userId. It only ever
     * sets the mark and never resets it. It makes up to one comparison for each pair of video and
     * host.
     */
    private void markLiveAuthors() {
        for (SvVideoInfo video : videos) {
            for (Host host : hosts) {
                if (host.getUserId() == video.userId) {
                    video.inLiveOrChat = 1;
                    break;
                }
            }
        }
    }

    private boolean showsVideos() {
        // An empty video list falls back to the hosts, even when listType is VIDEO.
        return listType == ListType.VIDEO && !videos.isEmpty();
    }

    private int cellCount() {
        return showsVideos() ? videos.size() : hosts.size();
    }

    @Override
    public int getItemCount() {
        // With a banner, 10 hosts and a footer, the count is 1 + 10 + 1 = 12.
        return bannerCount + cellCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With bannerCount 1 and 10 cells, position 0 is the banner, positions 1 to 10 are cells
        // and position 11 is the footer.
        if (position < bannerCount) {
            return TYPE_BANNER;
        }
        if (position >= bannerCount + cellCount()) {
            return TYPE_FOOTER;
        }
        return showsVideos() ? TYPE_VIDEO : TYPE_HOST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                // This case is reached only when bannerCount is 1, which setHosts allows only
                // while a banner view is set.
                return new WrapHolder(wrap(bannerView));
            case TYPE_FOOTER:
                return new WrapHolder(wrap(footerView));
            case TYPE_VIDEO:
                return new VideoHolder(new VideoCell(context));
            default:
                // Any type not matched above, including the host type, inflates the large or the
                // small host layout depending on largeCards.
                int layout = largeCards ? R.layout.item_frg_host_online : R.layout.item_frg_host_online_little;
                return new HostHolder(inflater.inflate(layout, parent, false));
        }
    }

    /**
     * The banner and footer views are shown in a holder of their own, taken out of any parent that
     * they still have.
     */
    private static View wrap(View view) {
        // A view can have only one parent, and adding one that still has a parent throws. So when
        // a new holder is made for the same banner or footer, the view is first detached from its
        // previous frame.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(view);
        return frame;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Converts the adapter position into an index into the cell list. Banner and footer
        // holders are neither HostHolder nor VideoHolder, so nothing is bound for them.
        final int index = position - bannerCount;
        if (holder instanceof HostHolder) {
            bindHost((HostHolder) holder, hosts.get(index), index);
        } else if (holder instanceof VideoHolder) {
            bindVideo((VideoHolder) holder, index);
        }
    }

    private void bindHost(HostHolder holder, Host host, final int index) {
        // The small and large layouts do not contain the same views, so each view is checked for
        // null before use.
        if (holder.name != null) {
            holder.name.setText(host.getNickName());
        }
        if (holder.number != null) {
            holder.number.setText(String.valueOf(host.getFollowNum()));
        }
        if (holder.address != null) {
            holder.address.setText(TagService.getInstance().getTagText(context, host.getTags()));
        }
        if (holder.title != null) {
            holder.title.setText(host.getTagNames());
        }
        if (holder.tagIcon != null) {
            // Only the exact string "true" as the show type gives the hot icon. Any other value,
            // null included, gives the plain live icon.
            holder.tagIcon.setBackgroundResource("true".equals(host.getShowType()) ? R.drawable.ic_live_hot : R.drawable.ic_live);
        }
        if (holder.avatar != null) {
            // The picture path is appended straight to the resource address, while video covers go
            // through getFullUrl.
            GlideImageLoader.getInstance().loadUrl(context, holder.avatar, AppConstants.resourceAddress + host.getPic());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LiveShow.class);
                // The intent gets a copy of the whole host list and the tapped index as the
                // starting point, so the live room can move between this tab's hosts. Later
                // changes to the adapter's list do not reach the live room.
                intent.putExtra("host_array", (Serializable) new ArrayList<Host>(hosts));
                intent.putExtra("host_position", index);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it, Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // The click is recorded under "tab" plus the tab id, or under "hosts" when the
                // adapter was made without a tab.
                AnalyticsTracker.recordClick(tab != null ? "tab" + tab.id : "hosts", "toLive");
            }
        });
    }

    private void bindVideo(VideoHolder holder, final int index) {
        SvVideoInfo video = videos.get(index);
        GlideImageLoader.getInstance().loadUrl(context, holder.cell.cover, AppConstants.getFullUrl(video.vidoPic));
        holder.cell.nick.setText(video.userNick);
        holder.cell.live.setVisibility(video.inLiveOrChat != 0 ? View.VISIBLE : View.GONE);
        // An inLiveOrChat value of 2 shows the chat room label, any other non-zero value shows the
        // living label, and 0 hides the mark.
        holder.cell.live.setText(video.inLiveOrChat == 2 ? R.string.chat_room_level1tag : R.string.isliving);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SvIntentVideoActivity.startWithVideoList(context, new ArrayList<SvVideoInfo>(videos), index);
            }
        });
    }

    static class WrapHolder extends RecyclerView.ViewHolder {
        WrapHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The views of a host cell, in the small or the large layout.
     */
    static class HostHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView number;
        final TextView address;
        final TextView title;
        final ImageView tagIcon;

        HostHolder(View view) {
            super(view);
            // Each view is looked up by its small-layout id first and then by its large-layout id,
            // so one holder serves both layouts. title has a single id and is null in a layout
            // that lacks it.
            avatar = (ImageView) find(view, R.id.img_online_little_avatar, R.id.img_host_avatar);
            name = (TextView) find(view, R.id.text_online_little_host_name, R.id.text_host_name);
            number = (TextView) find(view, R.id.text_online_little_number, R.id.text_number);
            address = (TextView) find(view, R.id.tv_online_little_address, R.id.tv_address);
            title = (TextView) view.findViewById(R.id.tv_title);
            tagIcon = (ImageView) find(view, R.id.img_online_little_tag_icon, R.id.img_tag_icon);
        }

        private static View find(View view, int smallId, int largeId) {
            View found = view.findViewById(smallId);
            return found != null ? found : view.findViewById(largeId);
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final VideoCell cell;

        VideoHolder(VideoCell cell) {
            super(cell);
            this.cell = cell;
        }
    }

    /**
     * A video cell as tall as it is wide: the cover, the author at the bottom, and a mark at the
     * top when the author is live or in a chat room.
     */
    static class VideoCell extends FrameLayout {
        final ImageView cover;
        final TextView nick;
        final TextView live;

        VideoCell(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(Color.DKGRAY);
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            nick = new TextView(context);
            nick.setTextColor(Color.WHITE);
            nick.setPadding(pad, pad, pad, pad);
            addView(nick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.START));
            live = new TextView(context);
            live.setTextColor(Color.WHITE);
            live.setBackgroundColor(Color.RED);
            live.setPadding(pad, 0, pad, 0);
            addView(live, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the cell square, so its height
            // equals its column width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    /**
     * A small gap around each cell (none around the banner and the footer).
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // A view whose position is unknown (-1), or a parent with no adapter, is treated as a
            // banner and gets no gap.
            int type = adapter != null && position >= 0 ? adapter.getItemViewType(position) : TYPE_BANNER;
            if (type == TYPE_HOST || type == TYPE_VIDEO) {
                // Adds 1 dp on every side, so two neighbouring cells sit 2 dp apart. At density
                // 3.0 that is 3 px per side.
                int gap = (int) (view.getResources().getDisplayMetrics().density);
                outRect.set(gap, gap, gap, gap);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Both subclasses add nothing and give the same 1 dp cell gap under other names.
     */
    public static class SpacingDecoration extends SpaceItemDecoration {
    }

    public static class SpacingItemDecoration extends SpaceItemDecoration {
    }
}
