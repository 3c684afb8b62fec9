/*
 * Shows records of a special item in a RecyclerView: a shared title, formatted date, count, a "+"
 * balance and a picture per record, with an optional header view placed after the last record.
 * appendSpecials adds records and replaces the title. setHeaderView does not notify the adapter,
 * so it should be called before the list is shown. getItemCount, getItemViewType and
 * onCreateViewHolder work together to turn the extra position specials.size() into the header.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.SpecialBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter
{
    Context context;
    String title;
    View headerView;
    final int TYPE_ITEM=0;
    final int TYPE_HEADER=1;
    List<SpecialBean> specials;

    public SpecialAdapter(Context context)
    {
        this.context=context;
    }

    public void setHeaderView(View headerView){
        this.headerView=headerView;
    }

    /**
     * One title applies to every row, so the latest call's title also replaces it on rows already
     * shown.
     */
    public void appendSpecials(String title,List<SpecialBean> specials)
    {
        if(this.specials==null)
        {
            this.specials=new ArrayList<>();
        }
        this.title=title;
        this.specials.addAll(specials);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // The header adds one position only once records exist; with no records the count is zero
        // even if a header is set.
        if(headerView==null){
            return specials==null?0:specials.size();
        }else{
            return specials==null?0:specials.size()+1;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // The header sits just past the last record, e.g. with 3 records positions 0 to 2 are
        // items and 3 is the header; without a header that position is never requested.
        if(specials.size()==position){
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
    {
        RecyclerView.ViewHolder holder=null;
        switch(type)
        {
            case TYPE_ITEM:
                View inflate=LayoutInflater.from(context).inflate(R.layout.item_details_diamond,viewGroup,false);
                holder=new SpecialItemViewHolder(inflate);
                break;
            case TYPE_HEADER:
                // The same header view instance is wrapped each time this type is created, and it
                // is given full width and wrap-content height.
                holder=new HeaderViewHolder(headerView);
                headerView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // Only item rows are bound; the header is shown as it was given.
        switch(getItemViewType(i))
        {
            case TYPE_ITEM:
                SpecialItemViewHolder itemViewHolder=(SpecialItemViewHolder)viewHolder;
                itemViewHolder.titleText.setText(title);
                // The record date goes into a Date, which reads it as milliseconds since the
                // epoch.
                itemViewHolder.dateText.setText(DateUtils.formatTime(new Date(specials.get(i).getRecordDate())));
                itemViewHolder.numText.setText(String.valueOf(specials.get(i).getNum()));
                itemViewHolder.balanceText.setText("+" + specials.get(i).getBalance());
                // A null or empty picture path falls back to the bundled diamond drawable;
                // otherwise the path is appended to the resource address.
                if(specials.get(i).getSpecialPic()==null||specials.get(i).getSpecialPic().equals("")){
                    itemViewHolder.picView.setImageURI(FrescoHelper.getResourceUri(R.drawable.icon_diamond_big));
                }else{
                    StringUtils.loadImage(itemViewHolder.picView,AppConstants.resourceAddress + specials.get(i).getSpecialPic());
                }
                break;

        }

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }

    }

    class SpecialItemViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleText, dateText, numText, balanceText;
        private SimpleDraweeView picView;

        public SpecialItemViewHolder(View itemView)
        {
            super(itemView);
            ViewUtils.applyLayoutDirection(itemView, MyApplication.isRtlLayout);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_details_diamond_date);
            dateText = (TextView) itemView.findViewById(R.id.tv_item_details_diamond_time);
            numText = (TextView) itemView.findViewById(R.id.tv_item_details_diamond_num);
            balanceText = (TextView) itemView.findViewById(R.id.tv_item_details_dailydiamond_income);
            picView = (SimpleDraweeView) itemView.findViewById(R.id.tv_item_details_diamond_gift);
        }
    }
}
