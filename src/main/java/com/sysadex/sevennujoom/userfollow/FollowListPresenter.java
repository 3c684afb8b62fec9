/*
 * Drives a follow-list screen: it sends LoadRequests and FollowRequests as events and updates its
 * rows from the PageEvents and FollowResultEvents that come back. UserHolder builds each row in
 * code and bind fills it from the users list, which grows a page at a time. Binding the last row
 * starts the next page, while loadData or a pull-to-refresh starts again at page 1. The loading
 * flag holds back further page requests until a reply arrives, and after release no loads are sent
 * and replies are ignored.
 */
package com.sysadex.sevennujoom.userfollow;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.optimize.bean.FansOrFollowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's follow list (fans, followers or followed users), page by page, pulled down to reload:
 * each user with a follow button (following them, or not) for the logged-in user; a user opens
 * their page. The data comes from FollowListModel.
 * <p>
 * Views of activity_fans_or_follow_list (under its toolbar): srf_refresh (SwipeRefreshLayout)
 * holding rv_list (RecyclerView), tv_empty.
 */
public class FollowListPresenter implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    private final String userId;
    private final SwipeRefreshLayout refreshLayout;
    private final TextView emptyView;
    /**
     * Rows in display order, appended page by page and cleared when page 1 arrives; the adapter
     * reads it directly.
     */
    private final List<FansOrFollowBean> users = new ArrayList<>();
    private final RecyclerView.Adapter<UserHolder> adapter;
    /**
     * The last page that arrived; the next scroll load asks for page + 1.
     */
    private int page;
    /**
     * True when the last page came back full; see the PAGE handler.
     */
    private boolean hasMore;
    /**
     * Set when a load is sent and cleared by its PageEvent, so repeated binds of the last row send
     * one request.
     */
    private boolean loading;
    /**
     * Set by release; after that load sends nothing and onChatEvent drops every event.
     */
    private boolean released;

    public FollowListPresenter(Activity activity, EventSender eventSender, View rootView, int type, String userId) {
        this.activity = activity;
        this.eventSender = eventSender;
        // An empty id falls back to MyApplication.getUserValue(1); if that is empty too, load
        // never sends.
        this.userId = TextUtils.isEmpty(userId) ? MyApplication.getUserValue(1) : userId;
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srf_refresh);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        // Hidden until a page reply decides whether the list is empty.
        emptyView.setVisibility(View.GONE);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<UserHolder>() {
            @Override
            public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UserHolder(parent);
            }

            @Override
            public void onBindViewHolder(UserHolder holder, int position) {
                bind(holder, users.get(position));
                // Reaching the last row while more may exist asks for the next page; e.g. with 20
                // rows from page 1, binding index 19 loads page 2.
                if (position == users.size() - 1 && hasMore) {
                    load(page + 1);
                }
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Loads the list from its first page.
     */
    public void loadData() {
        // Clears the guard first so that a refresh is sent even while a page load is still
        // awaited.
        loading = false;
        load(1);
    }

    private void load(int pageNo) {
        if (loading || released || TextUtils.isEmpty(userId)) {
            return;
        }
        loading = true;
        eventSender.send(new FollowListModel.LoadRequest(userId, pageNo));
    }

    /**
     * Shows nothing more (the screen is closing).
     */
    public void release() {
        released = true;
    }

    private void bind(UserHolder holder, final FansOrFollowBean user) {
        ImageLoader.loadAvatar(holder.avatar, AppConstants.getImageUrl(user.pic));
        holder.name.setText(user.userName);
        // A user with no followStatus counts as not followed.
        boolean following = user.followStatus != null && user.followStatus.isFollowing;
        boolean self = TextUtils.equals(user.userId, MyApplication.getUserValue(1));
        // No button on the viewer's own row, and none at all for a logged-out viewer.
        holder.follow.setVisibility(self || !MyApplication.isLoggedIn() ? View.GONE : View.VISIBLE);
        holder.follow.setText(following ? activity.getString(R.string.following) : activity.getString(R.string.follow));
        // Captured at bind time: a tap asks for the opposite state, and the button shows the new
        // state only after a successful FOLLOW_RESULT rebinds the rows.
        final boolean follow = !following;
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSender.send(new FollowListModel.FollowRequest(user, follow));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeNavigator.openUserCenter(activity, user.userId);
            }
        });
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Replies that arrive after release are dropped, so the views of a closing screen are not
        // touched.
        if (released) {
            return;
        }
        if (event.getType() == FollowListModel.PAGE) {
            FollowListModel.PageEvent pageEvent = (FollowListModel.PageEvent) event;
            loading = false;
            refreshLayout.setRefreshing(false);
            // A failed page keeps the rows already shown and leaves page and hasMore as they were,
            // so the next bind of the last row asks for the same page again.
            if (pageEvent.users == null) {
                ToastUtil.show(R.string.load_message_error);
            } else {
                if (pageEvent.page <= 1) {
                    users.clear();
                }
                users.addAll(pageEvent.users);
                page = pageEvent.page;
                // A full page means more may follow: 20 rows sets hasMore and 7 clears it, and an
                // exactly full last page costs one more load, which comes back empty.
                hasMore = pageEvent.users.size() >= FollowListModel.PAGE_SIZE;
                adapter.notifyDataSetChanged();
            }
            // Judged on all rows held, so a failed first load with nothing shown also shows the
            // empty view.
            emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (event.getType() == FollowListModel.FOLLOW_RESULT) {
            FollowListModel.FollowResultEvent result = (FollowListModel.FollowResultEvent) event;
            if (result.success) {
                // Changes the bean held in users itself, since the request carried that same
                // object; the rebind then redraws its button.
                if (result.user.followStatus == null) {
                    result.user.followStatus = new FansOrFollowBean.FsBean();
                }
                result.user.followStatus.isFollowing = result.follow;
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(R.string.request_failed);
            }
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView name;
        final TextView follow;

        UserHolder(ViewGroup parent) {
            // The row is a plain LinearLayout built in code: the avatar, a name that takes the
            // spare width, then the follow text.
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtil.dpToPx(12);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = DensityUtil.dpToPx(44);
            avatar = new SimpleDraweeView(parent.getContext());
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(size, size);
            avatarParams.setMarginEnd(padding);
            row.addView(avatar, avatarParams);
            name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            follow = new TextView(parent.getContext());
            follow.setTextColor(Color.parseColor("#0BC2C6"));
            follow.setPadding(padding, padding / 2, padding, padding / 2);
            row.addView(follow);
        }
    }
}
