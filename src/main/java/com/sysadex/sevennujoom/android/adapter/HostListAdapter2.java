/*
 * Lays out one RecyclerView list of hosts: an optional header, then onlineCount online hosts, then
 * a divider bar, then offline hosts. The hosts list must hold the online hosts first.
 * getItemViewType maps positions to these four sections, and onBindViewHolder turns each position
 * back into a hosts index. Online rows use a full or compact layout chosen by layoutMode, and the
 * compact rows run an endless pulse animation. Clicking a row collects the online hosts and opens
 * LiveShow at the chosen one; an offline row also passes that host's connection details.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.adapter2.OnlineRoomViewHolder;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.player.ijk.api.LiveSessionBean;
import com.sysadex.sevennujoom.android.servicies.TagService;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HostListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 1 selects the full online row layout and 2 the compact one. Any other value gives online
     * rows an empty frame that binding leaves blank.
     */
    private int layoutMode = 1;
    private Activity activity;
    private LayoutInflater inflater;
    private List<Host> hosts, selectedHosts;
    private Typeface typeface = null;
    /**
     * The number of leading entries in hosts that are online. It sets where the divider goes and
     * which hosts are handed to LiveShow.
     */
    private int onlineCount = 0;
    private View headerView;
    /**
     * Placeholder background colours, picked per row by index modulo 8.
     */
    final String[] colors = {
            "#6fc4c8", "#b0d793", "#e1edc5", "#a5d7dd", "#73aa91", "#06aca3", "#6abf9d", "#bee0df",
    };
    /**
     * Side length of a compact avatar, computed on first use and then cached.
     */
    int itemSize = 0;
    /**
     * Pulse animator currently attached to each compact row's live view.
     */
    private final Map<View, AnimatorSet> pulseAnimators = new WeakHashMap<>();

    public HostListAdapter2(Activity activity, List<Host> hosts, View headerView) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.hosts = hosts;
        this.selectedHosts = new ArrayList<>();
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DS-DIGI.TTF");
        this.headerView = headerView;
    }

    /**
     * Does not notify. Online holders made earlier keep their old layout, because the view type
     * stays 0 in both modes.
     */
    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public void setHeaderView(View view) {
        this.headerView = view;
        notifyDataSetChanged();
    }

    public void setOnlineCount(int count) {
        this.onlineCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            // The extra slot is the divider, present only when offline hosts exist. Example: 5
            // hosts and 3 online give 6 rows; 3 hosts and 3 online give 3.
            return hosts == null ? 0 : hosts.size() > onlineCount ? hosts.size() + 1 : hosts.size();
        } else {
            // The header adds one more slot, so a null list still shows the header alone.
            return hosts == null ? 1 : hosts.size() > onlineCount ? hosts.size() + 2 : hosts.size() + 1;
        }
    }

    /**
     * Rebuilt on each click so LiveShow gets the current online hosts. It needs onlineCount to be
     * no larger than hosts.size().
     */
    private void refreshSelectedHosts() {
        selectedHosts.clear();
        for (int i = 0; i < onlineCount; i++) {
            selectedHosts.add(hosts.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // With a header, position 0 is the header and online rows start at 1. Without one, offset
        // -1 means no position is the header.
        int offset = headerView == null ? -1 : 0;
        // Example: with a header and 3 online hosts, position 0 is the header, 1 to 3 are online,
        // 4 is the divider and 5 onward are offline. Without a header: 0 to 2 online, 3 divider, 4
        // onward offline.
        int index = onlineCount + offset;
        if (position <= offset) { // header
            type = 2;
        } else if (position <= index) { //online
            type = 0;
        } else if (position <= index + 1) { //divider
            type = 3;
        } else {  //offline hosts
            type = 1;
        }
        return type;
    }

    private void sizeItemView(ImageView imageView, View reference) {
        if (itemSize == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reference.getLayoutParams();
            // Screen width minus four times the reference view's height, halved. Example: 1080 px
            // width and 40 px height give (1080 - 160) / 2 = 460 px. It is cached after the first
            // row and reused while this adapter lives.
            itemSize = (DensityUtils.getScreenWidth((Context) activity) - params.height * 4) / 2;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Makes the avatar a square of the cached size.
        params.width=itemSize;
        params.height=itemSize;
        imageView.setLayoutParams(params);
    }

    private void loadImage(ImageView imageView, String url) {
        GlideImageLoader.getInstance().loadUrl(activity, imageView, url,false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 2) {
            if (headerView != null) {
                final FrameViewHolder viewHolder = (FrameViewHolder) holder;
                // A view can have only one parent, so the header is detached from its previous
                // container before it is added to this holder's frame.
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                viewHolder.container.addView(headerView);
            }
        } else {
            // Drops the header slot so index counts from the first online host.
            final int index = headerView == null ? position : position - 1;
            // An empty list binds nothing, which also leaves a divider row blank.
            if (hosts.size() == 0) {
                return;
            } else {
                // Rows keep a stable placeholder colour from their index, e.g. index 9 uses
                // colors[1].
                int color = Color.parseColor(colors[index % colors.length]);
                if (type == 0) {
                    final Host host = hosts.get(index);
                    if( holder instanceof  OnlineHostHolder) {
                        final OnlineHostHolder onlineHolder = (OnlineHostHolder) holder;
                        onlineHolder.nameText.setText(host.getNickName());
                        onlineHolder.numberText.setText("" + host.getOnline());
                        onlineHolder.titleText.setText(host.getTagNames());
                        onlineHolder.addressText.setText(TagService.getInstance().getTagText(activity, host.getTags()));
                        if ("true".equals(host.getShowType())) {
                            onlineHolder.tagIcon.setBackgroundResource(R.drawable.ic_live_hot);
                        } else {
                            onlineHolder.tagIcon.setBackgroundResource(R.drawable.ic_live);
                        }

                        onlineHolder.contentLayout.setVisibility(View.VISIBLE);

                        onlineHolder.defaultLayout.setBackgroundColor(color);
                        onlineHolder.defaultLayout.setVisibility(View.VISIBLE);

                        // The coloured placeholder layout stays visible until the avatar arrives.
                        GlideImageLoader.getInstance().loadUrlWithListener(activity, onlineHolder.avatarImage, AppConstants.resourceAddress + host.getPic(), new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                                // Hides the placeholder and shows the avatar. Returning false lets
                                // Glide finish its normal handling of the image.
                                onlineHolder.defaultLayout.setVisibility(View.GONE);
                                onlineHolder.avatarImage.setImageDrawable(resource);
                                onlineHolder.avatarLayout.setVisibility(View.VISIBLE);
                                onlineHolder.avatarLayout.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; the coloured
                                // placeholder stays visible.
                                return false;
                            }
                        });

                        onlineHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the click time in a static field of LiveSessionBean
                                // before LiveShow starts.
                                LiveSessionBean.showTime = LiveSessionBean.getNowTimeMilliseconds();
                                Log.i("stupidlog", "click at " + LiveSessionBean.showTime);
                                refreshSelectedHosts();
                                Intent intent = new Intent(activity, LiveShow.class);
                                // LiveShow receives only the online hosts, and index is this
                                // host's place in that list.
                                intent.putExtra("host_array", (Serializable) selectedHosts);
                                intent.putExtra("host_position", index);
                                // Started for a result under request code 2000.
                                activity.startActivityForResult(intent, 2000);
                                AnalyticsTracker.recordClick("main", "toLive");
                            }
                        });
                    } else if (holder instanceof OnlineRoomViewHolder ) {
                        final OnlineRoomViewHolder onlineRoomViewHolder = (OnlineRoomViewHolder) holder;
                        onlineRoomViewHolder.hostName.setText(host.getNickName());
                        onlineRoomViewHolder.address.setText(TagService.getInstance().getTagText(activity, host.getTags()));
                        if ("true".equals(host.getShowType())) {
                            onlineRoomViewHolder.tagIcon.setBackgroundResource(R.drawable.ic_live_hot);
                        } else {
                            onlineRoomViewHolder.tagIcon.setBackgroundResource(R.drawable.ic_live);
                        }
                        onlineRoomViewHolder.number.setText("" + host.getFollowNum());

                        // Starts the endless animator once per live view; a rebind keeps the
                        // one already running.
                        startPulseAnimation(onlineRoomViewHolder.liveView);
                        onlineRoomViewHolder.avatar.setBackgroundColor(color);
                        // The live view's height is the reference for the avatar size.
                        sizeItemView(onlineRoomViewHolder.avatar, onlineRoomViewHolder.liveView);
                        loadImage(onlineRoomViewHolder.avatar, AppConstants.resourceAddress + host.getPic());

                        onlineRoomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LiveSessionBean.showTime = LiveSessionBean.getNowTimeMilliseconds();
                                refreshSelectedHosts();
                                Intent intent = new Intent(activity, LiveShow.class);
                                intent.putExtra("host_array", (Serializable) selectedHosts);
                                intent.putExtra("host_position", index);
                                activity.startActivityForResult(intent, 2000);
                                AnalyticsTracker.recordClick("main", "toLive");
                            }
                        });
                    }
                } else if (type == 1) {
                    // Offline rows sit after the divider, so the divider slot is subtracted from
                    // index to reach the hosts entry.
                    final OfflineHostHolder offlineHolder = (OfflineHostHolder) holder;
                    // Example: with a header and 3 online hosts, position 5 gives index 4 and
                    // hosts.get(3), the first offline host.
                    final Host host = hosts.get(index - 1);
                    offlineHolder.avatarImage.setBackgroundColor(color);
                    loadImage(offlineHolder.avatarImage, AppConstants.resourceAddress + host.getPic());
                    // Shows how long ago the host's last show ended, worked out from getEndTime.
                    offlineHolder.lastPlayTimeText.setText(DateUtils.getLastLiveTime(activity, host.getEndTime()));
                    offlineHolder.hostNameText.setText(host.getNickName());
                    offlineHolder.numberText.setText("" + host.getFollowNum());
                    offlineHolder.titleText.setText(host.getTagNames());
                    offlineHolder.addressText.setText(TagService.getInstance().getTagText(activity, host.getTags()));

                    offlineHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshSelectedHosts();
                            Intent intent = new Intent(activity, LiveShow.class);
                            intent.putExtra("host_array", (Serializable) selectedHosts);
                            // An offline host is not in the online list, so position 0 is sent and
                            // the host's own room and connection fields go along as extras.
                            intent.putExtra("host_position", 0);
                            // offline
                            intent.putExtra("host_sid", host.getSurfing());
                            intent.putExtra("room_id", host.getRoomId());
                            intent.putExtra("pic", host.getPic());
                            intent.putExtra("host_port", host.getPort());
                            intent.putExtra("host_chat", host.getChatAddress());
                            // Unlike the online clicks, this start asks for no result.
                            activity.startActivity(intent);
                            AnalyticsTracker.recordClick("main", "toLive");
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts one endless pulse per view and records it in a weak map, so an entry goes once its
     * view is collected.
     */
    private void startPulseAnimation(View view) {
        AnimatorSet running = pulseAnimators.get(view);
        // A rebind to a view whose animation is still running keeps that animation instead of
        // stacking a second one.
        if (running != null && running.isStarted()) {
            return;
        }
        // Scales the view from 1 to 2 and back to 1 on both axes together, once every 2000 ms at a
        // linear rate, repeating without end.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f, 1f);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f, 1f);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(2000);
        set.start();
        pulseAnimators.put(view, set);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The online layout is chosen per creation from layoutMode, but both modes share view type
        // 0.
        if (viewType == 0 && layoutMode == 1) {
            View view = inflater.inflate(R.layout.item_frg_host_online, parent, false);
            viewHolder = new OnlineHostHolder(view, activity);
        } else if (viewType == 0 && layoutMode == 2) {
            View view = inflater.inflate(R.layout.item_frg_host_online_little, parent, false);
            viewHolder = new OnlineRoomViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_frg_host_offline, parent, false);
            viewHolder = new OfflineHostHolder(activity, view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.host_list_top_bar, parent, false);
            viewHolder = new TopBarViewHolder(view);
        } else {
            // The header gets an empty FrameLayout; onBindViewHolder puts the header view into it.
            FrameLayout frameLayout = new FrameLayout(activity);
            viewHolder = new FrameViewHolder(frameLayout);
        }
        return viewHolder;
    }

    /**
     * Holds the divider bar; nothing in it is bound.
     */
    public class TopBarViewHolder extends RecyclerView.ViewHolder {
        View view;

        public TopBarViewHolder(View v) {
            super(v);
            this.view = v;
        }
    }

    /**
     * Holds a bare FrameLayout that the header view is added into when bound.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        public FrameViewHolder(View v) {
            super(v);
            container = (FrameLayout) v;
        }
    }
}
