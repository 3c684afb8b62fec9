/*
 * Holds a response whose dataInfo nests one level deeper than in the other beans. DataInfoBean
 * wraps a single TaskuserBean, which holds an int, a String and a list of Task entries.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.sysadex.sevennujoom.android.bean.Task;

import java.util.List;

public class AllTaskRsp {
    private int code;
    private String loginKey;
    private DataInfoBean dataInfo;

    public int getCode() {
        return code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * Adds one layer holding only a taskuser field. Reaching the tasks takes getDataInfo, then
     * getTaskuser, then getD, and each of these returns null until its setter has been called.
     */
    public static class DataInfoBean {
        private TaskuserBean taskuser;

        public TaskuserBean getTaskuser() {
            return taskuser;
        }

        public void setTaskuser(TaskuserBean taskuser) {
            this.taskuser = taskuser;
        }

        public static class TaskuserBean {

            // short property names match the JSON keys
            private int c;
            private String v;
            /**
             * getD returns this list reference as stored, not a copy.
             */
            private List<Task> d;

            public int getC() {
                return c;
            }

            public String getV() {
                return v;
            }

            public List<Task> getD() {
                return d;
            }

            public void setC(int c) {
                this.c = c;
            }

            public void setV(String v) {
                this.v = v;
            }

            public void setD(List<Task> d) {
                this.d = d;
            }
        }
    }
}
