/*
 * Loads the applications a page at a time through APPLIES requests and shows them in a
 * UnionRowAdapter. Reaching the last row asks for the next page while fewer rows are shown than
 * the server's total. Agreeing or refusing sends APPLY_HANDLE and, on success, marks the row
 * locally instead of reloading. Each flow has a guard so only one request of its kind is out at a
 * time, and onResult clears the guard when the answer comes.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.ApplyListBean;
import com.sysadex.sevennujoom.union.union.views.UnionRowView;

/**
 * The join applications of a union, page by page: who applied and when, with agree and refuse
 * while the application waits ("as" 0; 1 agreed, 2 refused): the button agrees, a tap on the row
 * asks agree or refuse.
 * <p>
 * Views of activity_apply_list: iv_back, tv_title, recycler_view, tv_empty.
 */
public class ApplyListPresenter extends UnionPresenter implements UnionRowAdapter.Binder<ApplyListBean.ApplyBean> {

    public static final int STATE_WAITING = 0;
    public static final int STATE_AGREED = 1;
    public static final int STATE_REFUSED = 2;

    private final int unionId;
    private final UnionRowAdapter<ApplyListBean.ApplyBean> adapter = new UnionRowAdapter<>(this);
    /**
     * The application whose answer is outstanding; while it is non-null, further handle calls are
     * ignored. agreeing records which choice was sent so the result can set the state.
     */
    private ApplyListBean.ApplyBean handling;
    private boolean agreeing;
    private int page;
    /**
     * The server's count of all applications, compared with the rows shown to decide whether
     * another page exists.
     */
    private int total;
    /**
     * True from sending an APPLIES request until its result arrives, so repeated last-row events
     * send only one request.
     */
    private boolean loading;

    public ApplyListPresenter(Activity activity, EventSender eventSender, int unionId) {
        super(activity, eventSender);
        this.unionId = unionId;
        setTitle(activity.getString(R.string.union_applications));
        setUpList((RecyclerView) activity.findViewById(R.id.recycler_view), adapter);
        adapter.setOnLastItemListener(new UnionRowAdapter.OnLastItemListener() {
            @Override
            public void onLastItem() {
                // Example: with total 45 and 40 rows shown, the last row loads page + 1; once all
                // 45 are shown, nothing more is requested.
                if (adapter.getItemCount() < total) {
                    load(page + 1);
                }
            }
        });
        load(1);
    }

    private void load(int pageNo) {
        if (loading) {
            return;
        }
        loading = true;
        // The page number travels in the request's value field; targetId is unused here.
        send(new UnionRequest(UnionEvents.APPLIES, unionId, 0, pageNo));
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        if (type == UnionEvents.APPLIES_RESULT) {
            loading = false;
            ApplyListBean bean = data(result);
            // A failed page keeps the rows already shown; the empty view appears only if there are
            // none.
            if (!result.isSuccess() || bean == null) {
                showError(result);
                showEmpty(adapter.getItemCount() == 0);
                return;
            }
            // page follows the number the server returns, so the next request is one past the last
            // page received.
            page = bean.no;
            total = bean.count;
            // Page 1 (or lower) replaces the list, as on first load; later pages are appended.
            if (bean.no <= 1) {
                adapter.setItems(bean.list);
            } else {
                adapter.addItems(bean.list);
            }
            showEmpty(adapter.getItemCount() == 0);
        } else if (type == UnionEvents.APPLY_HANDLE_RESULT) {
            // On success the row's state is set from agreeing and the list is redrawn, which turns
            // its button into the agreed or refused label. A success with no pending item changes
            // nothing.
            if (result.isSuccess() && handling != null) {
                handling.state = agreeing ? STATE_AGREED : STATE_REFUSED;
                adapter.notifyDataSetChanged();
            } else if (!result.isSuccess()) {
                showError(result);
            }
            // Cleared after success or failure so another application can be handled.
            handling = null;
        }
    }

    @Override
    public void bind(UnionRowView row, final ApplyListBean.ApplyBean item, int position) {
        row.setAvatar(item.icon);
        row.setTitle(item.nickName + "  " + activity.getString(R.string.host_level, item.grade));
        row.setSubtitle(DateFormat.format("yyyy-MM-dd HH:mm", item.applyTime));
        if (item.state == STATE_WAITING) {
            row.setAction(activity.getString(R.string.agree), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handle(item, true);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(activity)
                            .setTitle(item.nickName)
                            .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handle(item, true);
                                }
                            })
                            .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handle(item, false);
                                }
                            })
                            .show();
                }
            });
        } else {
            // Rows no longer waiting show their outcome as a label with no action. The row click
            // is cleared too, since rows are recycled.
            row.setAction(activity.getString(item.state == STATE_AGREED ? R.string.union_agreed : R.string.union_refused), null);
            row.setOnClickListener(null);
        }
    }

    private void handle(ApplyListBean.ApplyBean item, boolean agree) {
        if (handling != null) {
            return;
        }
        handling = item;
        agreeing = agree;
        send(new UnionRequest(UnionEvents.APPLY_HANDLE, unionId, item.id, agree ? 1 : 0));
    }
}
