/*
 * Sends BONUS_DETAIL for the bag id held by the activity and uses the answer to fill the list of
 * takers, the bag line and the open button. The button sends BONUS_OPEN; its answer shows the
 * coins received as a toast, or an error. In both cases the detail is loaded again, so the list
 * and button reflect the server. Both requests carry union id 0, with the bag as the target id.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.activities.BonusCoinsDetailActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.BonusBagDetailResult;
import com.sysadex.sevennujoom.union.union.uibean.BonusCoinHomeData;
import com.sysadex.sevennujoom.union.union.uibean.OpenBonusBagData;
import com.sysadex.sevennujoom.union.union.views.UnionRowView;

/**
 * One bonus bag: its coins, parts and time left, and who got how much and when. While the bag has
 * parts and time left and the user got nothing from it, open takes the user's part.
 * <p>
 * Views of activity_bonus_coins_detail: iv_back, tv_title, tv_bonus_bag, tv_bonus_open,
 * recycler_view, tv_empty.
 */
public class BonusCoinsDetailPresenter extends UnionPresenter
        implements UnionRowAdapter.Binder<BonusBagDetailResult.BonusBagDetailData> {

    private final BonusCoinsDetailActivity detailActivity;
    private final UnionRowAdapter<BonusBagDetailResult.BonusBagDetailData> adapter = new UnionRowAdapter<>(this);
    private final TextView bagView;
    private final TextView openButton;

    public BonusCoinsDetailPresenter(BonusCoinsDetailActivity activity, EventSender eventSender) {
        super(activity, eventSender);
        this.detailActivity = activity;
        setTitle(activity.getString(R.string.union_bonus_bag));
        bagView = (TextView) activity.findViewById(R.id.tv_bonus_bag);
        openButton = (TextView) activity.findViewById(R.id.tv_bonus_open);
        openButton.setVisibility(View.GONE);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the next successful detail result, so repeated taps send
                // only one open request.
                openButton.setEnabled(false);
                send(new UnionRequest(UnionEvents.BONUS_OPEN, 0, detailActivity.getBagId(), 0));
            }
        });
        setUpList((RecyclerView) activity.findViewById(R.id.recycler_view), adapter);
        load();
    }

    private void load() {
        send(new UnionRequest(UnionEvents.BONUS_DETAIL, 0, detailActivity.getBagId(), 0));
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        if (type == UnionEvents.BONUS_DETAIL_RESULT) {
            BonusBagDetailResult bean = data(result);
            if (!result.isSuccess() || bean == null) {
                showError(result);
                showEmpty(adapter.getItemCount() == 0);
                return;
            }
            adapter.setItems(bean.bonusBagDetailList);
            showEmpty(adapter.getItemCount() == 0);
            showBag(bean.bonusBagData);
            boolean got = false;
            int me = currentUserId();
            // The user counts as having taken a part if any row's user id equals the current
            // user's.
            for (BonusBagDetailResult.BonusBagDetailData item : adapter.getItems()) {
                if (item.userId == me) {
                    got = true;
                }
            }
            // Example: a bag of 5 parts with 3 rows and leftTime 120 shows the button if the user
            // is not among those 3 rows. At 5 rows, at leftTime 0 or with no bag data, it is
            // hidden.
            boolean open = bean.bonusBagData != null && bean.bonusBagData.leftTime > 0
                    && adapter.getItemCount() < bean.bonusBagData.bonusBagNum;
            // Re-enabled on every successful detail result, whether or not the button is shown.
            openButton.setEnabled(true);
            openButton.setVisibility(open && !got ? View.VISIBLE : View.GONE);
        } else if (type == UnionEvents.BONUS_OPEN_RESULT) {
            OpenBonusBagData bean = data(result);
            if (result.isSuccess() && bean != null) {
                // The toast shows the coins received with a plus sign, such as +20 for 20 coins.
                ToastUtil.show("+" + bean.getCoinNum);
            } else {
                showError(result);
            }
            // Reloaded on failure as well, which re-enables the button if the bag can still be
            // opened.
            load();
        }
    }

    @Override
    public void bind(UnionRowView row, BonusBagDetailResult.BonusBagDetailData item, int position) {
        row.setAvatar(item.headPic);
        row.setTitle(item.userName + "  " + activity.getString(R.string.host_level, item.userLevel));
        row.setSubtitle(DateFormat.format("yyyy-MM-dd HH:mm", item.time));
        row.setAction(String.valueOf(item.getCoinNum), null);
    }

    private void showBag(BonusCoinHomeData.BonusBagData bag) {
        if (bag == null) {
            // With no bag data the line is emptied rather than left showing a previous load.
            bagView.setText("");
        } else {
            bagView.setText(activity.getString(R.string.union_bonus_bag_line, bag.bagTotalCoins, bag.bonusBagNum,
                    BonusCoinsHomePresenter.formatLeft(bag.leftTime)));
        }
    }
}
