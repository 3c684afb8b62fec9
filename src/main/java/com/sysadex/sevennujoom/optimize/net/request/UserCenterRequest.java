/*
 * Sends one request for the logged-in user's profile and copies its two new-item counters into the
 * static fields of UserCenterCounts, where other code reads them; nothing is returned to the
 * caller.
 */
package com.sysadex.sevennujoom.optimize.net.request;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.usercenter.core.UserCenterCounts;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * Loads the current user's profile ("/user/v3/info/{userId}") for its counts of new productions
 * and likes ("newVideoNum", "newLikeNum"), kept in UserCenterCounts.
 */
public class UserCenterRequest {

    public void send() {
        // Without a login there is no user id for the path, so no request goes out and the
        // counters keep their values.
        if (!MyApplication.isLoggedIn()) {
            return;
        }
        String url = String.format(RequestFactory.getServiceUrl("/user/v3/info/%1$s"), MyApplication.getUserField(1));
        new HttpRequest(url).tag("user_center").setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                JSONObject profile = response.getDataJson();
                // A code other than 0 or a dataInfo that is not an object changes nothing; a
                // missing key reads as 0 through getIntValue.
                if (response.isSuccess() && profile != null) {
                    UserCenterCounts.newProduction = profile.getIntValue("newVideoNum");
                    UserCenterCounts.newLike = profile.getIntValue("newLikeNum");
                }
            }
        });
    }
}
