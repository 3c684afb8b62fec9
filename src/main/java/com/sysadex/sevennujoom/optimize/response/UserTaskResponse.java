package com.sysadex.sevennujoom.optimize.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.optimize.bean.UserTaskStatus;

/**
 * The user properties asked by LinkApi.query("tasks", ...): the task counters are
 * dataInfo.taskstatus (an object, or the same as JSON text).
 */
public class UserTaskResponse extends BaseResponse {

    public UserTaskStatus taskStatus;

    @Override
    protected void parseData(JSONObject root) {
        // getDataJson also accepts dataInfo sent as JSON text.
        JSONObject data = getDataJson();
        if (data == null) {
            return;
        }
        // taskStatus stays null when taskstatus is absent, unparsable, or neither an object nor
        // text.
        Object status = data.get("taskstatus");
        if (status instanceof JSONObject) {
            taskStatus = ((JSONObject) status).toJavaObject(UserTaskStatus.class);
        } else if (status instanceof String) {
            try {
                taskStatus = JSON.parseObject((String) status, UserTaskStatus.class);
            } catch (Exception e) {
                taskStatus = null;
            }
        }
    }
}
