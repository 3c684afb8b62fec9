/*
 * Plain data holder for an activity's title, description, background picture and its ranking
 * entries.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

public class ActivitiesInfo {
    public String description;

    public String title;

    public String backPic;

    public List<ActivitiesRank> rank;
}
