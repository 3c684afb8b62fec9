/*
 * Progress of one user task, mapping the keys sd, st and id onto more readable field names.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserTask {
    /**
     * 任务进度
     */
    @JSONField(name = "sd")
    public int schedule;
    /**
     * 任务状态	（0：未完成，1：已完成）
     */
    @JSONField(name = "st")
    public int state;
    /**
     * 任务id
     */
    @JSONField(name = "id")
    public int taskId;
}
