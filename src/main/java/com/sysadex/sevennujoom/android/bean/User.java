/*
 * Holds the signed-in user's profile, account balances, VIP flags and level, and, for hosts, a
 * nested HostInfo. userType decides the role: "1" is a host and "2" is an admin. The role then
 * chooses where getRichLevel reads from. Setting userAttr also pushes its VIP value and badges
 * into the inherited model. The rich level and rich score only ever rise through their setters.
 */
package com.sysadex.sevennujoom.android.bean;

import android.text.TextUtils;

import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.jsonbean.UserAtrrBean;
import com.sysadex.sevennujoom.android.models.Badge;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 业务实体类 -- 用户信息
 * 
 */
public class User extends AbsModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户Id
	 */
	private String userId;

	/**
	 * 登录名
	 */
	private String loginName;

	/**
	 * 余额
	 */
	private long balance;

	/**
	 * 退货余额
	 */
	private long returnBalance;

	// "1" 表示主播, "2" 表示管理员
	private String userType;

	private String email;

	/**
	 * 登录密钥
	 */
	private String loginKey;

	private String tpToken;

	/**
	 * 是否第一次登录
	 */
	private boolean firstLogin;

	/**
	 * 收藏数
	 */
	private int favnum;

	/**
	 * 个性签名
	 */
	private String signInfo;

	/**
	 * 出生日期
	 */
	private String birthday;

	/**
	 * 性别
	 */
	private int sex;

	/**
	 * 城市
	 */
	private String city;

	/**
	 * 座驾Id
	 */
	private String car;

	/**
	 * 豪华等级
	 */
	private String vipLevel;
	/**
	 * 是否是普通VIP 用户
	 */
	private boolean hasVip;

	/**
	 * 是否是至尊VIP 用户
	 */
	private boolean hasSVip;


	/**
	 * 豪华等级过期时间
	 */
	private long vipExpireTime;
	
	/**
	 * 至尊豪华等级过期时间
	 */
	private long sVipExpireTime;
	
	private int richLevel;//土豪等级
	
	private int richScore;//土豪等级积分值


	// 主播信息
	private HostInfo hostInfo;

	/**
	 * 用户属性
	 */
	private UserAtrrBean userAttr;

	/**
	 * Starts as an empty list, so callers can iterate it before any badges are set.
	 */
	private List<Badge> userBadges = new ArrayList<Badge>();

	/**
	 * 表示当前用户是否是主播当前房间的管理员
	 */
	public boolean isCurRoomAdmin = false;

	/**
	 * 表示当前用户是否拥有豪华等级服务
	 */
	public boolean hasVipService = false;

	/**
	 * Adds a signed delta to balance only and leaves returnBalance unchanged. For example, balance
	 * 100 and SetAmount(-30) gives 70.
	 */
	public void SetAmount(int i) {
		balance = balance + i;
	}

	/**
	 * The two longs are added first and the sum is then turned into a string. For example, 100 and
	 * 20 give "120", not "10020".
	 */
	public String getAmount() {
		return balance + returnBalance + "";
	}

	public long getAmountNum() {
		return balance + returnBalance;
	}

	public long getBalance() {
		return balance;
	}

	public String getBirthday() {
		return TextUtils.isEmpty(birthday) ? "" : birthday;
	}

	public String getCar() {
		return car;
	}

	public String getCity() {
		return city;
	}

	public String getEmail() {
		return email;
	}

	public int getFavnum() {
		return favnum;
	}

	public boolean getHasSVip() {
		return hasSVip;
	}
	
	public boolean getHasVip() {
		return hasVip;
	}



	/**
	 * Null or absolute http/https paths come back unchanged, and relative paths get
	 * AppConstants.resourceAddress as a prefix. For example, "img/a.png" becomes resourceAddress +
	 * "img/a.png".
	 */
	public String getHeadPicUrl() {
		if (getHeadPic() == null || getHeadPic().startsWith("http://") || getHeadPic().startsWith("https://"))
			return getHeadPic();
		else
			return AppConstants.resourceAddress + getHeadPic();
	}

	public HostInfo getHostInfo() {
		return hostInfo;
	}

	/**
	 * Gives 0 when no hostInfo has been set.
	 */
	public int getHostRoomId() {
		return hostInfo == null ? 0 : hostInfo.getRoomId();

	}

	public String getLoginKey() {
		return loginKey;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getReturnBalance() {
		return "" + returnBalance;
	}

	/**
	 * For a host, the level comes from hostInfo, so hostInfo must be set before this is called on
	 * a host.
	 */
	public int getRichLevel() {
		return isAHost() ? getHostInfo().getHostLevel() : richLevel;
	}
	
	public int getRichScore() {
		return richScore;
	}

	public int getSex() {
		return sex;
	}

	public String getSignInfo() {
		return TextUtils.isEmpty(signInfo) ? "" : signInfo;
	}

	public String getTpToken() {
		return tpToken;
	}

	public UserAtrrBean getUserAttr() {
		return userAttr;
	}

	public List<Badge> getUserBadges() {
		return userBadges;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public long getVipExpireTime() {
		return vipExpireTime;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public long getsVipExpireTime() {
		return sVipExpireTime;
	}


	/**
	 * Matches the exact string "1" only; null gives false.
	 */
	public boolean isAHost() {
		return "1".equals(userType);
	}

	public boolean isAdmin() {
		return TextUtils.isEmpty(userType) ? false : "2".equals(userType);
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFavnum(int favnum) {
		this.favnum = favnum;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setHasSVip(boolean hasSVip) {
		this.hasSVip = hasSVip;
	}
	
	public void setHasVip(boolean hasVip) {
		this.hasVip = hasVip;
	}

	public void setHostInfo(HostInfo hostInfo) {
		this.hostInfo = hostInfo;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setReturnBalance(long returnBalance) {
		this.returnBalance = returnBalance;
	}

	/**
	 * Only raises the value. If the current level is 5, a call with 3 keeps 5 and a call with 7
	 * stores 7.
	 */
	public void setRichLevel(int richLevel) {
		if(richLevel>this.richLevel){
			this.richLevel = richLevel;
		}
	}
	
	/**
	 * Only raises the value, the same way as setRichLevel.
	 */
	public void setRichScore(int richScore) {
		if(richScore>this.richScore){
			this.richScore = richScore;
		}
	}


	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}

	public void setTpToken(String tpToken) {
		this.tpToken = tpToken;
	}

	/**
	 * userAttr must not be null, because its VIP value and badges are read right away and passed
	 * on to the inherited setters.
	 */
	public void setUserAttr(UserAtrrBean userAttr) {
		this.userAttr = userAttr;
		this.setVipValue(userAttr.getVipValue());
		this.setBadges(userAttr.getBadges());
	}

	public void setUserBadges(List<Badge> userBadges) {
		this.userBadges = userBadges;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setsVipExpireTime(long sVipExpireTime) {
		this.sVipExpireTime = sVipExpireTime;
	}

	/**
	 * 主播信息
	 * 
	 */
	public static class HostInfo {
		/**
		 * These fields are package-visible and are set through the setters below or by a
		 * deserializer.
		 */
		int hostLevel;// 主播等级
		int hostScore;// 主播积分
		int monStarNum;// 周挣星币
		int favoriteCount;// 主播收获的收藏数
		int roomId;// 主播房间编号
		int goodCount;// 主播点赞数

		public int getFavoriteCount() {
			return favoriteCount;
		}

		public int getGoodCount() {
			return goodCount;
		}

		public int getHostLevel() {
			return hostLevel;
		}

		public int getHostScore() {
			return hostScore;
		}

		public int getRoomId() {
			return roomId;
		}

		public void setFavoriteCount(int favoriteCount) {
			this.favoriteCount = favoriteCount;
		}

		public void setGoodCount(int goodCount) {
			this.goodCount = goodCount;
		}

		public void setHostLevel(int hostLevel) {
			this.hostLevel = hostLevel;
		}

		public void setHostScore(int hostScore) {
			this.hostScore = hostScore;
		}


		public void setRoomId(int roomId) {
			this.roomId = roomId;
		}

	}

}
