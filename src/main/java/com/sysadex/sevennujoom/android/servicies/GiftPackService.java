/*
 * Loads gift-pack item definitions and runs the luck-box award flow for one room, reporting
 * results through Callback. The constructor immediately requests the item list (response code
 * 112), and onLoadSuccess stores it in giftPackItems. While that list is empty, getGiftPackItems
 * falls back to a PrefsCache copy under GiftPackResponse.boxKey. findGiftPackItem records the
 * chosen pack id, which requestAwards then sends along with the item list. Award replies (111) and
 * pack replies (75) are dispatched by response code in onLoadSuccess.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.AwardBean;
import com.sysadex.sevennujoom.android.bean.GiftPackBean;
import com.sysadex.sevennujoom.android.bean.GiftPackItem;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.GiftPackHandler;
import com.sysadex.sevennujoom.android.response.GiftPackResponse;

import java.util.ArrayList;
import java.util.List;

public class GiftPackService extends NoopListener implements LoadListener {

    private List<AwardBean> awards = new ArrayList<AwardBean>();
    private Callback callback;
    private Context context;

    /**
     * -1 means no room is set, and requestAwards and cancelGiftPack do nothing until a real id is
     * given.
     */
    private int roomId = -1;
    private GiftPackBean awardPack;
    private GiftPackBean giftPack;
    /**
     * Set as a side effect of findGiftPackItem. It stays -1 until a pack is looked up and is
     * passed unchanged into the award request.
     */
    private int selectedGiftPackId = -1;
    private List<GiftPackItem> giftPackItems = new ArrayList<GiftPackItem>();

    public GiftPackService(Context context, int roomId, Callback callback) {
        this.context = context;
        this.roomId = roomId;
        this.callback = callback;
        requestGiftPackItems();
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Searches the items from getGiftPackItems, so the cached copy may be used. A rate is derived
     * from the balance over the leave time divided by 60, rounded up with Math.ceil. Returns 0
     * when no item has the id.
     */
    public int getGiftPackRate(int giftPackId) {
        List<GiftPackItem> items = getGiftPackItems();
        for (GiftPackItem item : items) {
            if (item.getGiftPackId() == giftPackId) {
                double balance = item.getGiftPackBalance() / (item.getGiftPackLeaveTime() / 60);
                return (int) Math.ceil(balance);
            }
        }
        return 0;
    }

    public void requestAwards(boolean checkServer) {
        if (roomId != -1) {
            // roomId is sent as a string, and selectedGiftPackId is whatever findGiftPackItem last
            // recorded, or -1.
            HttpRequest request = RequestFactory.openLuckBox(context, "" + roomId, checkServer, selectedGiftPackId, giftPackItems);
            HttpRequestUtil.load(request, this);
        }
    }

    /**
     * The selection is recorded even when no item matches, so a later requestAwards sends this id
     * either way.
     */
    public GiftPackItem findGiftPackItem(int packId) {
        selectedGiftPackId = packId;
        List<GiftPackItem> items = getGiftPackItems();
        for (GiftPackItem item : items) {
            if (item.getGiftPackId() == packId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Response code 112 is the one onLoadSuccess routes to storing the item list. The request
     * names GiftPackResponse.boxKey, the same key getGiftPackItems reads from PrefsCache.
     */
    public void requestGiftPackItems() {
        HttpRequest request = RequestFactory.createParamRequest(context, new GiftPackResponse(context),
                112, false, new String[]{GiftPackResponse.boxKey});
        HttpRequestUtil.load(request, this);
    }

    public void cancelGiftPack() {
        if (roomId != -1) {
            HttpRequest request = RequestFactory.getLuckBox(context, "" + roomId);
            HttpRequestUtil.load(request, this);
        }
    }

    /**
     * Accepts every request, so this service receives the callbacks for all of its loads.
     */
    @Override
    public boolean canHandle(HttpRequest request) {
        return true;
    }

    /**
     * The cache is read only while the in-memory list is empty, and an empty cached string leaves
     * the empty list in place. The stored list object itself is returned.
     */
    public List<GiftPackItem> getGiftPackItems() {
        if (giftPackItems.size() == 0) {
            String back = PrefsCache.getResponseData(context, GiftPackResponse.boxKey);
            if(!"".equals(back)) {
                giftPackItems = JsonUtils.parseList(back, GiftPackItem.class);
            }
        }
        return giftPackItems;
    }

    @Override
    public void onLoad(HttpRequest request) {
    }

    @Override
    public void onLoadFailed(HttpRequest request, int statusCode, String responseData) {
        // Only award requests (111) report failure; failures of other requests are ignored.
        switch (request.getResponseCode()){
            case 111:
                callback.onAwardsFailed();
                break;
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int statusCode, String responseData) {
        switch (request.getResponseCode()) {
            case 75:
                // The callback fires on status 0 even when the body's code is non-zero. In that
                // case giftPack keeps its previous value, or null if none was loaded.
                if (statusCode == 0) {
                    JSONObject jsonObject = JSON.parseObject(responseData);
                    if (jsonObject.getInteger("code") == 0) {
                        giftPack = JSON.parseObject(jsonObject.getString("dataInfo"), GiftPackBean.class);
                    }
                    callback.onGiftPackLoaded(giftPack);
                }
                break;
            case 112:
                // Expects the result to be the GiftPackResponse that requestGiftPackItems built
                // the request with. The new list replaces the old one, so the cache fallback stops
                // being used.
                GiftPackResponse giftPackResponse = (GiftPackResponse) request.getResult();
                giftPackItems = giftPackResponse.getGiftPackItems();
                break;
            case 111:
                // Success needs status 0, a non-null pack and at least one award. Every other
                // outcome falls through to onAwardsFailed, and the return skips that call on
                // success.
                if (statusCode == 0) {
                    GiftPackHandler handler = (GiftPackHandler) request.getResult();
                    awards = handler.getAwards();
                    awardPack = handler.getGiftPack();
                    if (awardPack != null && awards.size() > 0) {
                        callback.onAwardsLoaded(awards, awardPack);
                        return;
                    }
                }
                callback.onAwardsFailed();
                break;
        }
    }

    public interface Callback {

        void onAwardsLoaded(List<AwardBean> awards, GiftPackBean awardPack);

        void onAwardsFailed();

        void onGiftPackLoaded(GiftPackBean giftPackBean);
    }


}
