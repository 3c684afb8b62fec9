/*
 * Models one task as read from fastjson: an id, name, image, progress figures, reward entries and
 * an optional JSON string of extra details. The task's state takes one of the STATE_ constants.
 * getContent looks up a single key inside that extra JSON on every call, without caching the
 * parsed object.
 */
package com.sysadex.sevennujoom.android.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class Task implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final int STATE_UNDONE = 0;// 未完成任务
    public static final int STATE_DONE = 1;// 完成任务
    public static final int STATE_FINISHED = 2;// 已领取奖励

    public static final int TASK_TYPE_STEP = 1;// 任务类型
    public static final int TASK_TYPE_TIME = 2;// 任务类型

    @JSONField(name = "id")
    private int taskId;// 任务ID

    String n;// 任务名称
    @JSONField(name = "fp")
    private String imageUrl;// 图片URL
    @JSONField(name = "fn")
    private int finishNum;// 完成百分比
    @JSONField(name = "a")
    private ArrayList<TaskAward> taskAwards;// 奖励信息

    private int schedule;// 任务进度(完成百分比)

    /**
     * Holds STATE_UNDONE, STATE_DONE or STATE_FINISHED.
     */
    private int state;// 任务状态 0:进行中 1:完成未领奖 2:完成并领奖

    String lg;// 额外的任务信息 (JSON)

    public static final int REWARD_TYPE_STAR = 0;//任务奖励 星币
    public static final int REWARD_TYPE_EXP = 1;//任务奖励 经验值

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns a shallow copy: super.clone copies field values, so the copy and the original share
     * the same taskAwards list. The catch cannot fire, because the class implements Cloneable.
     */
    @Override
    public Task clone() {
        Logger.info("Task", "clone");
        Task task = null;
        try {
            task = (Task) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Parses lg again on each call. It returns "" when lg is empty or cannot be parsed, and it
     * returns null when the key is absent. For example, lg {"desc":"walk"} with key "desc" yields
     * "walk".
     */
    public String getContent(String key) {
        String result = "";
        if (!TextUtils.isEmpty(lg)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(lg);
            if (jsonObject != null) {
                result = jsonObject.getString(key);
            }
        }
        return result;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLg() {
        return lg;
    }

    public String getN() {
        return n;
    }

    public int getSchedule() {
        return schedule;
    }

    public int getState() {
        return state;
    }

    public ArrayList<TaskAward> getTaskAwards() {
        return taskAwards;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskAwards(ArrayList<TaskAward> taskAwards) {
        this.taskAwards = taskAwards;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

}
