/*
 * Shows a pull-to-refresh list of users who can be invited to link, for the current user's room.
 * The list is filled from LinkApi and then kept current by pushed additions and removals. Each
 * entry's is flag marks an outstanding invite. refreshList turns the adapter non-linkable whenever
 * any entry has is set to 1, so only one invite can be pending at a time. A confirmed invite sets
 * the flag and notifies the InviteListener. resetInviteState or resetInviteStatus later clear it
 * again.
 */
package com.sysadex.sevennujoom.link.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.log.AppLog;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.stats.LinkStatistics;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.link.adapter.LinkInviteAdapter;
import com.sysadex.sevennujoom.link.dialog.InviteConfirmDialog;
import com.sysadex.sevennujoom.link.jsonbean.LinkInviteInfo;
import com.sysadex.sevennujoom.link.response.InviteListResponse;
import com.sysadex.sevennujoom.link.response.InviteResponse;
import com.sysadex.sevennujoom.optimize.callback.RequestCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;

import java.util.ArrayList;
import java.util.Iterator;

public class InvitetionView extends FrameLayout implements LinkInviteAdapter.OnItemActionListener {
    private View contentView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinkInviteAdapter adapter;
    private LinearLayout emptyView;
    private TextView emptyText;
    /**
     * The adapter gets this same list object, so any change made here followed by a notify call
     * shows on screen. Replace the contents, never the reference.
     */
    ArrayList<LinkInviteInfo> inviteList = new ArrayList<>();
    /**
     * Holds the ui of the last user whose invite was confirmed. It is written before the request
     * is sent, so it changes even when the request fails. resetInviteState reads it.
     */
    int invitedUserId;
    InviteListener inviteListener;

    public InvitetionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public InvitetionView(@NonNull Context context) {
        this(context, null);
    }

    public InvitetionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // The layout is inflated without a parent and then added. Its root therefore gets
        // FrameLayout's default match-parent params, not the ones in the XML.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.lian_mai_pop_list, null, false);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srf_refresh);
        refreshLayout.setColorSchemeColors(Color.parseColor("#0BC2C6"));
        refreshLayout.setOnRefreshListener(this::loadInvites);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LinkInviteAdapter(getContext(), inviteList);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);

        emptyView = (LinearLayout) contentView.findViewById(R.id.ll_empty);
        emptyText = (TextView) contentView.findViewById(R.id.tv_empty);

        emptyText.setText(getContext().getString(R.string.link_invite_none));
        addView(contentView);
    }

    public void loadInvites() {
        User user = MyApplication.getCurrentUser();
        if (user != null) {
            // If the user hosts a room (non-zero id), that id is used; otherwise the value from
            // getSurfing() is used. For example, host id 0 with surfing "123" gives "123", and
            // host id 456 gives "456".
            String roomId = (user.getHostRoomId() == 0 ? user.getSurfing() : String.valueOf(user.getHostRoomId()));
            LinkApi.getInviteList(roomId).tag("Link")
                    .responseBean(new InviteListResponse())
                    .enqueue(new RequestCallback<InviteListResponse>() {
                        @Override
                        protected void onSuccess(InviteListResponse response) {
                            // When the code is non-zero or the data is null, the old entries are
                            // kept, but the UI is still refreshed so the spinner stops.
                            if (response.code == 0) {
                                if (response.data != null) {
                                    inviteList.clear();
                                    inviteList.addAll(response.data);
                                }
                            }
                            refreshList();
                        }

                        @Override
                        protected void onFailure() {
                            ToastUtil.show(R.string.load_message_error);
                            refreshList();
                        }
                    });
        }
    }

    private void refreshList() {
        // The linkable state is rebuilt from the list on each call. Any entry with is equal to 1
        // turns it off for all rows, which also overrides earlier setLinkable calls.
        adapter.setLinkable(true);
        for (LinkInviteInfo invite : inviteList) {
            if (invite.is == 1) {
                adapter.setLinkable(false);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        if (inviteList.size() > 0)
            emptyView.setVisibility(GONE);
        else
            emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void onUserClick(int position) {
        LinkStatistics.reportUserClick();
        Context context = getContext();
        // This works only inside a LiveShow. It opens the user card for the tapped entry and
        // closes the link panel.
        if (context instanceof LiveShow) {
            LinkInviteInfo info = inviteList.get(position);
            RoomUser roomUser = new RoomUser();
            roomUser.setUserId(String.valueOf(info.ui));
            roomUser.setHeadPic(info.hp);
            roomUser.setUserName(info.na);
            ((LiveShow) context).showUserCard(null, roomUser, true);
            ((LiveShow) context).linkPanel.dismiss();
        }
    }

    public void addInvite(LinkInviteInfo invite) {
        // The current login id is compared as a string with the invite's ui, so the user never
        // lists themself. A second invite with a ui already present is dropped, and the first one
        // is kept.
        String myId = MyApplication.getLoginInfo(1);
        if (!TextUtils.equals(myId, String.valueOf(invite.ui))) {
            for (LinkInviteInfo linkInviteInfo : this.inviteList) {
                if (linkInviteInfo.ui == invite.ui) {
                    return;
                }
            }
            this.inviteList.add(invite);
            refreshList();
        }
    }

    /**
     * Every entry with this ui is removed. refreshList then recomputes linkable, so removing the
     * user with the pending invite turns invites back on.
     */
    public void removeInvite(int userId) {
        Iterator<LinkInviteInfo> iterator = inviteList.iterator();
        while (iterator.hasNext()) {
            LinkInviteInfo next = iterator.next();
            if (next.ui == userId) {
                iterator.remove();
            }
        }
        refreshList();
    }

    @Override
    public void onInviteClick(int position) {
        LinkStatistics.reportInviteClick();
        // The entry is read when the dialog opens, so a list change before the confirm does not
        // change who is invited.
        LinkInviteInfo info = inviteList.get(position);
        // The callback runs only when the user confirms. Without a logged-in user it does nothing.
        new InviteConfirmDialog(getContext(), () -> {
            User user = MyApplication.getCurrentUser();
            if (user != null) {
                invitedUserId = info.ui;
                String roomId = (user.getHostRoomId() == 0 ? user.getSurfing() : String.valueOf(user.getHostRoomId()));
                if (AppLog.enabled) {
                    String message = "host invite userid:" + info.ui;
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", message);
                }
                LinkApi.inviteUser(roomId, info.ui).responseBean(new InviteResponse()).enqueue(new RequestCallback<InviteResponse>() {
                    @Override
                    protected void onSuccess(InviteResponse response) {
                        if (AppLog.enabled) {
                            String message = "host invite userid,resultcode:" + info.ui + "," + response.code;
                            AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", message);
                        }
                        // On code 0 the entry is marked as invited and invites are turned off.
                        // Code 69105 shows the linking_cannot_connect message. Any other code
                        // shows a generic failure and leaves the list unchanged.
                        switch (response.code) {
                            case 0:
                                info.is = 1;
                                adapter.setLinkable(false);
                                adapter.notifyDataSetChanged();
                                if (inviteListener != null) {
                                    inviteListener.onInviteSent();
                                }
                                break;
                            case 69105:
                                ToastUtil.show(R.string.linking_cannot_connect);
                                break;
                            default:
                                ToastUtil.show(R.string.request_failed);
                        }
                    }

                    @Override
                    protected void onFailure() {
                        if (AppLog.enabled) {
                            String message = "host invite userid,result failed:" + info.ui;
                            AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", message);
                        }
                        ToastUtil.show(R.string.request_failed);
                    }
                });
            }
        }).show();
    }

    /**
     * This takes effect only until the next refreshList, which recomputes linkable from the
     * entries.
     */
    public void setLinkable(boolean isLinkable) {
        adapter.setLinkable(isLinkable);
    }

    public void resetInviteState() {
        LiveShow context;
        // If the context is not a LiveShow, the cast throws and the method returns without
        // changing anything.
        try {
            context = (LiveShow) getContext();
        } catch (Exception e) {
            return;
        }
        // The work is posted to the UI thread, so callers on other threads can use this method.
        // Only the first entry matching invitedUserId with is equal to 1 is cleared. Linkable is
        // then set back to true regardless of the other entries.
        context.runOnUiThread(() -> {
            for (LinkInviteInfo linkInviteInfo : this.inviteList) {
                if (linkInviteInfo.ui == invitedUserId && linkInviteInfo.is == 1) {
                    linkInviteInfo.is = 0;
                    break;
                }
            }
            adapter.setLinkable(true);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 重置被邀请者的状态
     *
     * @param userId
     */
    public void resetInviteStatus(int userId) {
        // Unlike resetInviteState, this runs on the calling thread. It matches by ui alone,
        // whatever the current flag, and clears only the first hit. It leaves linkable unchanged.
        for (LinkInviteInfo info : inviteList) {
            if (info.ui == userId) {
                info.is = 0;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only one listener is held, and each call replaces the previous one. A null value just means
     * no callback, because the call site checks for it.
     */
    public void setOnInviteListener(InviteListener listener) {
        this.inviteListener = listener;
    }


    /**
     * Fires only when the server answers an invite with code 0.
     */
    public interface InviteListener {
        void onInviteSent();
    }

}
