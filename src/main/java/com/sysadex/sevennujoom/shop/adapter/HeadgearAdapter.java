package com.sysadex.sevennujoom.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.shop.bean.HeadgearOnShelfInfo;
import com.sysadex.sevennujoom.shop.image.ShopImageHelper;

import java.util.List;

/**
 * The cells of the headgear shop: the headgear's picture, its name, and its price (the first price
 * package) or that it is off the shelf; auto-renewed ones are marked. A tap goes to the
 * OnHeadgearClickListener. It shows the list it was given, which its screen refills in place.
 */
public class HeadgearAdapter extends RecyclerView.Adapter<HeadgearAdapter.HeadgearHolder> {

    public interface OnHeadgearClickListener {
        void onHeadgearSelected(HeadgearOnShelfInfo headgear);
    }

    private final Context context;
    private final List<HeadgearOnShelfInfo> items;
    private OnHeadgearClickListener listener;

    public HeadgearAdapter(Context context, List<HeadgearOnShelfInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnHeadgearClickListener(OnHeadgearClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HeadgearHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadgearHolder(context);
    }

    @Override
    public void onBindViewHolder(HeadgearHolder holder, int position) {
        final HeadgearOnShelfInfo headgear = items.get(position);
        ShopImageHelper.INSTANCE.loadHeadgearImage(String.valueOf(headgear.id), holder.picture);
        holder.name.setText(headgear.name);
        if (headgear.isOnShelf == 0) {
            holder.price.setText("-");
        } else if (headgear.headPricePackages != null && !headgear.headPricePackages.isEmpty()) {
            holder.price.setText(context.getString(R.string.coins_amount, headgear.headPricePackages.get(0).currentBalance)
                    + (headgear.autoPay == 1 ? "  (" + context.getString(R.string.auto_renew) + ")" : ""));
        } else {
            holder.price.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadgearSelected(headgear);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HeadgearHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final TextView price;

        HeadgearHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DensityUtil.dpToPx(8);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            picture = new ImageView(context);
            int size = DensityUtil.dpToPx(80);
            cell.addView(picture, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            price = new TextView(context);
            price.setTextColor(Color.rgb(0xff, 0x6f, 0x00));
            price.setGravity(Gravity.CENTER);
            cell.addView(price);
        }
    }
}
