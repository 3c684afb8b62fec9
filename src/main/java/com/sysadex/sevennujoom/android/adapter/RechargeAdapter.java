/*
 * Lists recharge packages, one row each, showing the coin balance, the price with its currency,
 * and any bonus coins. While a package's promotion has not yet ended, the row also shows a
 * struck-through former price and the promotion date range. A view holder stored in each row's tag
 * caches the lookups, so recycled rows only rebind.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ChargeItem;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DateUtils;

import java.util.Date;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private List<ChargeItem> items = null;

    public RechargeAdapter(List<ChargeItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the ChargeItem, so callers must read the item from their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChargeItemViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recharge_item, null);
            holder = new ChargeItemViewHolder();
            holder.rechargeText = (TextView) view.findViewById(R.id.tv_recharge);
            holder.returnText = (TextView) view.findViewById(R.id.tv_recharge_return);
            holder.freeText = (TextView) view.findViewById(R.id.tv_recharge_free);
            holder.rechargeNum = (TextView) view.findViewById(R.id.recharge_num);
            holder.oldNum = (TextView) view.findViewById(R.id.recharge_old_num);
            // The strike-through flag is set once when the row is created, so recycled rows keep
            // it without setting it again.
            holder.oldNum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.preferentialDate = (TextView) view.findViewById(R.id.tv_preferential_date);
            holder.preferentialLine = view.findViewById(R.id.v_preferential_line);
            holder.preferentialLayout = (LinearLayout) view.findViewById(R.id.ll_preferential_date);
            view.setTag(holder);
        } else {
            holder = (ChargeItemViewHolder) view.getTag();
        }

        ChargeItem item = items.get(position);
        holder.rechargeText.setText(item.getBalance() + "");

        if (MyApplication.isRtlLayout) {
            holder.rechargeNum.setText(item.getShowRmb() + " " + item.getCurrency());
        } else {
            holder.rechargeNum.setText(item.getShowRmb() + " " + item.getCurrency());
        }

        // Any nonzero bonus balance shows both the bonus count text and the free label; zero hides
        // both.
        if (item.getOtherBalance() != 0) {
            holder.returnText.setVisibility(View.VISIBLE);
            holder.freeText.setVisibility(View.VISIBLE);
            holder.returnText.setText(String.format(view.getContext().getString(R.string.text_return_num), item.getOtherBalance()));
        } else {
            holder.returnText.setVisibility(View.GONE);
            holder.freeText.setVisibility(View.GONE);
        }

        // The promotion counts as active while its end time, compared in epoch milliseconds with
        // the current time, has not passed. A null promotion takes the hidden branch.
        if (item.getRechargeActive() != null && (item.getRechargeActive().getEndTime() >= System.currentTimeMillis())) {
            holder.oldNum.setVisibility(View.VISIBLE);
            holder.oldNum.setText(item.getRechargeActive().getActivePreMoney() + " " + item.getCurrency());
            String begin = DateUtils.formatDate(new Date(item.getRechargeActive().getBeginTime()), "dd/MM/yyyy");
            String end = DateUtils.formatDate(new Date(item.getRechargeActive().getEndTime()), "dd/MM/yyyy");
            String expireTime = "";
            // In RTL layout the two dates swap, giving "end - begin" rather than "begin - end".
            if (MyApplication.isRtlLayout) {
                expireTime = end + " - " + begin;
            } else {
                expireTime = begin + " - " + end;
            }
            holder.preferentialDate.setText(expireTime);
            holder.preferentialLine.setVisibility(View.VISIBLE);
            holder.preferentialLayout.setVisibility(View.VISIBLE);
            // This overrides the visibility set above: the old price shows only when the
            // promotion's former price is above zero.
            if (item.getRechargeActive().getActivePreMoney() > 0) {
                holder.oldNum.setVisibility(View.VISIBLE);
            } else {
                holder.oldNum.setVisibility(View.GONE);
            }
        } else {
            // Hiding all promotion views is needed because a recycled row may have shown a
            // promotion before.
            holder.oldNum.setVisibility(View.GONE);
            holder.preferentialLine.setVisibility(View.GONE);
            holder.preferentialLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the looked-up child views of one row; it is stored as that row's tag.
     */
    class ChargeItemViewHolder {
        public TextView rechargeText, returnText, freeText, preferentialDate, rechargeNum, oldNum;

        public View preferentialLine;

        public LinearLayout preferentialLayout;
    }

}
