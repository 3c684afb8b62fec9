package com.sysadex.sevennujoom.android.pay;

import android.app.Activity;
import android.content.Context;

import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;

/**
 * What follows a recharge or a purchase choice: tell the app a recharge went through, go back to
 * the recharge channels, or open the buying page of a store good.
 */
public class PayHelper {

    public static void onChargeFinished(Context context) {
        // This only sends the success broadcast; no balance is changed here.
        ActivityNavigator.sendRechargeSuccessBroadcast(context);
    }

    public static void continueCharge(Context context) {
        // Returns to the channel list, not to any particular channel.
        ActivityNavigator.openRechargeChannel(context);
    }

    public static void buyGoods(Activity activity, int goodsId, int goodsType) {
        // goodsId and goodsType are passed on unchecked.
        ActivityNavigator.openStoreUserBuy(activity, goodsId, goodsType);
    }
}
