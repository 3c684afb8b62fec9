/*
 * Copies the beans given to setData and binds each one to a vertical row of three text views built
 * in code. A bean's isAdd flag decides what the last two lines show. An add row shows clickDes as
 * its description and topicDes in the count line; any other row shows topicDes and topicNum. A tap
 * only passes the bound bean to the listener given at construction; the adapter does nothing else
 * with it.
 */
package com.sysadex.sevennujoom.shortvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicBean;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics to choose for a video: name, description (or, on the row that adds a new topic, the
 * hint to tap) and how many videos use it. A tap tells the listener.
 */
public class SvAddTopicAdapter extends RecyclerView.Adapter<SvAddTopicAdapter.TopicHolder> {
    private final Context context;
    /**
     * This listener is called on every tap without a null check.
     */
    private final OnItemClickListener listener;
    private final List<SvAddTopicBean> topics = new ArrayList<>();

    public interface OnItemClickListener {
        void onClick(SvAddTopicBean addTopicBean);
    }

    public SvAddTopicAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list empties the adapter.
     */
    public void setData(ArrayList<SvAddTopicBean> data) {
        topics.clear();
        if (data != null) {
            topics.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, and rows are built from the constructor's context rather
        // than the parent's.
        return new TopicHolder(context);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        final SvAddTopicBean topic = topics.get(position);
        holder.name.setText("#" + topic.topicName);
        holder.description.setText(topic.isAdd ? topic.clickDes : topic.topicDes);
        // This runs after setText because it reads the text back. An empty description is hidden
        // so the row does not keep a blank line.
        holder.description.setVisibility(TextUtils.isEmpty(holder.description.getText()) ? View.GONE : View.VISIBLE);
        // For an ordinary row with topicNum 15, the count line shows "15".
        holder.count.setText(topic.isAdd ? topic.topicDes : String.valueOf(topic.topicNum));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the bean that was bound when this listener was set.
                listener.onClick(topic);
            }
        });
    }

    static final class TopicHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView count;

        TopicHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // All three lines sit in one vertical column with 12dp padding. The name is white at
            // 16sp, and the other two lines are white at alpha 0x8C.
            int padding = DensityUtils.Companion.dp2px(12f);
            row.setPadding(padding, padding, padding, padding);
            name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(16f);
            description = new TextView(context);
            description.setTextColor(0x8CFFFFFF);
            count = new TextView(context);
            count.setTextColor(0x8CFFFFFF);
            row.addView(name);
            row.addView(description);
            row.addView(count);
        }
    }
}
