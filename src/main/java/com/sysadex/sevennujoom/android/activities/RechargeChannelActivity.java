/*
 * Lists the recharge channels a user can pay through, built from a per-country channel list.
 * onCreate binds the grid adapter to channelItems and calls loadRechargeData, which reads the SIM
 * country code and sends the request. onLoadSuccess takes the country list from the reply or from
 * the cached copy, finds the SIM country and the country with id 0, and indexes every other
 * country's channels by name; fillChannelItems then rebuilds the grid. openCountryList hands the
 * countries offering one channel to RechargeCountryActivity, and a local "user_recharge_success"
 * broadcast closes the page.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.ChargeChannelAdapter;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.bean.ChargeCountryChannel;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeChannelActivity extends BaseActivity {
    private static final String TAG = RechargeChannelActivity.class.getName();

    /**
     * Allows one automatic retry of the recharge request: onLoadFailed clears it before retrying,
     * so a second failure is not retried.
     */
    private boolean pendingLoad = true;

    private GridView channelGrid;

    private LinearLayout moreChannelLayout;

    private View upDownView;

    private LinearLayout moreChannelListLayout;

    private TextView countryText;

    private SimpleDraweeView countryFlag;

    private ChargeChannelAdapter channelAdapter;

    private int selectedPosition = -1;

    /**
     * Handed to the adapter in onCreate, so fillChannelItems clears and refills this same list and
     * then notifies the adapter instead of replacing the field.
     */
    List<ChargeChannelItem> channelItems = new ArrayList<ChargeChannelItem>();

    List<ChargeChannelItem> moreChannelItems = new ArrayList<ChargeChannelItem>();

    private List<ChargeCountryChannel> countryChannels = new ArrayList<ChargeCountryChannel>();

    // 所有国家渠道排除其它渠道
    private List<ChargeCountryChannel> otherCountryChannels = new ArrayList<ChargeCountryChannel>();

    // 其它国家渠道
    private ChargeCountryChannel otherChannelCountry;

    // sim卡国家渠道
    private ChargeCountryChannel simCountry;

    /**
     * First item seen for each exact channelSp across every country except id 0. It is filled in
     * onLoadSuccess and offered in the grid when no SIM country with channels was found.
     */
    private Map<String, ChargeChannelItem> channelItemMap = new ArrayMap<>();

    private int roomId = 0;

    BroadcastReceiver rechargeSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("user_recharge_success".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Read in loadRechargeData before each request so onLoadSuccess can compare it with each
     * country's code, ignoring case.
     */
    private String simCountryIso;

    /**
     * Rebuilds the grid list in the order of the sp_available_channel resource, which also
     * filters: a channel name not in it is dropped. Each source is matched separately, one item
     * per resource entry, so the same name can be added once per source. Example: resource [A, B],
     * an id-0 country with [b, c] and a SIM country with [a] give [b, a]; with no SIM match and a
     * map holding A and B, the result is [b, A, B] plus a blank pad.
     */
    private void fillChannelItems(ChargeCountryChannel channelCountry) {
        channelItems.clear();
        String[] availableChannels = getResources().getStringArray(R.array.sp_available_channel);
        if (channelCountry != null) {
            for (String realChannelSp : availableChannels) {
                for (ChargeChannelItem item : channelCountry.getChargeChannelItems()) {
                    if (realChannelSp.toUpperCase().equals(item.getChannelSp().toUpperCase())) {
                        channelItems.add(item);
                        break;
                    }
                }
            }
        }

        // Otherwise every name in channelItemMap is offered, and setNeedSelectCountry(true) is set
        // on the shared map item itself, so it stays set for later rebuilds.
        if (simCountry != null && simCountry.getChargeChannelItems().size() > 0) {
            for (String realChannelSp : availableChannels) {
                for (ChargeChannelItem item : simCountry.getChargeChannelItems()) {
                    if (realChannelSp.toUpperCase().equals(item.getChannelSp().toUpperCase())) {
                        channelItems.add(item);
                        break;
                    }
                }
            }
        } else {
            if (channelItemMap.size() > 0) {
                for (String realChannelSp : availableChannels) {
                    for (String key : channelItemMap.keySet()) {
                        if (realChannelSp.toUpperCase().equals(channelItemMap.get(key).getChannelSp().toUpperCase())) {
                            channelItemMap.get(key).setNeedSelectCountry(true);
                            channelItems.add(channelItemMap.get(key));
                            break;
                        }
                    }
                }
            }
        }

        // A blank item pads an odd count, so 3 channels become 4 entries.
        if (channelItems.size() > 0) {
            if (channelItems.size() % 2 == 1) {
                channelItems.add(new ChargeChannelItem());
            }
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取其它国家的充值渠道 所有对于这条渠道的国家（除其他）
     */
    private List<ChargeCountryChannel> getOtherCountryChannels(String channelSp) {
        // Fills the shared otherCountryChannels field, so the returned list is the same object on
        // every call and is overwritten by the next call. Names compare ignoring case, and each
        // country is added once.
        otherCountryChannels.clear();
        for (ChargeCountryChannel countryChannel : countryChannels) {

            if (countryChannel.getCountryId() != 0) {// 排除“其他” 国家
                for (ChargeChannelItem item : countryChannel.getChargeChannelItems()) {
                    if (item.getChannelSp().equalsIgnoreCase(channelSp)) {
                        otherCountryChannels.add(countryChannel);
                        break;
                    }
                }
            }
        }
        return otherCountryChannels;
    }

    /**
     * Also called by onLoadFailed for the single retry; the SIM code must be current before the
     * reply is parsed.
     */
    public void loadRechargeData() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        simCountryIso = tm.getSimCountryIso();
        loadData(RequestFactory.getRechargeRequest(this));
    }

    /**
     * Sends the shared list as a Serializable extra, along with the channel name and room id.
     * Request code 1 gets no handling in onActivityResult beyond the base call.
     */
    public void openCountryList(String channelSp) {
        Intent intent = new Intent(this, RechargeCountryActivity.class);
        intent.putExtra("chargeCountryOtherChannel", (Serializable) getOtherCountryChannels(channelSp));
        intent.putExtra("chargeItemSp", channelSp);
        intent.putExtra("chargeItemRoomId", roomId);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_recharge);
        roomId = getIntent().getIntExtra("roomId", 0);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.recharge);
        channelGrid = (GridView) findViewById(R.id.gv_recharge);
        channelAdapter = new ChargeChannelAdapter(RechargeChannelActivity.this, channelItems, roomId);
        channelGrid.setAdapter(channelAdapter);
        moreChannelLayout = (LinearLayout) findViewById(R.id.ll_more_channel);
        moreChannelLayout.setOnClickListener(this);
        moreChannelLayout.setVisibility(View.GONE);
        upDownView = findViewById(R.id.v_recharge_up_down);
        moreChannelListLayout = (LinearLayout) findViewById(R.id.ll_more_channel_list);
        countryText = (TextView) findViewById(R.id.tv_recharge_country);// 国家
        countryText.setOnClickListener(this);
        countryFlag = (SimpleDraweeView) findViewById(R.id.sdv_recharge_country_flag);// 国家图标
        // finish() only schedules closing; onCreate carries on, so the request is still sent and
        // the receiver still registered, which onDestroy undoes.
        if (!MyApplication.isLoggedIn()) {
            StringUtils.setLanguage(this, false);
            finish();
        }

        loadingBar.setVisibility(View.VISIBLE);
        loadRechargeData();

        LocalBroadcastManager.getInstance(this).registerReceiver(rechargeSuccessReceiver,
                new IntentFilter("user_recharge_success"));

        if (MyApplication.isLoggedIn()) {
            AppEventTracker.trackEnterRechargePage(MyApplication.getCurrentUser().getUserId());
        }

        if (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().getUserId() != null) {
            AppEventTracker.trackEnterRechargePage(MyApplication.getCurrentUser().getUserId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rechargeSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(rechargeSuccessReceiver);
        }
    }

    @Override
    public void onLoadFailed(HttpRequest request, int responseCode, String errorMsg) {
        super.onLoadFailed(request, responseCode, errorMsg);
        // 16 is the request code of the recharge-data request; on failure it is re-requested
        // once.
        switch (request.getResponseCode()) {
            case 16:
                if (pendingLoad) {
                    pendingLoad = false;
                    loadRechargeData();
                }
                loadingBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int responseCode, String responseMsg) {
        super.onLoadSuccess(request, responseCode, responseMsg);
        switch (request.getResponseCode()) {
            case 16:
                // Expected shape: dataInfo.recharge holding an int c and, when c is 0, a string d
                // with the JSON country array. Without dataInfo or recharge, nothing changes.
                JSONObject jobj = JsonUtils.parseJsonObject(responseMsg);
                if (jobj != null && jobj.containsKey("dataInfo")) {
                    JSONObject dataInfo = jobj.getJSONObject("dataInfo");
                    if (dataInfo != null && dataInfo.containsKey("recharge")) {
                        JSONObject rechargejobj = dataInfo.getJSONObject("recharge");
                        String data = "";
                        int c = rechargejobj.getIntValue("c");
                        // A c of 0 means d is saved under key_save_recharge_data for later
                        // replies; any other c falls back to that saved copy.
                        if (c == 0) {
                            if (rechargejobj.containsKey("d")) {
                                data = rechargejobj.getString("d");
                                PrefsCache.setSignInString(this, "key_save_recharge_data", data);
                            }
                        } else {
                            data = PrefsCache.getSignInString(this, "key_save_recharge_data");
                        }
                        // countryChannels is replaced, but channelItemMap is not cleared, so a
                        // name indexed by an earlier reply keeps its first item.
                        countryChannels = JSON.parseArray(data, ChargeCountryChannel.class);
                        otherCountryChannels.clear();
                        // One pass does three things: the SIM country becomes the last code match,
                        // a country with id 0 becomes otherChannelCountry, and every other country
                        // adds each channel name not yet in the map.
                        for (ChargeCountryChannel countryChannel : countryChannels) {
                            if (!StringUtil.isEmpty(simCountryIso)) {
                                if (countryChannel.getCountryCode().equalsIgnoreCase(simCountryIso)) {
                                    simCountry = countryChannel;// sim卡国家存在
                                }
                            }

                            if (countryChannel.getCountryId() != 0) {// 排除“其他”
                                for (ChargeChannelItem item : countryChannel.getChargeChannelItems()) {
                                    if (!channelItemMap.containsKey(item.getChannelSp())) {
                                        channelItemMap.put(item.getChannelSp(), item);
                                    }
                                }
                            } else {
                                otherChannelCountry = countryChannel;
                            }
                        }
                        // otherChannelCountry may still be null here; fillChannelItems then skips
                        // that source.
                        fillChannelItems(otherChannelCountry);
                        loadingBar.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

}
