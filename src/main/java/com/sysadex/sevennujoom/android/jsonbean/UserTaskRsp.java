/*
 * Holds a response made of an int code, a loginKey string and a list of task entries, where each
 * entry carries taskId, schedule and state ints. Every field is reached only through its getter
 * and setter, and unset values read as 0 or null.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import java.util.List;

public class UserTaskRsp {

    private int  code;
    private String      loginKey;
    /**
     * Null until setDataInfo runs; the getter returns this same list reference, so edits made
     * through it change this object.
     */
    private List<DataInfoBean> dataInfo;

    public int getCode() {
        return code;
    }

    public List<DataInfoBean> getDataInfo() {
        return dataInfo;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataInfo(List<DataInfoBean> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public static class DataInfoBean {

        private int schedule;
        private int state;
        private int taskId;

        public int getSchedule() {
            return schedule;
        }

        public int getState() {
            return state;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setSchedule(int schedule) {
            this.schedule = schedule;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }
    }



}
