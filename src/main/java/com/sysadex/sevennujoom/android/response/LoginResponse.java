/*
 * Turns a successful login reply into a User and starts the follow-up work. The constructors
 * capture the login name, account, password and optionally a head picture. Once the base class
 * sees code 0, handleResponse binds dataInfo to a User and fills in the name, a fallback picture
 * and the loginKey. It then resolves badges, saves the login through MyApplication, starts five
 * background services and broadcasts login_success.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.servicies.LoadHasVipAndLoginHxService;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.android.servicies.LoadNewsNumService;
import com.sysadex.sevennujoom.android.servicies.LoadRewardskListService;
import com.sysadex.sevennujoom.android.servicies.UpdateFaceLevelService;

import java.util.List;

public class LoginResponse extends JsonResponse {

	private User user;

	private String account;

	private String password;

	private boolean enabled = true;

	private String loginName;
	private String headPic;

	public LoginResponse(Context context, String loginName, String account, String password) {
		super(context);
		this.account = account;
		this.password = password;
		this.loginName = loginName;
	}

	public LoginResponse(Context context, String loginName, String account, String password, String headPic) {
		super(context);
		this.account = account;
		this.password = password;
		this.loginName = loginName;
		this.headPic = headPic;
	}

	@Override
	protected void handleResponse(HttpRequest request) {
		Logger.d("LoginResponse", "dataInfo:" + responseJson.getJSONObject("dataInfo").toJSONString());
		user = JSON.parseObject(responseJson.getJSONObject("dataInfo").toJSONString(), User.class);
		user.setLoginName(loginName);
		// The picture passed to the constructor is used only when the server's user record has
		// none.
		if(StringUtil.isEmpty(user.getHeadPic()) && !StringUtil.isEmpty(headPic))
			user.setHeadPic(headPic);
		user.setLoginKey(responseJson.getString("loginKey"));
		// Requires getUserAttr to be non-null; its badge ids are resolved into Badge records
		// through the context.
		List<Badge> badges = new Badge().queryUserBadgeList(context, user.getUserAttr().getBadges());
		user.setUserBadges(badges);

		// Stores the raw dataInfo JSON together with the user, account and password.
		MyApplication.saveLoginInfo(user, account, password, responseJson.getJSONObject("dataInfo").toJSONString());

		context.startService(new Intent(context, LoadMyVipInfoService.class));
		context.startService(new Intent(context, UpdateFaceLevelService.class));
		context.startService(new Intent(context, LoadRewardskListService.class));
		context.startService(new Intent(context, LoadNewsNumService.class));
		context.startService(new Intent(context, LoadHasVipAndLoginHxService.class));

		// The same action is sent both in-process through LocalBroadcastManager and as a
		// system-wide broadcast, so receivers registered either way get it.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("login_success"));
		context.sendBroadcast(new Intent("login_success"));

	}

	public User getUser() {
		return user;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getLoginName() {
		return loginName;
	}

}
