/*
 * Holds one reward entry of a task, which fastjson fills from the short keys n, p and up into an
 * amount and two image URLs.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TaskAward implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The amount is read as an int from key "n".
	 */
	@JSONField(name = "n")
	private int awardAmount;// 奖励金额
	@JSONField(name = "p")
	private String finishImageUrl;//去完成图片URL
	@JSONField(name = "up")
	private String imageUrl;//已完成图片URL

	public int getAwardAmount() {
		return awardAmount;
	}

	public String getFinishImageUrl() {
		return finishImageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setAwardAmount(int awardAmount) {
		this.awardAmount = awardAmount;
	}

	public void setFinishImageUrl(String finishImageUrl) {
		this.finishImageUrl = finishImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
