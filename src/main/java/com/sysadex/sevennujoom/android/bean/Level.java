/*
 * Serializable record of a level's number, name, picture and score, held through plain getters and
 * setters with no computed values.
 */
package com.sysadex.sevennujoom.android.bean;

import java.io.Serializable;

public class Level implements Serializable{
	/**
	 * Fixed serialVersionUID; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int level;
	private String n;
	private String name;
	private String p;
	private String pic;
	private int s;
	private int score;
	public int getLevel() {
		return level;
	}
	public String getN() {
		return n;
	}
	public String getName() {
		return name;
	}
	public String getP() {
		return p;
	}
	public String getPic() {
		return pic;
	}
	public int getS() {
		return s;
	}
	public int getScore() {
		return score;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	// short JSON keys fill the same fields as the long ones
	public void setN(String name) {
		this.name = name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setP(String pic) {
		this.pic = pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * setS takes an int like setScore, so a numeric s value lands in score.
	 */
	public void setS(int score) {
		this.score = score;
	}
	
	public void setScore(int score) {
		this.score = score;
	}

}
