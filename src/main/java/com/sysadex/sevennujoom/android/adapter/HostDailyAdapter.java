/*
 * Binds daily host records to a ListView-style adapter, one row per day with date, stars, gift
 * balance, online minutes and diamond count. Rows are recycled: getView inflates only when no
 * convertView is given and keeps the found text views in a holder stored as the view's tag.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HostDailyBean;

import java.util.List;

public class HostDailyAdapter extends BaseAdapter{
    Context context;
    LayoutInflater inflater;
    List<HostDailyBean> dailyList;

    public HostDailyAdapter(Context context, List<HostDailyBean> dailyList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dailyList = dailyList;
    }

    @Override
    public int getCount() {
        return dailyList==null?0:dailyList.size();
    }

    @Override
    public Object getItem(int position) {
        return dailyList==null?null:dailyList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailyViewHolder holder;
        // A recycled view already carries its DailyViewHolder tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_basic_salary_child_list, parent,false);
            holder = new DailyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DailyViewHolder) convertView.getTag();
        }

        HostDailyBean daily = dailyList.get(position);
        holder.dateText.setText(daily.getTime());
        // With a nonzero deduction it follows in full-width parentheses, e.g. 10 stars with 2
        // deducted show "10（2）"; with no deduction only "10" shows.
        if(daily.getDeductionStars()!=0){
            holder.starText.setText(daily.getStars()+"（"+daily.getDeductionStars()+"）");
        }else{
            holder.starText.setText(String.valueOf(daily.getStars()));
        }
        holder.coinText.setText(String.valueOf(daily.getGiftBalance()));
        // Online time shows the number, a space and the localized minute label in parentheses,
        // e.g. "45 (min)" when the string resource reads min.
        holder.onlineText.setText(daily.getHostOnline()+" "+"("+context.getString(R.string.min)+")");
        holder.freeCurrencyText.setText(""+daily.getDiamond());
        return convertView;
    }

    class DailyViewHolder{

        private TextView dateText;
        private TextView starText;
        private TextView coinText;
        private TextView onlineText;
        private TextView freeCurrencyText;

        public DailyViewHolder(View view) {
            dateText = (TextView) view.findViewById(R.id.item_basic_salary_child_list_date);
            starText = (TextView) view.findViewById(R.id.item_basic_salary_child_list_star);
            coinText = (TextView) view.findViewById(R.id.item_basic_salary_child_list_dailycoin);
            onlineText = (TextView) view.findViewById(R.id.item_basic_salary_child_list_time);
            freeCurrencyText = (TextView) view.findViewById(R.id.item_basic_salary_child_list_freecurrency);
        }
    }

}
