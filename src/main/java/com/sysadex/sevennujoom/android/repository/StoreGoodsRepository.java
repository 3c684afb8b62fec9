/*
 * Holds the store's goods list and answers queries on it by type, by id, and for the type 1 and
 * type 2 goods with expire 30. load registers a local broadcast receiver for the goods success and
 * failure actions and starts LoadGoodsService, and the receiver forwards either result to the
 * current listener. The list itself arrives through setGoodsList. unload must come after load,
 * since it unregisters with the context load saved, and it then drops that context and the
 * listener.
 */
package com.sysadex.sevennujoom.android.repository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.servicies.LoadGoodsService;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsRepository {
    private static final String TAG=StoreGoodsRepository.class.getName();
    private static StoreGoodsRepository instance;

    private Context context;
    private GoodsLoadListener listener;
    /**
     * Only the listener from the latest load is told; after unload it is null and broadcasts are
     * ignored.
     */
    private BroadcastReceiver goodsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sysadex.sevennujoom.android.action.castLoadGoodsSuccess")) {
                if (null != listener) {
                    listener.onLoadSuccess();
                }
            } else if (intent.getAction().equals("com.sysadex.sevennujoom.android.action.castLoadGoodsFail")) {
                if (null != listener) {
                    listener.onLoadFail();
                }
            }
        }
    };
    /**
     * Starts empty, so queries before setGoodsList return nothing.
     */
    private List<StoreGoods> goodsList=new ArrayList<>();
    private StoreGoodsRepository() {

    }

    public static StoreGoodsRepository getInstance() {
        if (null == instance) {
            instance = new StoreGoodsRepository();
        }
        return instance;
    }

    /**
     * Returns a new list on each call, empty when no goods match.
     */
    public List<StoreGoods> getGoodsByType(int type) {
        List<StoreGoods> results=new ArrayList<>();
        for (StoreGoods goods:goodsList){
            if (goods.getType()==type){
                results.add(goods);
            }
        }
        return results;
    }

    /**
     * Each call replaces the listener and saves the context that unload later uses.
     */
    public void load(Context context,GoodsLoadListener listener){
        Logger.debug(TAG,"load");
        this.context = context;
        this.listener = listener;
        IntentFilter finter = new IntentFilter();
        finter.addAction("com.sysadex.sevennujoom.android.action.castLoadGoodsSuccess");
        finter.addAction("com.sysadex.sevennujoom.android.action.castLoadGoodsFail");
        LocalBroadcastManager.getInstance(context).registerReceiver(goodsReceiver, finter);
        context.startService(new Intent(context, LoadGoodsService.class));
    }

    public void setGoodsList(List<StoreGoods> goodsList){
        // Stores the given list itself, not a copy, so later changes by the caller show in every
        // query.
        this.goodsList = goodsList;
    }

    /**
     * First goods with the id, or null.
     */
    public StoreGoods getGoodsById(int id){
        for (StoreGoods goods:goodsList){
            if (goods.getId()==id){
                return goods;
            }
        }
        return null;
    }

    public void unload(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(goodsReceiver);
        context=null;
        listener=null;
    }

    /**
     * Types 1 and 2 appear only with expire 30, other types always: a type 1 with expire 7 is
     * dropped, while a type 1 with expire 30 and a type 3 with expire 7 are kept.
     */
    public List<StoreGoods> getVisibleGoods(){
        List<StoreGoods> results=new ArrayList<>();
        for (StoreGoods good:goodsList){
            if (good.getType()==1||good.getType()==2) {
                if (good.getExpire()==30) {
                    results.add(good);
                }
            } else {
                results.add(good);
            }
        }
        return results;
    }

    /**
     * First type 1 goods with expire 30, or null; getType2MonthGoods does the same for type 2.
     */
    public StoreGoods getType1MonthGoods(){
        for (StoreGoods goods:goodsList){
            if (goods.getType()==1&&goods.getExpire()==30){
                return goods;
            }
        }
        return null;
    }

    public StoreGoods getType2MonthGoods(){
        for (StoreGoods goods:goodsList){
            if (goods.getType()==2&&goods.getExpire()==30){
                return goods;
            }
        }
        return null;
    }

    public interface GoodsLoadListener {
        void onLoadSuccess();

        void onLoadFail();
    }
}
