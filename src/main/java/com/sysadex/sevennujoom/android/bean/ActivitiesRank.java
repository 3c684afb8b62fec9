/*
 * One ranking entry for an activity, with a name, a count, a gift picture and id, and an isFist
 * flag that starts false.
 */
package com.sysadex.sevennujoom.android.bean;

public class ActivitiesRank {
    public String name;

    public int num;

    public String giftPic;

    public int giftId;

    public boolean isFist = false;
}
