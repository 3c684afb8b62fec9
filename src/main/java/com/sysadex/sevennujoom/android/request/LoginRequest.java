/*
 * Collects login or registration form values into the request's params and targets the versioned
 * mobile login path, switched to https in release mode. login and loginWithCheckCode put the same
 * base fields; the latter also adds validatekey and checkcode. register calls login and then adds
 * optional profile fields. The overridden getParams creates the params object on first use, so the
 * put calls never act on null.
 */
package com.sysadex.sevennujoom.android.request;

import android.content.Context;

import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.RequestParams;

public class LoginRequest extends HttpRequest {
    private String nickName;
    private String fromType;
    private String loginName;
    private String password;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {

        String url = RequestFactory.getServiceUrl("/user/v3/login/mobile/v4");
        // Only release builds rewrite the service URL through toHttps; other builds keep the URL
        // getServiceUrl returned.
        if (MyApplication.isReleaseMode) {
            url = RequestFactory.toHttps(url);

        }
        return url;

    }

    public LoginRequest(Context context) {
        super(context);
    }

    public void login(String nickName, String fromType, String loginName, String password) {
        getParams().put("fromType", fromType);
        getParams().put("nickName", nickName);
        getParams().put("loginName", loginName);
        getParams().put("password", password);
        // Sends the app's versionName with every login.
        getParams().put("v", AppConstants.versionName);
        this.nickName = nickName;
        this.fromType = fromType;
        this.loginName = loginName;
        this.password = password;
    }

    public void loginWithCheckCode(String nickName, String fromType, String loginName, String password, String validatekey, String checkcode) {
        getParams().put("fromType", fromType);
        getParams().put("nickName", nickName);
        getParams().put("loginName", loginName);
        getParams().put("password", password);
        getParams().put("v", AppConstants.versionName);
        getParams().put("validatekey", validatekey);
        getParams().put("checkcode", checkcode);
        this.nickName = nickName;
        this.fromType = fromType;
        this.loginName = loginName;
        this.password = password;
    }

    public void register(String nickName, String fromType, String loginName, String password, String picture, String email, int sex, String birthday,
            String token) {
        // Reuses login for the shared fields, so registration also carries fromType, nickName,
        // loginName, password and v.
        login(nickName, fromType, loginName, password);
        if (!StringUtil.isEmpty(email)) {
            getParams().put("email", email);
        }
        // Only 0 or 1 is sent. Any other value, such as -1, leaves sex out of the form.
        if (sex == 0 || sex == 1) {
            getParams().put("sex", sex);
        }
        if (!StringUtil.isEmpty(birthday)) {
            getParams().put("birthday", birthday);
        }
        if (!StringUtil.isEmpty(picture)) {
            getParams().put("profileImage", picture);
        }
        // The token is put unconditionally, unlike the optional fields above.
        getParams().put("token", token);
    }

    @Override
    public RequestParams getParams() {
        // Lazily creates the params when the base request has none, so every put above has a
        // target.
        if (super.getParams() == null) {
            setParams(new RequestParams());
        }
        return super.getParams();
    }
}
