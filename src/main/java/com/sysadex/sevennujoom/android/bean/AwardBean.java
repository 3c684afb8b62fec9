package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.android.constant.AppConstants;

public class AwardBean {
	private int id;
	private String image;
	private int number;
	private int special;
	private String expireTime;
	private int type;

	public String getExpireTime() {
        return expireTime;
    }

	public int getId() {
        return id;
    }

	/**
	 * Returning a fixed resource also overwrites the image field, so the field no longer holds the
	 * value given to setImage. Type 9 with special other than 1 or 2 breaks out and returns the
	 * stored image without the prefix. For example, type 4 with image "a.png" returns
	 * resourceAddress + "a.png".
	 */
	public String getImage() {
        switch (type) {
            case 12:
                image = "res:///2130837927";
                break;
            case 9:
                if (special == 1) {
                    image = "res:///2130837862";
                } else if (special == 2) {
                    image = "res:///2130837861";
                }
                break;
            case 2:
                image = "res:///2130837918";
                break;
            default:
                // the stored value stays relative; only the returned one gets the prefix
                return AppConstants.resourceAddress + image;
        }
        return image;
    }

	public int getNumber() {
        return number;
    }

	public int getSpecial() {
        return special;
    }

	public int getType() {
        return type;
    }

	public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

	public void setId(int id) {
        this.id = id;
    }

	public void setImage(String image) {
        this.image = image;
    }

	public void setNumber(int number) {
        this.number = number;
    }

	public void setSpecial(int special) {
        this.special = special;
    }

	public void setType(int type) {
        this.type = type;
    }
}
