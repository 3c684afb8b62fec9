/*
 * Lays out one cell per tier across a fixed strip width and loads each tier's picture through
 * Fresco. It picks each cell's frame by comparing the tier's threshold with a count fixed at
 * construction. The count is final, so showing a new count means building a new adapter.
 */
package com.sysadex.sevennujoom.android.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.CommonTemplateActivity;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;

import java.util.List;

/**
 * The gifts along the progress bar of a common activity: one cell per tier, sharing the bar's
 * width, with the tier's picture; the tiers that the host's count has reached get the highlighted
 * frame.
 */
public class GiftIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<CommonTemplateActivity.RankTier> tiers;
    private final int currentCount;

    public GiftIndicatorAdapter(Context context, List<CommonTemplateActivity.RankTier> tiers, int currentCount) {
        this.context = context;
        this.tiers = tiers;
        this.currentCount = currentCount;
    }

    @Override
    public int getItemCount() {
        return tiers == null ? 0 : tiers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The strip width is split evenly with integer division: 300px over 4 tiers gives 75px,
        // and 302px also gives 75px, with the remainder lost. RecyclerView only creates holders
        // when there is at least one item, so the divisor is not zero here.
        int width = context.getResources().getDimensionPixelOffset(R.dimen.template_recycler_view_w) / getItemCount();
        int height = context.getResources().getDimensionPixelOffset(R.dimen.template_recycler_view_h);
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_template_gift_list, parent, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new GiftHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CommonTemplateActivity.RankTier tier = tiers.get(position);
        GiftHolder holder = (GiftHolder) viewHolder;
        // The image's direct parent must be a LinearLayout in the item layout, or this cast
        // throws.
        LinearLayout frame = (LinearLayout) holder.image.getParent();
        // Highlighted when the threshold is at most the count: threshold 100 with count 100 is
        // highlighted, threshold 101 is not.
        frame.setBackgroundResource(tier.threshold > currentCount ? R.drawable.bg_template_gift_rect_default
                : R.drawable.bg_template_gift_rect);
        FrescoHelper.displayImage(holder.image, AppConstants.resourceAddress + tier.label, 0);
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        GiftHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_template_gift);
        }
    }
}
