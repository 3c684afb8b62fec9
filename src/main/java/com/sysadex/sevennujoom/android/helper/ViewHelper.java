/*
 * Sets view state from user data: the VIP badge's background and visibility, the gender icon, and
 * whether a host is the logged-in user.
 */
package com.sysadex.sevennujoom.android.helper;

import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Host;

public class ViewHelper {

	public static void setVipBadge(int vipLevel, View vipBadge) {
		if (vipLevel > 0) {
			vipBadge.setVisibility(View.VISIBLE);
			// Levels above 2 make the badge visible but leave its existing background unchanged.
			switch (vipLevel) {
			case 1:
				vipBadge.setBackgroundResource(R.drawable.icon_vip);
				break;
			case 2:
				vipBadge.setBackgroundResource(R.drawable.icon_svip);
				break;
			default:
				break;
			}
		} else {
			vipBadge.setVisibility(View.GONE);
		}
	}

	public static void setVipProfileBadge(int vipLevel, View vipBadge) {
		if (vipLevel > 0) {
			vipBadge.setVisibility(View.VISIBLE);
			switch (vipLevel) {
			case 1:
				vipBadge.setBackgroundResource(R.drawable.ic_nav_profile_vip);
				break;
			case 2:
				vipBadge.setBackgroundResource(R.drawable.ic_nav_profile_svip);
				break;
			default:
				break;
			}
		} else {
			vipBadge.setVisibility(View.GONE);
		}
	}

	public static void setGenderIcon(View genderIcon, int gender) {
		// Only 2 selects the female icon; every other value, including 0, shows the male icon.
		if (gender == 2) {
			genderIcon.setBackgroundResource(R.drawable.ic_gender_female);
		} else {
			genderIcon.setBackgroundResource(R.drawable.ic_gender_male);
		}
	}

	public static boolean isCurrentUser(Host host) {
		if (MyApplication.isLoggedIn() && host != null) {
			// User field 1 is compared as a string with the host's numeric user id; for example,
			// field "123" matches id 123.
			return MyApplication.getUserField(1).equals(String.valueOf(host.getUserId()));
		}
		return false;
	}
}
