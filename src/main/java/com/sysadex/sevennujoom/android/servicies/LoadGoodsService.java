package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.StoreGoodsListResponse;
import com.sysadex.sevennujoom.android.response.StoreGoodsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one goods list in three steps (props, type 1, type 2) and hands it to the repository only
 * if all three succeed. Listeners get either the success or the fail broadcast, never both.
 */
public class LoadGoodsService extends IntentService {
    private final String tag = "LoadGoodsService";

    /**
     * Items from every step of a run collect here before being handed to the repository in one
     * call.
     */
    private List<StoreGoods> goodsList = new ArrayList<StoreGoods>();


    public LoadGoodsService() {
        super("LoadGoodsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "call  onDestory");
    }

    /**
     * 加载道具
     */
    private boolean loadPropGoods() {

        Logger.info(tag, "loadGoodsList");
        HttpRequest request = RequestFactory.getRoomTypes(this);
        HttpRequestUtil.loadQuietly(request);
        // The result is read right after the load call, so that call is relied on to have finished
        // by the time it returns.
        StoreGoodsResponse response = (StoreGoodsResponse) request.getResult();
        if (response.getCode() == 0) {

            goodsList.addAll(response.getStoreGoods());

            GoodsPreferences preferences = new GoodsPreferences(this);
            // The new ids are compared with the stored ones before they are overwritten. Swapping
            // these two lines would always compare the ids with themselves.
            preferences.setRedHotVisible(preferences.hasNewGoods(response.getGoodIds()));
            preferences.saveNewGoodsIds(response.getGoodIds());
        } else {
            return false;
        }
        return true;
    }

    /**
     * 加载商品
     */
    private boolean loadGoodsByType(int type) {

        Logger.info(tag, "loadGoodsList");

        HttpRequest request = RequestFactory.getStoreGoodsByType(this, StringUtils.getLanguage(), type, 0, 1000, 1);
        HttpRequestUtil.loadQuietly(request);

        StoreGoodsListResponse response = (StoreGoodsListResponse) request.getResult();
        if (response.getCode() == 0) {
            goodsList.addAll(response.getStoreGoods());
        } else {
            return false;
        }
        return true;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info(tag, "onHandleIntent");

        // Steps run in order and stop at the first failure. Later steps are skipped and the
        // repository keeps its previous list.
        if (!loadPropGoods()) {
            Logger.info(tag, "SHOP_TYPE_PROP failed");
            Intent it = new Intent("com.sysadex.sevennujoom.android.action.castLoadGoodsFail");
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);
            return;
        } else if (!loadGoodsByType(1)) {
            Logger.info(tag, "SHOP_TYPE_VIP failed");
            Intent it = new Intent("com.sysadex.sevennujoom.android.action.castLoadGoodsFail");
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);
            return;
        } else if (!loadGoodsByType(2)) {
            Logger.info(tag, "SHOP_TYPE_CAR failed");
            Intent it = new Intent("com.sysadex.sevennujoom.android.action.castLoadGoodsFail");
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);
            return;
        } else {
            Logger.info(tag, "success");
        }

        // Reached only when all three loads returned code 0.
        StoreGoodsRepository.getInstance().setGoodsList(goodsList);
        
        Intent it = new Intent("com.sysadex.sevennujoom.android.action.castLoadGoodsSuccess");
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
        Logger.info(tag, "onHandleIntent end");
    }
}
