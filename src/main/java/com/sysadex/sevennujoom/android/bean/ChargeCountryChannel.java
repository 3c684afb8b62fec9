/*
 * One country's charge options as bound from JSON: its code, numeric id and picture, a
 * LanguageBean under "lg", and the channels offered there under "cts". It is Serializable, so
 * writing it also writes every ChargeChannelItem with its ChargeItem list.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChargeCountryChannel implements Serializable{

	@JSONField(name = "cts")
	private List<ChargeChannelItem> chargeChannelItems;
	@JSONField(name = "cc")
	private String countryCode;
	/**
	 * A missing "cid" key leaves the int default of 0.
	 */
	@JSONField(name = "cid")
	private int countryId;
	@JSONField(name = "cp")
	private String countryPic;

	@JSONField(name = "lg")
	private LanguageBean languageBean;

	public List<ChargeChannelItem> getChargeChannelItems() {
        return chargeChannelItems;
    }

	public String getCountryCode() {
		return countryCode;
	}

	public int getCountryId() {
		return countryId;
	}

	public String getCountryPic() {
		return countryPic;
	}

	public LanguageBean getLanguageBean() {
		return languageBean;
	}

	public void setChargeChannelItems(List<ChargeChannelItem> chargeChannelItems) {
        this.chargeChannelItems = chargeChannelItems;
    }

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public void setCountryPic(String countryPic) {
		this.countryPic = countryPic;
	}

	public void setLanguageBean(LanguageBean languageBean) {
		this.languageBean = languageBean;
	}
}
