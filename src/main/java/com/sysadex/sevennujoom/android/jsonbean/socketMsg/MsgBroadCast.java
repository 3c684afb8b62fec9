/*
 * Models a broadcast message: commandId and type ints at the top level and a wide nested ParamBean
 * of activity, gift, host and user fields, with fastjson key names fixed on awards and nick.
 * getActivityKey turns activityId and activityType into one string key, and ParamBean.getNickName
 * falls back to nick when nickName is null. Apart from those two methods, every member is a plain
 * getter or setter, and param may be null until set.
 */
package com.sysadex.sevennujoom.android.jsonbean.socketMsg;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.bean.AwardBean;

import java.util.List;

public class MsgBroadCast {

    /**
     * int here, whereas BaseMessage keeps a short commandId; this class does not extend it.
     */
    private int       commandId;
    private ParamBean param;
    private int       type;


    /**
     * Builds the key by appending the two ints as decimal text with nothing between them. For
     * example, activityId 12 and activityType 3 give "123".
     */
    public String getActivityKey() {

        // A missing param yields an empty string instead of a NullPointerException, so callers
        // always get a non-null key.
        if (param == null) {
            return "";
        } else {
            // The leading "" makes the whole expression string concatenation; without it the two
            // ints would be added, giving 15 for 12 and 3 instead of "123".
            return "" + param.getActivityId() + param.getActivityType();
        }

    }


    public int getCommandId() {
        return commandId;
    }

    public ParamBean getParam() {
        return param;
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

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested payload; any field a given message leaves out stays at 0 for ints and null for
     * strings and for the awards list, so 0 and null mean "not sent" to readers.
     */
    public static class ParamBean {

        /**
         * activityId and activityType together form the key returned by
         * MsgBroadCast.getActivityKey.
         */
        private int            activityId;
        private int            activityType;
        /**
         * Fixes the fastjson key to "awards"; the field's generic type lets fastjson map the array
         * elements into AwardBean objects.
         */
        @JSONField(name = "awards")
        private List<AwardBean> awards;
        private int            curHostNum;
        private int            durationTime;//持续时间
        private int            giftId;
        private String         hostName;
        private int            hostRankNum;
        /**
         * Key fixed to "nick"; kept apart from nickName and used as the fallback source in
         * getNickName.
         */
        @JSONField(name = "nick")
        private String         nick;
        private String         nickName;
        private int            number;
        private String         packageId;
        private int            roomId;
        private int            sendNumber;//礼物数量
        private int            sendUserId;
        private String         sendUserName;
        private int            specialType;
        private int            timeId;
        private String         toNickName;
        private int            toUserId;
        private int            userId;
        private int            vip;

        public int getActivityId() {
            return activityId;
        }

        public int getActivityType() {
            return activityType;
        }

        public List<AwardBean> getAwards() {
            return awards;
        }

        public int getCurHostNum() {
            return curHostNum;
        }

        public int getDurationTime() {
            return durationTime;
        }

        public int getGiftId() {
            return giftId;
        }

        public String getHostName() {
            return hostName;
        }

        public int getHostRankNum() {
            return hostRankNum;
        }

        /**
         * Returns the raw nick value with no fallback; getNickName is the accessor that merges
         * nick and nickName.
         */
        public String getNick() {
            return nick;
        }

        /**
         * Only a null nickName triggers the fallback, so any non-null nickName wins. For example,
         * nickName null and nick "a" give "a", while nickName "b" and nick "a" give "b". When both
         * are null, the method reaches the final return and yields null.
         */
        public String getNickName() {
           //没有 nickName 时取 nick 值
            if (nickName == null && nick != null){
                return nick;
            }
            return nickName;
        }

        public int getNumber() {
            return number;
        }

        public String getPackageId() {
            return packageId;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getSendNumber() {
            return sendNumber;
        }

        public int getSendUserId() {
            return sendUserId;
        }

        public String getSendUserName() {
            return sendUserName;
        }

        public int getSpecialType() {
            return specialType;
        }

        public int getTimeId() {
            return timeId;
        }

        public String getToNickName() {
            return toNickName;
        }

        public int getToUserId() {
            return toUserId;
        }

        public int getUserId() {
            return userId;
        }

        public int getVip() {
            return vip;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public void setAwards(List<AwardBean> awards) {
            this.awards = awards;
        }

        public void setCurHostNum(int curHostNum) {
            this.curHostNum = curHostNum;
        }

        public void setDurationTime(int durationTime) {
            this.durationTime = durationTime;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public void setHostRankNum(int hostRankNum) {
            this.hostRankNum = hostRankNum;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        /**
         * A non-null value set here takes precedence over nick in getNickName.
         */
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setSendNumber(int sendNumber) {
            this.sendNumber = sendNumber;
        }

        public void setSendUserId(int sendUserId) {
            this.sendUserId = sendUserId;
        }

        public void setSendUserName(String sendUserName) {
            this.sendUserName = sendUserName;
        }

        public void setSpecialType(int specialType) {
            this.specialType = specialType;
        }

        public void setTimeId(int timeId) {
            this.timeId = timeId;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }



}
