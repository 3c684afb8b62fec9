/*
 * Shows a union's donation rank. The constructor sets up the list with this presenter as the row
 * Binder and sends DONATE_RANK once. onResult fills the user's own line and replaces the rows from
 * the DonateRankBean, and bind() numbers each row from its position and fills in job, level and
 * amount.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.activities.UnionDonateRankActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.DonateRankBean;
import com.sysadex.sevennujoom.union.union.views.UnionRowView;

/**
 * The donation rank of a union: the user's own place and amount, then the donors in order with
 * their job and what they gave.
 * <p>
 * Views of activity_union_donate_rank: iv_back, tv_title, tv_my_rank, recycler_view, tv_empty.
 */
public class UnionDonateRankPresenter extends UnionPresenter implements UnionRowAdapter.Binder<DonateRankBean.DrBean> {

    private final UnionRowAdapter<DonateRankBean.DrBean> adapter = new UnionRowAdapter<>(this);
    private final TextView myRankView;

    public UnionDonateRankPresenter(UnionDonateRankActivity activity, EventSender eventSender) {
        super(activity, eventSender);
        setTitle(activity.getString(R.string.union_donation_rank));
        myRankView = (TextView) activity.findViewById(R.id.tv_my_rank);
        setUpList((RecyclerView) activity.findViewById(R.id.recycler_view), adapter);
        send(new UnionRequest(UnionEvents.DONATE_RANK, activity.getUnionId()));
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        if (type != UnionEvents.DONATE_RANK_RESULT) {
            return;
        }
        DonateRankBean bean = data(result);
        // On failure the rows already shown stay, and the empty hint appears only if there are
        // none.
        if (!result.isSuccess() || bean == null) {
            showError(result);
            showEmpty(adapter.getItemCount() == 0);
            return;
        }
        // A rank of 0 or less shows "-", followed by three spaces and the amount. Example: rank 3
        // with 120 coins gives the union_rank text for 3 followed by "   120".
        myRankView.setText((bean.rank > 0 ? activity.getString(R.string.union_rank, bean.rank) : "-") + "   " + bean.donateMoney);
        adapter.setItems(bean.rankList);
        showEmpty(adapter.getItemCount() == 0);
    }

    @Override
    public void bind(UnionRowView row, DonateRankBean.DrBean item, int position) {
        row.setAvatar(item.avatar);
        // Position is 0-based, so the first row reads "1. name".
        row.setTitle((position + 1) + ". " + item.userName);
        row.setSubtitle(MemberListPresenter.jobName(item.unionJob) + "  " + activity.getString(R.string.host_level, item.unionUserLevel));
        // The amount goes in the action slot with no click handler.
        row.setAction(String.valueOf(item.donateMoney), null);
    }
}
