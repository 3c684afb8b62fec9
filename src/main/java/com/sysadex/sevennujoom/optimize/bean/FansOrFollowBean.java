/*
 * One row of a fans or following list, bound from short JSON keys. The nested FsBean carries the
 * follow relation in both directions.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FansOrFollowBean {

    /**
     * id : 6000081668
     * hp : 头像地址
     * nn : test24
     * fs : {"f":false,"bf":false}
     * sfg : 0
     */

    @JSONField(name = "id")
    public String userId;
    @JSONField(name = "hp")
    public String pic;
    @JSONField(name = "nn")
    public String userName;
    /**
     * Stays null when the response omits fs, so check followStatus before reading its flags.
     */
    @JSONField(name = "fs")
    public FsBean followStatus;
    @JSONField(name = "sfg")
    public int shineSign;
    @JSONField(name = "vl")
    public int vip;
    @JSONField(name = "bdg")
    public List<String> userBadge;
    @JSONField(name = "hg")
    public int headgearId;

    /**
     * Two independent flags bound from f and bf. The accessors read and write these same fields,
     * so setting one never changes the other.
     */
    public static class FsBean {
        /**
         * f : false
         * bf : false
         */

        @JSONField(name = "f")
        public boolean isFollowing;
        @JSONField(name = "bf")
        public boolean isFollower;

        public boolean isFollowing() {
            return isFollowing;
        }

        public void setFollowing(boolean following) {
            isFollowing = following;
        }

        public boolean isFollower() {
            return isFollower;
        }

        public void setFollower(boolean follower) {
            isFollower = follower;
        }
    }
}
