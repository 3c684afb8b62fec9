package com.sysadex.sevennujoom.optimize.data.loader;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.optimize.ActionBroadcaster;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * Loads the current user's balance and follow count (user properties "bl" and "favs") into the
 * user, then tells the screens with "user_balance_update".
 */
public class UserDataLoader {

    public void load() {
        // Guests have no balance to load, so nothing is sent and nothing is broadcast.
        if (!MyApplication.isLoggedIn()) {
            return;
        }
        LinkApi.request("bl", "favs").tag("user_data").setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                JSONObject data = response.getDataJson();
                User user = MyApplication.getCurrentUser();
                // An unsuccessful reply, missing data or a logged-out user leaves the stored
                // values and sends no update.
                if (!response.isSuccess() || data == null || user == null) {
                    return;
                }
                // Only keys present in the reply are applied; a missing one keeps its old value.
                if (data.containsKey("balance")) {
                    user.setReturnBalance(0L);
                    user.setBalance(data.getLongValue("balance"));
                }
                if (data.containsKey("favnum")) {
                    user.setFavnum(data.getIntValue("favnum"));
                }
                // Sent even when neither key was present.
                ActionBroadcaster.send("user_balance_update");
            }
        });
    }
}
