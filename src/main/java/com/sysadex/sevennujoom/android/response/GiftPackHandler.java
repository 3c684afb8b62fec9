/*
 * Handles the response to opening a gift box. On code 0 it starts LoadMyVipInfoService, broadcasts
 * a package reload, keeps the returned box, updates the current user's balances and builds the
 * awards list. When packId names a known pack, server awards are matched to that pack's configured
 * awards by type and special, and the server's number is copied onto the configured bean.
 * Otherwise the server list is taken as is. Pack definitions come from the constructor or, if that
 * list is empty, from cached box response data.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.AwardBean;
import com.sysadex.sevennujoom.android.bean.GiftPackBean;
import com.sysadex.sevennujoom.android.bean.GiftPackItem;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;

import java.util.ArrayList;
import java.util.List;

public class GiftPackHandler extends ResponseResult {

    /**
     * Cleared before each award build, so it holds only the latest response's awards.
     */
    private List<AwardBean> awards = new ArrayList<AwardBean>();
    private GiftPackBean giftPack;
    private Context context4;
    private int packId;
    private List<GiftPackItem> giftPackItems = new ArrayList<GiftPackItem>();

    /**
     * Linear search in which the first pack with a matching id wins. An unknown id yields a new
     * empty list.
     */
    public List<AwardBean> getAwardsByPackId(int packId) {
        List<GiftPackItem> giftPackItems = getGiftPackItems();
        for (GiftPackItem giftPackItem : giftPackItems) {
            if (giftPackItem.getGiftPackId() == packId) {
                return giftPackItem.getAwardList();
            }
        }
        return new ArrayList<AwardBean>();

    }

    /**
     * giftPackItems must not be null, since getGiftPackItems calls size() on it.
     */
    public GiftPackHandler(Context context, int packId, List<GiftPackItem> giftPackItems) {
        super(context);
        this.context4 = context;
        this.packId = packId;
        this.giftPackItems = giftPackItems;
    }

    @Override
    public void parseResponse(HttpRequest request, String responseString) {
        super.parseResponse(request, responseString);
        Logger.log("alex", "data = " + responseString);
        JSONObject json = JSON.parseObject(responseString);
        // The response must carry "code"; a missing one unboxes null and throws.
        if (json.getInteger("code") == 0) {
            Intent service = new Intent(context4, LoadMyVipInfoService.class);
            context4.startService(service);
            LocalBroadcastManager.getInstance(context4).sendBroadcast(new Intent("action_load_user_package"));
            JSONObject jsonData = JSON.parseObject(json.getString("dataInfo"));
            if (jsonData.containsKey("box")) {

                giftPack = JSON.parseObject(jsonData.getString("box"), GiftPackBean.class);
            }

            // Both balances are updated together, and only when both keys are present and a user
            // is logged in.
            if (jsonData.containsKey("balance") && jsonData.containsKey("returnBalance")) {
                if (MyApplication.getCurrentUser() != null) {
                    MyApplication.getCurrentUser().setBalance(jsonData.getLongValue("balance"));
                    MyApplication.getCurrentUser().setReturnBalance(jsonData.getLongValue("returnBalance"));
                }
            }
            if (jsonData.containsKey("award")) {
                JSONObject jsonObj = jsonData.getJSONObject("award");
                if (jsonObj.containsKey("awardBeans")) {

                    // 获取奖励信息
                    String str = jsonObj.getString("awardBeans");
                    List<AwardBean> dataList = JSON.parseArray(str, AwardBean.class);

                    List<AwardBean> giftPackAwards = new ArrayList<AwardBean>();

                    // A packId of -1 skips the lookup, leaving giftPackAwards empty so the
                    // plain-copy branch runs.
                    if (packId != -1) {
                        giftPackAwards.addAll(getAwardsByPackId(packId));
                    }

                    awards.clear();

                    if (giftPackAwards.size() != 0) {

                        for (AwardBean awardBean : dataList) {

                            // Side effects run for every server award, matched or not: types 9 and
                            // 11 restart the VIP-info service, and type 13 broadcasts
                            // login_success.
                            switch (awardBean.getType()) {
                            case 9:
                            case 11:
                                Intent intent = new Intent(context4, LoadMyVipInfoService.class);
                                context4.startService(intent);
                                break;
                            case 13:
                                LocalBroadcastManager.getInstance(context4).sendBroadcast(new Intent("login_success"));
                                break;
                            default:
                                break;
                            }

                            // Example: a server award {type 5, special 2, number 3} finds the
                            // configured {5, 2}, which gets number 3 and is added. break stops at
                            // the first match.
                            for (AwardBean awardBean2 : giftPackAwards) {
                                if (awardBean.getType() == awardBean2.getType() && awardBean.getSpecial() == awardBean2.getSpecial()) {
                                    awardBean2.setNumber(awardBean.getNumber()); // 服务器返回的
                                                                                 // 次数
                                    if (awardBean2.getType() == 13) {
                                        Badge badge = new Badge();
                                        badge = (Badge) badge.querySingle(context4, "id=?", new String[] { awardBean2.getSpecial() + "" });
                                        if (badge == null) {
                                            continue;
                                        }
                                    }
                                    // Adds the configured bean itself, already updated with the
                                    // server number, so it is the same object held in the pack
                                    // item's award list.
                                    awards.add(awardBean2);
                                    break;
                                }

                            }
                        }
                    } else {
                        awards.addAll(dataList);
                    }
                }

            }
        }

    }

    public List<GiftPackItem> getGiftPackItems() {
        // With no items given, falls back to the cached box response and replaces the field with
        // the parsed list.
        if (giftPackItems.size() == 0) {
            String itemData = PrefsCache.getResponseData(context4, GiftPackResponse.boxKey);
            // Only parses when the cached text is non-empty. Otherwise the empty list stays.
            if (!"".equals(itemData)) {
                giftPackItems = (List<GiftPackItem>) JsonUtils.parseList(itemData, GiftPackItem.class);
            }
        }
        return giftPackItems;
    }

    public List<AwardBean> getAwards() {
        return awards;
    }

    public GiftPackBean getGiftPack() {
        return giftPack;
    }

}
