/*
 * Declares only fields for a host's room and stream data, each mapped by fastjson's JSONField to a
 * key that is often a short code such as nk, rid or hs. With no methods and every field private,
 * plain Java code outside the class can reach the values only through reflection.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * @Description: 主播房间的信息
 */
public class RoomInfo {

	@JSONField(name = "hostId")
	private int hostId;

	@JSONField(name = "headPic")
	private String headPic;

	@JSONField(name = "nk")
	private String nickName;

	/** 房间id */
	@JSONField(name = "rid")
	private int roomId;

	@JSONField(name = "rpp")
	private String roomPosterPic;

	/**
	 * The flg key is read into a short; what each value means is not defined in this class.
	 */
	@JSONField(name = "flg")
	private short actorIng;

	/** 子房间端口号 */
	@JSONField(name = "port")
	private int port;// 子房间端口号

	/** 主播等级 */
	@JSONField(name = "hl")
	private int hostLevel;

	/** 主播积分 */
	@JSONField(name = "hs")
	private long hostScore;

	/** 主播今日星票 */
	@JSONField(name = "ts")
	private long todayStar;

	/** 主播总收益 */
	@JSONField(name = "recv")
	private long totalBalance;

	/** 提示词 */
	@JSONField(name = "prefixion")
	private String prefixion;

	/** 主播收藏数 */
	@JSONField(name = "hfvn")
	private int favoriteNum;

	/** 是否收藏该主播 */
	@JSONField(name = "bfv")
	private boolean isFavorite;

	/** 直播，回放视频地址 */
	@JSONField(name = "videoAddr")
	private String videoAddr;

	/** 聊天服务器地址 */
	@JSONField(name = "chatAddr")
	private String chatAddr = "";

	/** 主播属性 */
	@JSONField(name = "atr")
	private Map<String, Object> hostAttr;

	/**
	 * Room attributes are typed String to String, while hostAttr above keeps Object values.
	 */
	@JSONField(name = "ratr")
	private Map<String, String> roomAttr;

	/** 房间点赞数 */
	@JSONField(name = "gd")
	private int roomGoodNum;

	/**
	 * Unlike the other gift totals, this one uses its own field name as the key; all gift totals
	 * are long.
	 */
	@JSONField(name = "todayGift")
	private long todayGift;

	@JSONField(name = "tf")
	private long todayFansGift;

	@JSONField(name = "mg")
	private long monthGift;

	@JSONField(name = "mfg")
	private long monthFansGift;

	@JSONField(name = "ttf")
	private long totalFansGift;

	@JSONField(name = "hangState")
	private short hangState;

	/** 踢人的时间 */
	@JSONField(name = "tm")
	private long kickTime;

	/** 主播房间live code */
	@JSONField(name = "lc")
	private String videoLiveCode;

}
