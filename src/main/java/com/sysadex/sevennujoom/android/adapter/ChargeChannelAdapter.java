/*
 * Shows the recharge channels as a grid of tappable cells, each with a channel picture. A channel
 * with a null service-provider value gets a hidden cell. Tapping a cell checks login first. The
 * tap then opens the country list on RechargeChannelActivity, or starts RechargeSeleterActivity
 * with the room id and the channel.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.RechargeChannelActivity;
import com.sysadex.sevennujoom.android.activities.RechargeSeleterActivity;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.StringUtils;

import java.util.List;

public class ChargeChannelAdapter extends BaseAdapter {

    Context context;
    List<ChargeChannelItem> channels = null;

    private int spanCount;

    /**
     * Passed unchanged as the "roomId" extra to the recharge selector screen.
     */
    private int roomId;

    public ChargeChannelAdapter(Context context, List<ChargeChannelItem> channels, int roomId) {
        this.context = context;
        this.channels = channels;
        this.spanCount = 2;
        this.roomId = roomId;
    }

    @Override
    public int getCount() {
        // A null channel list counts as empty, so the grid shows nothing and never calls getView.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The channel is read before inflation, so position must be a valid index into channels.
        final ChargeChannelItem channel = channels.get(position);

        if (view == null) {
            // Inflates only when there is no recycled view; a recycled view is reused and rebound
            // below.
            view = LayoutInflater.from(context).inflate(R.layout.charge_channel_grid_item, null);

        }

        final LinearLayout midPay = (LinearLayout) view.findViewById(R.id.ll_recharge_mobile_pay);
        // A non-null service provider is what makes a channel selectable. Without one, the cell is
        // made INVISIBLE, so it still takes its grid space but shows and does nothing.
        if (channel.getChannelSp() != null) {
            midPay.setVisibility(View.VISIBLE);
            SimpleDraweeView midSDV = (SimpleDraweeView) view.findViewById(R.id.sdv_recharge);
            // The timestamp query gives each bind a new URL, so an image cached under an earlier
            // URL is not reused.
            FrescoHelper.displayImage(midSDV, AppConstants.resourceAddress + channel.getChannelPic() + "?t="
                    + System.currentTimeMillis(), 0);
            midPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Login is checked before anything else, so both the country path and the
                    // recharge path need a logged-in user. The country path casts the context to
                    // RechargeChannelActivity, so the adapter must be built with that activity
                    // whenever a channel needs a country.
                    if (!StringUtils.isUserLoggedIn(context)) {
                        StringUtils.startLogin(context);
                    } else if (channel.isNeedSelectCountry()) {
                        ((RechargeChannelActivity) context).openCountryList(channel.getChannelSp());
                    } else {
                        Intent rechargeIntent = new Intent(context, RechargeSeleterActivity.class);
                        rechargeIntent.putExtra("roomId", roomId);
                        // This putExtra call compiles only if ChargeChannelItem is Serializable or
                        // Parcelable, because the whole channel object travels to the next screen.
                        rechargeIntent.putExtra("charge_channel_bean", channel);
                        context.startActivity(rechargeIntent);
                    }
                }
            });
        } else {
            midPay.setVisibility(View.INVISIBLE);
            view.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to BaseAdapter; callers use it after changing the shared channels list.
        super.notifyDataSetChanged();
    }
}
