/*
 * Holds the configuration of one PK live activity, parsed from a response. It covers the
 * activity's run and display time windows, state, rule text, team list, vs image and room rank
 * list. All state sits in private fields behind get/set pairs, and isMic is the only derived
 * value. The lists are stored as given, so changes a caller makes to a list show through the bean.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

/**
 * PK直播配置实体
 */
public class PkConfigBean
{
    private int              code;
    private int              activityId; // 活动标记
    private String           htmlLink;
    private int              activityState;      // 活动状态
    private long             endTime;            // 活动结束时间
    private String           ruledec;            // 规则描述--直播间所见
    /**
     * The display window (showStartTime to showEndTime) is kept separate from the run window
     * (startTime to endTime).
     */
    private long             showEndTime;        // 活动展示时间
    private long             showStartTime;
    private long             startTime;          // 开始时间
    private int              currentTeamId;
    private String           ruleTitle;
    private String           activityName;
    private List<PkTekBean>  teamlist;
    private String           vsPic;              // vs图片
    private List<PkRankBean> roomRank;           // 本期直播间用户PK榜单

    /**
     * Stored and returned as given; no logic here uses it.
     */
    private int              units;

    private int              pkUnionFlag;        // 1 时为连麦PK

    public int getPkUnionFlag()
    {
        return pkUnionFlag;
    }

    public void setPkUnionFlag(int pkUnionFlag)
    {
        this.pkUnionFlag = pkUnionFlag;
    }

    /**
     * This accessor pair spells the property in lower case, while the field is ruleTitle.
     * JavaBeans introspection therefore sees the property as ruletitle, and a mapper that goes
     * through accessors matches that spelling.
     */
    public String getRuletitle()
    {
        return ruleTitle;
    }

    public void setRuletitle(String ruletitle)
    {
        this.ruleTitle = ruletitle;
    }

    public int getActivityId()
    {
        return activityId;
    }

    public void setActivityId(int activityId)
    {
        this.activityId = activityId;
    }

    public int getActivityState()
    {
        return activityState;
    }

    public void setActivityState(int activityState)
    {
        this.activityState = activityState;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public int getCurrentTeamId()
    {
        return currentTeamId;
    }

    public void setCurrentTeamId(int currentTeamId)
    {
        this.currentTeamId = currentTeamId;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public String getRuledec()
    {
        return ruledec;
    }

    public void setRuledec(String ruledec)
    {
        this.ruledec = ruledec;
    }

    public long getShowEndTime()
    {
        return showEndTime;
    }

    public void setShowEndTime(long showEndTime)
    {
        this.showEndTime = showEndTime;
    }

    public long getShowStartTime()
    {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime)
    {
        this.showStartTime = showStartTime;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public int getUnits()
    {
        return units;
    }

    public void setUnits(int units)
    {
        this.units = units;
    }

    public String getVsPic()
    {
        return vsPic;
    }

    public void setVsPic(String vsPic)
    {
        this.vsPic = vsPic;
    }

    public List<PkTekBean> getTeamlist()
    {
        return teamlist;
    }

    public void setTeamlist(List<PkTekBean> teamlist)
    {
        this.teamlist = teamlist;
    }

    public String getHtmlLink()
    {
        return htmlLink;
    }

    public void setHtmlLink(String htmlLink)
    {
        this.htmlLink = htmlLink;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    public List<PkRankBean> getRoomRank()
    {
        return roomRank;
    }

    public void setRoomRank(List<PkRankBean> roomRank)
    {
        this.roomRank = roomRank;
    }

    /**
     * True only when pkUnionFlag is exactly 1. A missing key leaves 0, and any other value also
     * counts as not a linked-mic PK.
     */
    public boolean isMic()
    {
        return pkUnionFlag == 1;
    }
}
