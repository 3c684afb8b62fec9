/*
 * Builds coupon rows entirely in code and reuses them through a holder kept in the row's tag. Each
 * bind fills the name, the added value, the threshold with the date range, and the row's opacity.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the coupon list: the coupon's name, what it adds (a rate or an amount), its threshold and
 * its validity; a coupon that cannot be used here is greyed.
 */
public class CouponAdapter extends BaseAdapter {

    private final List<Coupon> coupons;
    /**
     * One formatter per adapter, used only from getView on the UI thread; it is not thread-safe,
     * and its default locale decides how the digits appear.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public CouponAdapter(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getItem is never reached with it.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row brings its holder in the tag, so no views are built again.
        if (convertView == null) {
            holder = new Holder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Coupon coupon = getItem(position);
        holder.name.setText(coupon.ticketName);
        if (coupon.typeForRate()) {
            // The rate is a fraction: 0.15 gives Math.round(15.0) = 15, shown as "+15%"; 0.125
            // gives 12.5, which rounds to 13.
            holder.value.setText("+" + Math.round(coupon.rate * 100) + "%");
        } else {
            holder.value.setText("+" + coupon.balance);
        }
        // Coupons limited by amount show a minimum first: money 50 gives ">= 50  " before the date
        // range; the others show only the range.
        String threshold = coupon.supportAllMoney() ? "" : ">= " + coupon.money + "  ";
        // beginTime and endTime are read as epoch milliseconds.
        holder.detail.setText(threshold + dateFormat.format(new Date(coupon.beginTime)) + " ~ "
                + dateFormat.format(new Date(coupon.endTime)));
        // Opacity is set on every bind because a recycled row keeps the last value it had.
        holder.root.setAlpha(coupon.canUse() ? 1f : 0.4f);
        return convertView;
    }

    static class Holder {
        final LinearLayout root;
        final TextView name;
        final TextView value;
        final TextView detail;

        Holder(Context context) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout top = new LinearLayout(context);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            value = new TextView(context);
            value.setTextColor(Color.RED);
            top.addView(value);
            root.addView(top);
            detail = new TextView(context);
            root.addView(detail);
        }
    }
}
