/*
 * Shows activity reward tiers as equal-width image cells in a RecyclerView. Each tier's image
 * comes from the resource address plus its rewardText. Its cell background shows whether its
 * threshold lies within maxCount. onCreateViewHolder sizes each cell from dimension resources so
 * all tiers together fill the configured width.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.TemplateActActivity;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.util.List;

public class TemplateGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = TemplateGiftAdapter.class.getName();
    List<TemplateActActivity.RankTier> items;
    private Context context;
    /**
     * Tiers with a threshold above this limit get the default background; those at or below it get
     * the other one.
     */
    private int maxCount;

    public TemplateGiftAdapter(Context context, List<TemplateActActivity.RankTier> items, int maxCount) {
        this.context = context;
        this.items = items;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String url = items.get(i).rewardText;
        int count = items.get(i).threshold;
        TemplateGiftViewHolder holder = (TemplateGiftViewHolder) viewHolder;
        // The background is set on the image's LinearLayout parent, so in the row layout the image
        // must sit directly inside a LinearLayout.
        LinearLayout parent = (LinearLayout) holder.image.getParent();
        // Example with maxCount 100: a threshold of 100 gets bg_template_gift_rect, while 150 gets
        // the default one.
        if (count > maxCount) {
            parent.setBackgroundResource(R.drawable.bg_template_gift_rect_default);
        } else {
            parent.setBackgroundResource(R.drawable.bg_template_gift_rect);
        }

        FrescoHelper.displayImage(holder.image, AppConstants.resourceAddress + url, 0);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Logger.d(TAG, "onCreateViewHolder arg1=" + i);
        int templateRecyclerViewW = context.getResources().getDimensionPixelOffset(R.dimen.template_recycler_view_w);
        // The configured width is split evenly by integer division, e.g. 320px across 3 tiers
        // gives 106px each; the count is read when a holder is created, so older holders keep
        // their width after the list changes.
        int width = templateRecyclerViewW / getItemCount();
        int height = context.getResources().getDimensionPixelOffset(R.dimen.template_recycler_view_h);
        // Inflated with no parent; the explicit layout params on the next line set the cell size.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_template_gift_list, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        TemplateGiftViewHolder viewHolder = new TemplateGiftViewHolder(itemView);
        return viewHolder;
    }

    private class TemplateGiftViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SimpleDraweeView image;

        public TemplateGiftViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_template_gift);
        }

    }
}
