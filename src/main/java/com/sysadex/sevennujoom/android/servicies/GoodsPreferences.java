/*
 * Tracks, in the "store" preferences, which goods ids the user has seen and a flag for the red
 * badge. saveNewGoodsIds stores the latest ids, markGoodsSeen copies them into the seen set, and
 * hasNewGoods compares a comma-separated id list against that seen set. Writes use commit, so they
 * complete synchronously.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysadex.sevennujoom.android.helper.StringUtil;

public class GoodsPreferences {

    private SharedPreferences prefs;

    public GoodsPreferences(Context context) {
        prefs = context.getSharedPreferences("store", Context.MODE_PRIVATE);
    }


    /**
     * Does nothing if no new ids were ever saved.
     */
    public void markGoodsSeen() {
        String goodsId = prefs.getString("newGoodsIds", null);
        if (goodsId != null) {
            prefs.edit().putString("goodsIds", goodsId).commit();
        }
    }

    public void saveNewGoodsIds(String goodsIds) {
        prefs.edit().putString("newGoodsIds", goodsIds).commit();
    }

    public void setRedHotVisible(boolean hasRedHot){
        prefs.edit().putBoolean("hasRedHot",hasRedHot).commit();
    }

    public boolean isRedHotVisible(){
        boolean hasRedHot = prefs.getBoolean("hasRedHot", false);
        return hasRedHot;
    }

    /**
     * Returns true when any id in goodsIds is absent from the stored seen ids. For example, seen
     * "1,2" with goodsIds "2,3" gives true because 3 is not found. Returns false when
     * StringUtil.isEmpty holds for either side, so before the first markGoodsSeen nothing counts
     * as new.
     */
    public boolean hasNewGoods(String goodsIds) {
        String goodids = prefs.getString("goodsIds", "");
        if (StringUtil.isEmpty(goodids) || StringUtil.isEmpty(goodsIds)) {
            return false;
        }
        String[] ids = goodsIds.split(",");
        String[] oldIds = goodids.split(",");
        for (String id : ids) {
            int i = 0;
            for (String oldId : oldIds) {
                if (oldId.equals(id)) {
                    break;
                }
                i++;
            }
            // i reaches oldIds.length only when the inner loop ran to the end without a break.
            if (i == oldIds.length) {
                return true;
            }
        }
        return false;
    }
}
