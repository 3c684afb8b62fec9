/*
 * Shows rows whose kind comes from each bean's getLiveRelateType, plus one loading row at the end
 * when a loading view is set, with every cell built in code. setData replaces both lists at once:
 * the beans drive the rows, and the separate video list is what the player receives. A live cell
 * opens LiveShow with every live host on the page in row order and the tapped host's index. A
 * video cell opens the player with the whole video list and the tapped video's index, and the more
 * cell passes its position back to the fragment.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.bean.LiveRelatedBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.home.LiveRelatedFrg;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-related page: a title and a cell per live host (a tap opens the live room with the other
 * live hosts to swipe to), or a note that no host is live; then a title and a cell per short video
 * (a tap plays the videos from it), a "more" cell, and the loading row at the end.
 */
public class LiveRelatedAdapter extends RecyclerView.Adapter<LiveRelatedAdapter.CellHolder> {

    /** The loading row after the last item. */
    public static final int TYPE_LOADING_MORE = 8;

    private final LiveRelatedFrg fragment;
    /**
     * These are copies of the caller's lists; they change only through setData.
     */
    private final List<LiveRelatedBean> items = new ArrayList<LiveRelatedBean>();
    private final List<SvVideoInfo> videos = new ArrayList<SvVideoInfo>();
    /**
     * Null means no loading row; once set, the same view is moved into each loading holder.
     */
    private View loadingMoreView;

    public LiveRelatedAdapter(LiveRelatedFrg fragment) {
        this.fragment = fragment;
    }

    public void setLoadingMoreView(View loadingMoreView) {
        this.loadingMoreView = loadingMoreView;
    }

    /**
     * Both lists must be non-null, as addAll throws on null; both are swapped before one full
     * refresh.
     */
    public void setData(List<LiveRelatedBean> items, List<SvVideoInfo> videos) {
        this.items.clear();
        this.items.addAll(items);
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Whether the last row is on screen.
     */
    public boolean isScrolledToBottom(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // This count includes the loading row: 10 items plus that row make 11 rows, so the
            // last visible position must reach 10.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getItemCount() - 1;
        }
        // For other layout managers, bottom means the list can no longer scroll down.
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public int getItemCount() {
        return items.size() + (loadingMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the beans is the loading row. No bean type may equal 8, or that bean
        // would be built as a loading row and never bound.
        if (position >= items.size()) {
            return TYPE_LOADING_MORE;
        }
        return items.get(position).getLiveRelateType();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING_MORE) {
            // A view can have only one parent, so it is detached from any earlier holder first;
            // otherwise addView would throw IllegalStateException.
            if (loadingMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadingMoreView.getParent()).removeView(loadingMoreView);
            }
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.addView(loadingMoreView);
            // This holder has no image or text; onBindViewHolder returns before touching them for
            // this type.
            return new CellHolder(holder, null, null);
        }
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (4 * density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding(pad, pad, pad, pad);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = null;
        if (viewType == LiveRelatedBean.TYPE_LIVE_BEAN || viewType == LiveRelatedBean.TYPE_VIDEO_BEAN) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.DKGRAY);
            // The image height is half the screen width less two paddings. For example, 1080px at
            // density 3 gives pad 12 and 540 − 24 = 516, so a live image is 516px tall and a video
            // image is 516 × 4 / 3 = 688px.
            int width = context.getResources().getDisplayMetrics().widthPixels / 2 - 2 * pad;
            cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewType == LiveRelatedBean.TYPE_LIVE_BEAN ? width : width * 4 / 3));
        }
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setGravity(viewType == LiveRelatedBean.TYPE_LIVE_BEAN || viewType == LiveRelatedBean.TYPE_VIDEO_BEAN
                ? Gravity.START : Gravity.CENTER);
        cell.addView(text);
        return new CellHolder(cell, image, text);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_LOADING_MORE) {
            return;
        }
        final LiveRelatedBean bean = items.get(position);
        Context context = holder.itemView.getContext();
        // Cleared first because a recycled cell may still carry the listener of a row it showed
        // before.
        holder.itemView.setOnClickListener(null);
        switch (type) {
            case LiveRelatedBean.TYPE_LIVE_TITLE:
                holder.text.setText(R.string.attention_live);
                break;
            case LiveRelatedBean.TYPE_LIVE_FAILUREVIEW:
                holder.text.setText(R.string.host_offline_no_followed);
                break;
            case LiveRelatedBean.TYPE_VIDEO_TITLE:
                holder.text.setText(R.string.usercenter_production);
                break;
            case LiveRelatedBean.TYPE_VIDEO_MORE:
                // The more cell shows a single ellipsis character.
                holder.text.setText("\u2026");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at this bind; setData rebinds every
                        // row, so it still matches after a refresh.
                        fragment.notifyPosition(position);
                    }
                });
                break;
            case LiveRelatedBean.TYPE_LIVE_BEAN: {
                Host host = bean.getLiveHost();
                holder.text.setText(host.getNickName());
                GlideImageLoader.getInstance().loadUrl(context, holder.image, AppConstants.getFullUrl(host.getPic()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLive(v.getContext(), bean.getLiveHost());
                    }
                });
                break;
            }
            case LiveRelatedBean.TYPE_VIDEO_BEAN: {
                SvVideoInfo video = bean.getVideoInfo();
                holder.text.setText(video.userNick);
                GlideImageLoader.getInstance().loadUrl(context, holder.image, AppConstants.getFullUrl(video.vidoPic));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOf finds the bean's video in the player list by equals; a video not
                        // in that list gives -1, which is clamped so playback starts at the first
                        // video.
                        int index = videos.indexOf(bean.getVideoInfo());
                        SvIntentVideoActivity.startWithVideoList(v.getContext(), videos, Math.max(0, index));
                    }
                });
                break;
            }
            default:
                holder.text.setText("");
                break;
        }
    }

    /**
     * Collects the live hosts in row order, so swiping in the room follows the page. The tapped
     * host's index is found by indexOf and clamped to 0 when the host is absent.
     */
    private void openLive(Context context, Host host) {
        ArrayList<Host> liveHosts = new ArrayList<Host>();
        for (LiveRelatedBean item : items) {
            if (item.getLiveRelateType() == LiveRelatedBean.TYPE_LIVE_BEAN) {
                liveHosts.add(item.getLiveHost());
            }
        }
        Intent intent = new Intent(context, LiveShow.class);
        // The list goes as a Serializable extra, so every Host in it must serialize; "host_array"
        // and "host_position" must match the keys the receiving screen reads.
        intent.putExtra("host_array", liveHosts);
        intent.putExtra("host_position", Math.max(0, liveHosts.indexOf(host)));
        context.startActivity(intent);
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        CellHolder(View itemView, ImageView image, TextView text) {
            super(itemView);
            this.image = image;
            this.text = text;
        }
    }
}
