/*
 * Binds gift record entries to RecyclerView rows built in code. Each row is a horizontal
 * LinearLayout holding the gift picture, a column with the title and time, then the value and its
 * currency icon. The adapter keeps the record list by reference. Each bind loads the picture
 * through the shared Glide loader from a full URL built from the record's path, and writes the
 * record's short-named fields into the text views. It formats the time with one formatter held by
 * the adapter.
 */
package com.sysadex.sevennujoom.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.GiftRecordBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the received gift record: the gift's picture, who sent how many of which gift and when,
 * and what it was worth in coins or diamonds.
 */
public class GiftRecordAdapter extends RecyclerView.Adapter<GiftRecordAdapter.RecordHolder> {

    private final List<GiftRecordBean> records;
    /**
     * One formatter serves every bind, so none is created per row. It writes month-day
     * hour:minute, so 3 March at 14:05 shows as "03-03 14:05".
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public GiftRecordAdapter(List<GiftRecordBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and no rows are shown.
        return records == null ? 0 : records.size();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        GiftRecordBean record = records.get(position);
        Context context = holder.itemView.getContext();
        GlideImageLoader.getInstance().loadUrl(context, holder.pic, AppConstants.getFullUrl(record.p));
        // Two spaces separate n from gn, followed by " x" and the count. With n "name", gn "Rose"
        // and nm 3, this gives "name  Rose x3".
        holder.title.setText(record.n + "  " + record.gn + " x" + record.nm);
        // t is read as milliseconds since the epoch.
        holder.time.setText(timeFormat.format(new Date(record.t)));
        holder.value.setText(String.valueOf(record.c));
        // Only the diamond pay type shows the diamond icon. Every other value of pt shows the
        // coin.
        holder.valueIcon.setImageResource(record.pt == GiftRecordBean.TYPE_PAY_DIAMOND
                ? R.drawable.icon_diamond : R.drawable.icon_coin);
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView title;
        final TextView time;
        final TextView value;
        final ImageView valueIcon;

        RecordHolder(Context context) {
            // The call to super has to come first, so the row is created inline in that call and
            // then read back from itemView with a cast.
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = (int) (40 * density);
            pic = new ImageView(context);
            row.addView(pic, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            texts.addView(title);
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            texts.addView(time);
            // A width of 0 with weight 1 lets the text column take the space left after the
            // picture, value and icon.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            value = new TextView(context);
            row.addView(value);
            int iconSize = (int) (16 * density);
            valueIcon = new ImageView(context);
            row.addView(valueIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        }
    }
}
