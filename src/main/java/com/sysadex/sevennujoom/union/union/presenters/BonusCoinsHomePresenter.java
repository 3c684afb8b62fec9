package com.sysadex.sevennujoom.union.union.presenters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.activities.BonusCoinsDetailActivity;
import com.sysadex.sevennujoom.union.union.activities.BonusCoinsHomeActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.BonusCoinHomeData;
import com.sysadex.sevennujoom.union.union.views.UnionRowView;

/**
 * The bonus coins of a union: the coins of today and how often, the total, what is lacking to the
 * next bag, and the bags (coins, parts, time left); a bag opens its detail. The page reloads when
 * the server pushes a new bag (the service answers UnionIdMessage) and when the screen comes back.
 * <p>
 * Views of activity_bonus_coins: iv_back, tv_title, tv_bonus_today, tv_bonus_total,
 * recycler_view, tv_empty.
 */
public class BonusCoinsHomePresenter extends UnionPresenter implements UnionRowAdapter.Binder<BonusCoinHomeData.BonusBagData> {

    private final UnionRowAdapter<BonusCoinHomeData.BonusBagData> adapter = new UnionRowAdapter<>(this);
    private final TextView todayView;
    private final TextView totalView;

    public BonusCoinsHomePresenter(BonusCoinsHomeActivity activity, EventSender eventSender) {
        super(activity, eventSender);
        setTitle(activity.getString(R.string.union_bonus_coins));
        todayView = (TextView) activity.findViewById(R.id.tv_bonus_today);
        totalView = (TextView) activity.findViewById(R.id.tv_bonus_total);
        setUpList((RecyclerView) activity.findViewById(R.id.recycler_view), adapter);
        send(new UnionRequest(UnionEvents.BONUS_HOME, activity.getUnionId()));
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        // Only the home result is handled here.
        if (type != UnionEvents.BONUS_HOME_RESULT) {
            return;
        }
        BonusCoinHomeData bean = data(result);
        if (!result.isSuccess() || bean == null) {
            showError(result);
            showEmpty(adapter.getItemCount() == 0);
            return;
        }
        BonusCoinHomeData.BonusCoinData coins = bean.bonusCoinData;
        // Without coin data the two summary lines keep their earlier text.
        if (coins != null) {
            todayView.setText(activity.getString(R.string.union_bonus_today, coins.todayBonusCoin, coins.bonusTimes));
            totalView.setText(activity.getString(R.string.union_bonus_total, coins.totalBonusCoin, bean.differNum, bean.bonusBagNumber));
        }
        // The whole list is replaced on each answer; there is no paging.
        adapter.setItems(bean.bonusBagList);
        showEmpty(adapter.getItemCount() == 0);
    }

    @Override
    public void bind(UnionRowView row, final BonusCoinHomeData.BonusBagData item, int position) {
        // Bag rows have no picture.
        row.setAvatar(null);
        row.setTitle(activity.getString(R.string.coins_amount, item.bagTotalCoins));
        row.setSubtitle(activity.getString(R.string.union_bonus_parts, item.bonusBagNum, formatLeft(item.leftTime)));
        row.setAction(">", null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BonusCoinsDetailActivity.class);
                // The detail screen reads the bag id under this key.
                intent.putExtra(BonusCoinsDetailActivity.getBagIdKey(), item.bonusBagId);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The time left of a bag (milliseconds) as hours and minutes; 0 or less is over.
     */
    static String formatLeft(long leftMillis) {
        // Also used by the detail screen. Zero or negative shows as over.
        if (leftMillis <= 0) {
            return MyApplication.getResString(R.string.union_bonus_over);
        }
        // Seconds under a minute are dropped. Example: 5,400,000 ms is 90 minutes, shown as 1 and
        // 30. 59,999 ms shows as 0 and 0 but is not over.
        long minutes = leftMillis / 60000;
        return MyApplication.getContext().getString(R.string.union_bonus_left, minutes / 60, minutes % 60);
    }
}
