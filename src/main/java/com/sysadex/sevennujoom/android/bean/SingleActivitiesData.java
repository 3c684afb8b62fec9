/*
 * Public-field holder for one activity's timing, id, state, type, gift ids, gift label and
 * details; it has no logic.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

public class SingleActivitiesData
{
    public long time;
    public long startTime;
    public long endTime;
    public long showStartTime;
    public long showEndTime;
    public int acId;
    public int acState;
    public int acType;
    public List<Integer> gifiId;
    public String giftLabel;
    public ActivitiesInfo info;
}
