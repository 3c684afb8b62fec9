package com.sysadex.sevennujoom.android.usercenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.usercenter.core.UserCenterCounts;
import com.sysadex.sevennujoom.android.usercenter.core.UserCenterPresenter;

import org.apache.http.Header;

/**
 * Loads a user's profile for the user center ("/user/v3/info/{userId}", the profile under
 * "dataInfo") and hands it to the header; the counts of new productions and likes
 * ("newVideoNum", "newLikeNum") go to UserCenterCounts.
 */
public class UserInfoPresenter {

    private final UserCenterPresenter presenter;
    private final boolean isSelf;
    private final String userId;

    public UserInfoPresenter(UserCenterPresenter presenter, boolean isSelf, String userId) {
        this.presenter = presenter;
        this.isSelf = isSelf;
        this.userId = userId;
    }

    public void loadData() {
        loadPage(0);
    }

    /**
     * Loads the profile with up to pageSize of the newest items counted (0: the server's default).
     */
    public void loadPage(int pageSize) {
        String id = isSelf && MyApplication.isLoggedIn() ? MyApplication.getCurrentUser().getUserId() : userId;
        if (id == null || id.length() == 0) {
            return;
        }
        HttpRequest request = HttpRequest.create(MyApplication.getInstance(),
                String.format(RequestFactory.getServiceUrl("/user/v3/info/%1$s"), id));
        if (pageSize > 0) {
            RequestParams params = new RequestParams();
            params.add("pageSize", String.valueOf(pageSize));
            request.setParams(params);
        }
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject root = JSON.parseObject(responseString);
                if (root == null || root.getIntValue("code") != 0) {
                    return;
                }
                JSONObject profile = root.getJSONObject("dataInfo");
                if (profile == null) {
                    return;
                }
                if (isSelf) {
                    UserCenterCounts.newProduction = profile.getIntValue("newVideoNum");
                    UserCenterCounts.newLike = profile.getIntValue("newLikeNum");
                }
                presenter.showProfile(profile);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        HttpRequestUtil.load(request);
    }
}
