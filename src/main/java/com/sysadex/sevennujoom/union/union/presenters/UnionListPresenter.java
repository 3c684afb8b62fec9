/*
 * Shows the union list page by page. load() sends LIST for a page number, guarded by the loading
 * flag. onResult replaces the rows for page 1 and appends later pages, and the adapter's last-row
 * callback asks for the next page while fewer rows are shown than the server's total. bind()
 * either offers a join that sends JOIN or shows the applied or joined state. A successful
 * JOIN_RESULT reloads from page 1, as does onDetailResult.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.activities.CreateUnionActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionDetailActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionListActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.UnionListBean;
import com.sysadex.sevennujoom.union.union.views.UnionRowView;

/**
 * The union list: the unions page by page, each with its level and members and a join button
 * while the user has not applied (the user's state with a union, "ufs": 0 none, 1 member, 2
 * applied). A union opens its page; the create button shows while the user is in no union and may
 * create one (the total state: "fi" the user's union, 0 none; "ca" 1 may create).
 * <p>
 * Views of activity_union_list: iv_back, tv_title, tv_create_union, recycler_view, tv_empty.
 */
public class UnionListPresenter extends UnionPresenter implements UnionRowAdapter.Binder<UnionListBean.UnionStateInfo> {

    /**
     * bind() checks only NONE and APPLIED; any other state value shows as joined.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_MEMBER = 1;
    public static final int STATE_APPLIED = 2;

    private final UnionRowAdapter<UnionListBean.UnionStateInfo> adapter = new UnionRowAdapter<>(this);
    private final TextView createButton;
    /**
     * page and total come from the last successful reply, and page is the server's own page
     * number, so the next load asks for page + 1.
     */
    private int page;
    private int total;
    /**
     * True from a send until its LIST_RESULT, so repeated last-row callbacks do not send the same
     * page twice.
     */
    private boolean loading;

    public UnionListPresenter(Activity activity, EventSender eventSender) {
        super(activity, eventSender);
        setTitle(activity.getString(R.string.union_unions));
        createButton = (TextView) activity.findViewById(R.id.tv_create_union);
        // Hidden until a LIST reply says the user may create a union.
        createButton.setVisibility(View.GONE);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionListPresenter.this.activity.startActivityForResult(
                        new Intent(UnionListPresenter.this.activity, CreateUnionActivity.class),
                        UnionListActivity.REQUEST_CODE_TO_CREATE);
            }
        });
        setUpList((RecyclerView) activity.findViewById(R.id.recycler_view), adapter);
        adapter.setOnLastItemListener(new UnionRowAdapter.OnLastItemListener() {
            @Override
            public void onLastItem() {
                // Example: 20 rows shown with total 45 loads page 2, and at 45 rows no further
                // page is asked for. total starts at 0, so nothing loads from here before the
                // first reply.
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
        send(new UnionRequest(UnionEvents.LIST, 0, 0, pageNo));
    }

    /**
     * Back from a union's page with a change (an application, a join): the list is loaded anew.
     */
    public void onDetailResult(int unionId) {
        // The flag is cleared first so the reload goes out even while a page load is pending.
        loading = false;
        load(1);
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        if (type == UnionEvents.LIST_RESULT) {
            // Cleared on every list reply, success or failure, so a failed page can be asked for
            // again from the last row.
            loading = false;
            UnionListBean bean = data(result);
            if (!result.isSuccess() || bean == null) {
                showError(result);
                showEmpty(adapter.getItemCount() == 0);
                return;
            }
            page = bean.no;
            total = bean.totalNumber;
            // A page number of 1 or less replaces the rows, so a reload starts the list over;
            // higher pages are appended.
            if (bean.no <= 1) {
                adapter.setItems(bean.unionStataInfo);
            } else {
                adapter.addItems(bean.unionStataInfo);
            }
            showEmpty(adapter.getItemCount() == 0);
            UnionListBean.UnionTotalStateInfo state = bean.unionTotalStart;
            // Visible only when the total state is present, the user has no union (placeId 0) and
            // createState is 1; in every other case it is hidden.
            createButton.setVisibility(state != null && state.placeId == 0 && state.createState == 1
                    ? View.VISIBLE : View.GONE);
        } else if (type == UnionEvents.JOIN_RESULT) {
            if (result.isSuccess()) {
                ToastUtil.show(R.string.tijiaochenggong);
                // Reloads from page 1 so the row shows its new state.
                onDetailResult(0);
            } else {
                showError(result);
            }
        }
    }

    @Override
    public void bind(UnionRowView row, final UnionListBean.UnionStateInfo item, int position) {
        final UnionListBean.UnionInfo union = item.unionInfo;
        // A row without union info is cleared, because the row view may be reused from another
        // item.
        if (union == null) {
            row.setTitle("");
            row.setSubtitle(null);
            row.setAction(null, null);
            return;
        }
        row.setAvatar(union.bp);
        row.setTitle(union.name + "  " + activity.getString(R.string.host_level, union.grade));
        // A null description is left out; otherwise it follows the member count after two spaces.
        row.setSubtitle(activity.getString(R.string.union_member_count, union.peopleNumber) + (union.desc == null ? "" : "  " + union.desc));
        if (item.unionState == STATE_NONE) {
            row.setAction(activity.getString(R.string.union_join), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply comes back to onResult as JOIN_RESULT.
                    send(new UnionRequest(UnionEvents.JOIN, union.id));
                }
            });
        } else {
            row.setAction(activity.getString(item.unionState == STATE_APPLIED ? R.string.union_applied : R.string.union_joined), null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UnionDetailActivity.class);
                intent.putExtra(UnionDetailActivity.Companion.getUNION_ID(), union.id);
                // Started for a result under REQUEST_CODE_TO_DETAIL, which keeps it apart from the
                // create screen's REQUEST_CODE_TO_CREATE.
                activity.startActivityForResult(intent, UnionListActivity.REQUEST_CODE_TO_DETAIL);
            }
        });
    }
}
