/*
 * Builds a request to the mobile user_supportUserRegister endpoint, passing the app channel as
 * promotion and the given user's id as query parameters.
 */
package com.sysadex.sevennujoom.android.request;

import android.content.Context;

import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.http.HttpRequest;

public class SupportUserRegisterRequest extends HttpRequest {
    private User user;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The user passed to the constructor must be non-null, since building the URL reads its
        // id.
        return RequestFactory.getMobileUrl("/user_supportUserRegister.fly") + "?promotion=" + AppConstants.channel + "&userId=" + user.getUserId();
    }

    public SupportUserRegisterRequest(Context context, User user) {
        super(context);
        this.user = user;
    }

}
