/*
 * Lists the countries that offer one recharge channel and opens the recharge screen for the chosen
 * country. onCreate reads the country list, channel name and room id from the Intent extras set by
 * RechargeChannelActivity.openCountryList and binds them to a RecyclerView through the inner
 * adapter. Tapping a row starts RechargeSeleterActivity for that country's matching channel item
 * when the network is up, and shows a network error otherwise. A local "user_recharge_success"
 * broadcast closes the page.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.bean.ChargeCountryChannel;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeCountryActivity extends BaseActivity {
    /**
     * Holds this activity for the inner adapter's click listener, which uses it to check the
     * network and start activities.
     */
    private Context context;

    private List<ChargeCountryChannel> countries = new ArrayList<ChargeCountryChannel>();

    private RecyclerView countryListView;

    private int roomId = 0;

    private CountryListAdapter countryAdapter;

    private String channelSp;

    BroadcastReceiver rechargeSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("user_recharge_success".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_country);
        context = this;
        // Unchecked cast of the serialized extra. If the extra is missing the list is null, which
        // getItemCount reports as zero rows.
        countries = (List<ChargeCountryChannel>) getIntent().getSerializableExtra("chargeCountryOtherChannel");
        channelSp = getIntent().getStringExtra("chargeItemSp");
        roomId = getIntent().getIntExtra("chargeItemRoomId", 0);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.country_list);
        countryListView = (RecyclerView) findViewById(R.id.rv_country);
        countryAdapter = new CountryListAdapter(RechargeCountryActivity.this, countries);
        // Tells RecyclerView that adapter changes do not change the view's own size, so it can
        // skip a relayout on updates.
        countryListView.setHasFixedSize(true);
        countryListView.setAdapter(countryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        countryListView.setLayoutManager(layoutManager);
        // Paired with the unregister call in onDestroy so the receiver does not outlive the page.
        LocalBroadcastManager.getInstance(this).registerReceiver(rechargeSuccessReceiver,
                new IntentFilter("user_recharge_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rechargeSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(rechargeSuccessReceiver);
        }
    }

    /**
     * Binds each ChargeCountryChannel to one row; its countries field is the same list reference
     * handed in by onCreate.
     */
    class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        private List<ChargeCountryChannel> countries;

        private Activity activity;

        public CountryListAdapter(Activity activity, List<ChargeCountryChannel> countries) {
            inflater = LayoutInflater.from(activity);
            this.countries = countries;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return countries == null ? 0 : countries.size();
        }

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            View itemView;

            SimpleDraweeView flagView;

            TextView countryNameView;

            public CountryViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.flagView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_recharge_flag);
                this.countryNameView = (TextView) itemView.findViewById(R.id.tv_recharge_country);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChargeCountryChannel country = countries.get(position);

            final CountryViewHolder viewHolder = (CountryViewHolder) holder;
            // Rows show the country code, not a name; the flag URL is AppConstants.resourceAddress
            // joined with the country's picture path.
            viewHolder.countryNameView.setText(country.getCountryCode());
            FrescoHelper.displayImage(viewHolder.flagView, AppConstants.resourceAddress + country.getCountryPic(), 0);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Connectivity is checked on every tap, not once when the list is built.
                    if (StringUtils.isNetworkConnected(context)) {
                        // Matches the channel name ignoring case with no break, so every matching
                        // item in the country starts its own RechargeSeleterActivity with that
                        // item and the room id.
                        for (ChargeChannelItem item : country.getChargeChannelItems()) {
                            if (item.getChannelSp().equalsIgnoreCase(channelSp)) {
                                Intent intent = new Intent(context, RechargeSeleterActivity.class);
                                intent.putExtra("roomId", roomId);
                                intent.putExtra("charge_channel_bean", item);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        StringUtils.showNetworkError(context);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_recharge_country, parent, false);
            return new CountryViewHolder(view);
        }

    }
}
