/*
 * Builds exchange rows in code and reuses them through a holder in the row's tag. Each bind shows
 * the item's name and total coins. It also puts a fresh click handler on the button, which checks
 * the user's current income from CoinManager against the item's cost before telling the listener
 * which case applies.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ExchangeItem;
import com.sysadex.sevennujoom.android.servicies.CoinManager;

import java.util.List;

/**
 * Rows of the exchange list: what an item gives (coins, returned coins, bonus), what it costs of
 * the income, and an exchange button that goes to the listener, or tells it the income is not
 * enough.
 */
public class ExchangeAdapter extends BaseAdapter {

    public interface ExchangeItemListener {
        void onExchangeClick(int position);

        void onNotEnough();
    }

    private final List<ExchangeItem> items;
    /**
     * May stay null; taps on the button then do nothing.
     */
    private ExchangeItemListener listener;

    public ExchangeAdapter(List<ExchangeItem> items) {
        this.items = items;
    }

    public void setListener(ExchangeItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ExchangeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the product id, not the position.
        return getItem(position).getProductId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ExchangeItem item = getItem(position);
        holder.name.setText(item.getProductName());
        // The total adds the three coin parts: balance 100, return 10 and bonus 5 with a cost of
        // 60 show "115  (60)".
        int coins = item.getBalance() + item.getReturnBalance() + item.getAddBalance();
        holder.detail.setText(coins + "  (" + item.getThirdBalance() + ")");
        // A new handler on each bind ties the recycled button to this row's position and item, not
        // to the row it last showed.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The income is read when the button is tapped, not at bind time: with a cost of
                // 60, income 59 goes to onNotEnough and income 60 goes to onExchangeClick.
                if (CoinManager.getInstance().getIncome() < item.getThirdBalance()) {
                    listener.onNotEnough();
                } else {
                    listener.onExchangeClick(position);
                }
            }
        });
        return convertView;
    }

    static class Holder {
        final LinearLayout root;
        final TextView name;
        final TextView detail;
        final Button button;

        Holder(Context context) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            texts.addView(name);
            detail = new TextView(context);
            texts.addView(detail);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            button = new Button(context);
            button.setText(R.string.convert_coins);
            // A focusable button inside a ListView row stops the row itself from taking clicks and
            // focus.
            button.setFocusable(false);
            root.addView(button);
        }
    }
}
