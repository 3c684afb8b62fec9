/*
 * Shows the host the pending link applications as a pull-to-refresh list with an empty-state
 * placeholder. applyList is the one list shared with ApplyListAdapter. loadApplyList replaces its
 * contents from the server, and addApply and removeApplyByUserId edit single entries, each
 * followed by refreshView to redraw and toggle the placeholder. Adapter callbacks open a user
 * card, or send agree or refuse requests whose success removes the entry. An agreement also sends
 * a LinkStatusEvent through the EventSender given to setEventSender, which must be set before
 * agreeing.
 */
package com.sysadex.sevennujoom.link.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.stats.LiveDialogs;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.log.AppLog;
import com.sysadex.sevennujoom.link.adapter.ApplyListAdapter;
import com.sysadex.sevennujoom.link.event.LinkStatusEvent;
import com.sysadex.sevennujoom.link.response.ApplyListResponse;
import com.sysadex.sevennujoom.link.response.LinkResponse;
import com.sysadex.sevennujoom.link.response.RefuseResponse;
import com.sysadex.sevennujoom.link.jsonbean.LinkApplyInfo;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 类说明 连麦申请列表展示
 */

public class WaitingView extends FrameLayout implements ApplyListAdapter.ApplyItemListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private ApplyListAdapter adapter;
    /**
     * The adapter receives this same instance, so the list is changed in place (clear, addAll,
     * add, remove) and never reassigned.
     */
    ArrayList<LinkApplyInfo> applyList = new ArrayList<>();
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private View rootView;

    private EventSender eventSender;

    public WaitingView(@NonNull Context context) {
        this(context, null);
    }

    public WaitingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaitingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Inflated without a parent and added as this view's child at the end of initView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.lian_mai_pop_list, null, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srf_refresh);
        refreshLayout.setColorSchemeColors(Color.parseColor("#0BC2C6"));
        // Pulling down reloads the list; refreshView stops the spinner whether the request
        // succeeds or fails.
        refreshLayout.setOnRefreshListener(this::loadApplyList);
        listView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ApplyListAdapter(getContext(), applyList);
        listView.setAdapter(adapter);
        adapter.setListener(this);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyText.setText(getContext().getString(R.string.link_apply_none));
        addView(rootView);
        // Items start out linkable; setLinkable changes this later through the adapter.
        setLinkable(true);
    }


    /**
     * 拉取请求列表接口
     */
    public void loadApplyList() {
        User user = MyApplication.getCurrentUser();
        // Without a current user nothing is requested.
        if (user != null) {
            // Uses the host room id when it is non-zero, otherwise the surfing value. For example,
            // a host room id of 1234 gives "1234", and 0 falls back to getSurfing().
            String rooId = user.getHostRoomId() == 0 ? user.getSurfing() : String.valueOf(user.getHostRoomId());
            LinkApi.getApplyList(rooId).setTag((Object) "lian_mai").setResponse(new ApplyListResponse()).enqueue(new ResponseCallback<ApplyListResponse>() {
                @Override
                protected void onSuccess(ApplyListResponse applyListResponse) {
                    // The list is replaced only on code 0 with non-null data. Otherwise the old
                    // entries stay, but the view still refreshes so the spinner stops.
                    if (applyListResponse.code == 0) {
                        if (applyListResponse.data != null) {
                            applyList.clear();
                            applyList.addAll(applyListResponse.data);
                        }
                    }
                    refreshView();
                }

                @Override
                protected void onFailure() {
                    ToastUtil.show(R.string.load_message_error);
                    refreshView();
                }
            });
        }
    }


    /**
     * 刷新列表
     */
    private void refreshView() {
        // Redraws the whole list, stops the refresh spinner and toggles the empty placeholder.
        // When the list is empty and the host activity is a LiveShow, its application tip is
        // hidden too.
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        if (applyList.size() > 0) {
            emptyLayout.setVisibility(GONE);
        } else {
            emptyLayout.setVisibility(VISIBLE);
            if (getContext() instanceof LiveShow) {
                ((LiveShow) getContext()).applyTip.setVisibility(GONE);
            }
        }
    }

    public void addApply(LinkApplyInfo info) {
        // Entries are unique by userId. For example, a list holding A is left unchanged and
        // unrefreshed when A applies again; a new applicant goes to the top.
        for (LinkApplyInfo apply : applyList) {
            if (apply.userId == info.userId) {
                return;
            }
        }
        applyList.add(0, info);
        refreshView();
    }

    public void removeApplyByUserId(int userId) {
        // Removes every entry with this userId, then refreshes even if nothing matched.
        for (Iterator<LinkApplyInfo> iterator = applyList.iterator();
             iterator.hasNext(); ) {
            LinkApplyInfo next = iterator.next();
            if (next.userId == userId) {
                iterator.remove();
            }
        }
        refreshView();
    }

    @Override
    public void onItemClick(int position) {
        LiveDialogs.onApplyItemClick();
        Context context = getContext();
        // Only inside a LiveShow: the application is turned into a RoomUser, the user card is
        // shown and the application popup is dismissed.
        if (context instanceof LiveShow) {
            LinkApplyInfo info = applyList.get(position);
            RoomUser roomUser = new RoomUser();
            roomUser.setUserId(String.valueOf(info.userId));
            roomUser.setHeadPic(info.headPic);
            roomUser.setUserName(info.name);
            ((LiveShow) context).showUserCard(null, roomUser, true);
            ((LiveShow) context).applyPopup.dismiss();
        }
    }

    @Override
    public void onAgreeClick(int position) {
        LiveDialogs.onAgreeApply();
        // The entry is captured before the request, so removal on success matches by userId rather
        // than by position, which may shift meanwhile.
        LinkApplyInfo applyInfo = applyList.get(position);
        if (AppLog.enabled) {
            AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "host agree apply!");
        }
        LinkApi.agreeApply(applyInfo.userId).setTag((Object) "Link").setResponse(new LinkResponse()).enqueue(new ResponseCallback<LinkResponse>() {
            @Override
            protected void onSuccess(LinkResponse responseAgreeApply) {
                // Only code 0 counts as agreed: LinkStatusEvent(1, 0) is sent and the applicant
                // leaves the list. Other codes and failures only show a toast.
                if (responseAgreeApply.code == 0) {
                    if (AppLog.enabled) {
                        AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "host agree apply and link!");
                    }
                    eventSender.send(new LinkStatusEvent(1, 0));
                    removeApply(applyInfo);
                    refreshView();
                } else {
                    if (AppLog.enabled) {
                        AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "host agree apply failed!");
                    }
                    ToastUtil.show(R.string.request_failed);
                }
            }

            @Override
            protected void onFailure() {
                if (AppLog.enabled) {
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "host agree apply failed!");
                }
                ToastUtil.show(R.string.request_failed);
            }
        });
    }

    @Override
    public void onRefuseClick(int position) {
        LiveDialogs.onRefuseApply();
        LinkApplyInfo applyInfo = applyList.get(position);
        if (AppLog.enabled) {
            AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "host refuse apply!");
        }
        LinkApi.refuseApply(applyInfo.userId).setTag((Object) "Link").setResponse(new RefuseResponse()).enqueue(new ResponseCallback<RefuseResponse>() {
            @Override
            protected void onSuccess(RefuseResponse responseRefuse) {
                if (AppLog.enabled) {
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "host refuse apply!" + "result code:" + responseRefuse.code);
                }
                // Only code 0 removes the applicant; the entry stays on any other result.
                if (responseRefuse.code == 0) {
                    removeApply(applyInfo);
                    refreshView();
                } else {
                    ToastUtil.show(R.string.request_failed);
                }
            }

            @Override
            protected void onFailure() {
                if (AppLog.enabled) {
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "host refuse apply!" + "result failed");
                }
                ToastUtil.show(R.string.request_failed);
            }
        });
    }

    /**
     * Removes all entries with the applicant's userId without redrawing; both callers call
     * refreshView right after.
     */
    private void removeApply(LinkApplyInfo applyInfo) {
        for (Iterator<LinkApplyInfo> iterator = applyList.iterator();
             iterator.hasNext(); ) {
            LinkApplyInfo next = iterator.next();
            if (next.userId == applyInfo.userId) {
                iterator.remove();
            }
        }

    }


    public void setLinkable(boolean linkable) {
        // Forwarded to the adapter.
        adapter.setLinkable(linkable);
    }

    public void setEventSender(EventSender eventSender1) {
        eventSender = eventSender1;
    }
}
