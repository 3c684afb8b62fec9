/*
 * Lists monthly income summaries in a RecyclerView: each row shows total, basic and reward income
 * passed through StringUtil.formatMoney plus the month label. Data arrives through appendMonths,
 * which creates the list lazily, adds to the end and calls notifyDataSetChanged, so every append
 * redraws all rows.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HostMonthBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HostMonthIncomeAdapter extends RecyclerView.Adapter {
    Context context;
    List<HostMonthBean> months;

    public HostMonthIncomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Months passed in go after those already held; nothing here clears the list, so calling it
     * twice with the same data shows each month twice.
     */
    public void appendMonths(List<HostMonthBean> months){
        if(this.months == null){
            this.months = new ArrayList<>();
        }
        this.months.addAll(months);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until the first append creates the list.
        return months == null ? 0 : months.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_totalincome, viewGroup, false);
        MonthIncomeViewHolder holder = new MonthIncomeViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MonthIncomeViewHolder holder = (MonthIncomeViewHolder) viewHolder;
        holder.totalIncome.setText(StringUtil.formatMoney(months.get(position).getAllIncome()));
        holder.monthTime.setText(months.get(position).getMonthTime());
        holder.basicSalary.setText(StringUtil.formatMoney(months.get(position).getPrimaryIncome()));
        holder.bonus.setText(StringUtil.formatMoney(months.get(position).getRewardIncome()));
    }

    class MonthIncomeViewHolder extends RecyclerView.ViewHolder {

        private TextView totalIncome;
        private TextView monthTime;
        private TextView basicSalary;
        private TextView bonus;

        public MonthIncomeViewHolder(View itemView) {
            super(itemView);
            // Each new holder mirrors its layout if the app-wide RTL flag is set when it is
            // created.
            ViewUtils.applyLayoutDirection(itemView, MyApplication.isRtlLayout);
            totalIncome = (TextView) itemView.findViewById(R.id.item_totalincome_menoy);
            monthTime = (TextView) itemView.findViewById(R.id.item_totalincome_date);
            basicSalary = (TextView) itemView.findViewById(R.id.item_totalincome_basicsalary);
            bonus = (TextView) itemView.findViewById(R.id.item_totalincome_bonus);

        }
    }
}
