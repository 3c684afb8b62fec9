/*
 * Recharge activity data for display. It holds the activity window, the user's recharge total, ids
 * and the per-stage reward list, all behind accessors. Only acTime is derived, and getActime
 * rebuilds it from start and end on each call.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.utils.PriceFormatter;

import java.io.Serializable;
import java.util.List;

/**
 * 充值活动数据显示的实体类
 */

public class RechargeAcUiBean implements Serializable
{
    // 开始时间
    @JSONField(name = "start")
    private long start;
    // 结束时间
    @JSONField(name = "end")
    private long end;
    // 我的充值数
    @JSONField(name = "myRecharge")
    private int myRecharge;

    @JSONField(name = "activityId")
    private int activityId;
    @JSONField(name = "userId")
    private int userId;

    /**
     * Holds the value from the most recent getActime call; reading this public field before any
     * such call gives null.
     */
    public String acTime;
    /**
     * 每期的奖励内容
     */
    @JSONField(name = "stage")
    private List<BoxUiInfo> boxUiInfos;

    public String getActime()
    {
        // Formats start and end with PriceFormatter.format and joins them with "-". Because it is
        // recomputed on each call, the result follows any later setStart or setEnd.
        acTime = PriceFormatter.format(start) + "-" + PriceFormatter.format(end);
        return acTime;
    }

    public int getActivityId()
    {
        return activityId;
    }

    public void setActivityId(int activityId)
    {
        this.activityId = activityId;
    }

    public long getStart()
    {
        return start;
    }

    public void setStart(long start)
    {
        this.start = start;
    }

    public int getMyRecharge()
    {
        return myRecharge;
    }

    public void setMyRecharge(int myRecharge)
    {
        this.myRecharge = myRecharge;
    }

    public long getEnd()
    {
        return end;
    }

    public void setEnd(long end)
    {
        this.end = end;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public List<BoxUiInfo> getBoxUiInfos()
    {
        return boxUiInfos;
    }

    public void setBoxUiInfos(List<BoxUiInfo> boxUiInfos)
    {
        this.boxUiInfos = boxUiInfos;
    }
}
