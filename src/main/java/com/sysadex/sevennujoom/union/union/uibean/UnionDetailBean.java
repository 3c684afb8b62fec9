/*
 * The union detail response in three parts: "fp" becomes UnionData, "uif" becomes UserUnionData
 * and "uen" a plain count. UnionData in turn nests the president, an anchor list, a ResponseData
 * block and a ChatRoomData block, each under its own key. Keys are scoped to the object that holds
 * them, so "fp" names the UnionData object at the top level but the badge string inside UnionData.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnionDetailBean implements Serializable {
    @JSONField(name = "fp")
    public UnionData unionData; //公会数据
    /**
     * UserUnionData reads keys ui, us, fd, jt and al, which BonusCoinsDetailBean also reads as
     * plain field names under MemberBean's "uif"; the two classes differ in the other keys they
     * keep.
     */
    @JSONField(name = "uif")
    public UserUnionData userUnionData; //该用户在所在公会的某些数据
    @JSONField(name = "uen")
    public int moneyNumber;   //钻石总数

    /**
     * Reached only through UnionData's "wfr" key; its three lists are independent arrays, and each
     * one is null when its key is missing.
     */
    public static class ResponseData implements Serializable {
        @JSONField(name = "rms")
        public long failedTime; //失败时间
        @JSONField(name = "wcn")
        public int badNumber;
        @JSONField(name = "jup")
        public ArrayList<String> photoList; //通过的头像
        @JSONField(name = "jus")
        public ArrayList<Integer> shineSignList; //通过的shineSign
        @JSONField(name = "jug")
        public ArrayList<Integer> headgearList; //通过的headgear
    }


    public static class UnionData implements Serializable {
        @JSONField(name = "fi")
        public int unionId; //公会id
        @JSONField(name = "fp")
        public String unionBadge; //公会徽章
        @JSONField(name = "fn")
        public String unionName;//公会名字
        @JSONField(name = "n")
        public String unionNotice;//公会通知
        @JSONField(name = "fl")
        public int unionLevel;//公会Lv
        @JSONField(name = "fe")
        public int unionExperience;//公会经验值
        @JSONField(name = "fr")
        public int unionRank;//公会排名
        @JSONField(name = "mn")
        public int unionNumber;//公会人数
        @JSONField(name = "fs")
        public int unionStatus;   //公会状态
        @JSONField(name = "ct")
        public long createTime;   //创建时间
        @JSONField(name = "lmn")
        public int unionMaxNumber;   //最大数目

        /**
         * Declared as List, so fastjson picks the list type; it is null when "td" is absent.
         */
        @JSONField(name = "td")
        public List<AnchorData> anchorList; //anchor列表
        @JSONField(name = "p")
        public PresidentData presidentInfo; //会长
        @JSONField(name = "aun")
        public int replyNumber; //回复数目
        @JSONField(name = "wfr")
        public ResponseData responseData; //响应数据

        @JSONField(name = "cro")
        public ChatRoomData chatRoomData; //聊天室数据
    }

    public static class ChatRoomData implements Serializable {
        @JSONField(name = "ci")
        public int chatRoomId; //聊天室id
        @JSONField(name = "lnk")
        public String lastUserName; //last用 昵称
        @JSONField(name = "lc")
        public String lastContent;         //last内容
        /**
         * Kept as a String while createTime and failedTime are long, so comparing it with those
         * needs parsing first.
         */
        @JSONField(name = "lt")
        public String lastSendTime;   //lastSend时间
    }


    public static class PresidentData implements Serializable {
        @JSONField(name = "ui")
        public int userId; //用户id
        @JSONField(name = "nk")
        public String userName; //用户昵称
        @JSONField(name = "hg")
        public int headgearId; //用户headgearId
        @JSONField(name = "sfg")
        public int shineSign; //用户shineSign
        @JSONField(name = "hp")
        public String userPhoto; //用户photo
        @JSONField(name = "vl")
        public int vipLevel;         //vip等级
    }

    public static class UserUnionData implements Serializable {
        @JSONField(name = "ui")
        public int userId; //用户id
        @JSONField(name = "us")
        public int userUnionStatus; //用户在公会的状态
        @JSONField(name = "fd")
        public int userJob; //用户公会的地位
        @JSONField(name = "jt")
        public long joinTime; //用户加入公会时间
        @JSONField(name = "al")
        public int userTitle; //用户title
    }

    /**
     * Each entry of the "td" list; headgearId and shineSign use the same keys hg and sfg as
     * PresidentData and the member beans.
     */
    public static class AnchorData implements Serializable {
        @JSONField(name = "hi")
        public int anchorId; //anchorId
        @JSONField(name = "nk")
        public String anchorName; //anchor昵称
        @JSONField(name = "hp")
        public String anchorPhoto;   //anchor头像
        @JSONField(name = "a")
        public int anchorStatus;   //anchor状态
        @JSONField(name = "hg")
        public int headgearId;   //用户headgearId
        @JSONField(name = "sfg")
        public int shineSign;   //用户shineSign
    }


}
