/*
 * Holds a message with commandId, roomId and type ints plus a nested ParamBean that carries
 * activityId, activityType, robNumber and two user name strings. Every member is a plain field
 * with a getter and setter, so the object is filled and read field by field. Because param stays
 * null until setParam runs, readers must check it before reaching into it.
 */
package com.sysadex.sevennujoom.android.jsonbean.socketMsg;

public class MsgActRecMsg {

    /**
     * Declared int here, while BaseMessage uses short; this class does not extend BaseMessage.
     */
    private int commandId;
    private ParamBean param;
    private int         roomId;
    private int         type;

    public int getCommandId() {
        return commandId;
    }

    public ParamBean getParam() {
        return param;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested, so it is built without an outer instance; its ints read 0 and its strings
     * null until set.
     */
    public static class ParamBean {

        private int    activityId;
        private int    activityType;
        private int    robNumber;
        private String sendUserName;
        private String username;

        public int getActivityId() {
            return activityId;
        }

        public int getActivityType() {
            return activityType;
        }

        public int getRobNumber() {
            return robNumber;
        }

        public String getSendUserName() {
            return sendUserName;
        }

        public String getUsername() {
            return username;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public void setRobNumber(int robNumber) {
            this.robNumber = robNumber;
        }

        public void setSendUserName(String sendUserName) {
            this.sendUserName = sendUserName;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }



}
