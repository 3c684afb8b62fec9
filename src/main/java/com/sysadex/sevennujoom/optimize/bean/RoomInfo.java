/*
 * Carries the room state received on entering a room or opening the audience list, which fastjson
 * deserializes from short JSON keys into public fields. Most fields take their key from a
 * JSONField annotation, and the few without one bind by their own field name. Full-server card
 * details arrive as a nested JSON string in fullCardInfo. Two getters parse that string on every
 * call to pull out the sender's nickname and avatar, and return an empty string when it is absent
 * or cannot be parsed.
 */
package com.sysadex.sevennujoom.optimize.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.AppConstants;

import java.util.List;

/**
 * 进入房间或者观众列表后接收到的数据
 */
public class RoomInfo {

    @JSONField(name = "nk")
    public String nk;
    @JSONField(name = "hg")
    public int headgearId;
    @JSONField(name = "tm")
    public int tm;
    @JSONField(name = "gd")
    public int gd;
    /**
     * Has no annotation, so it binds only to a JSON key named exactly vip, unlike its abbreviated
     * neighbours.
     */
    public int vip;
    @JSONField(name = "dsn")
    public int dsn;
    @JSONField(name = "rpp")
    public String rpp;
    @JSONField(name = "sfg")
    public int shineSign;
    @JSONField(name = "connlut")
    public int connlut;
    @JSONField(name = "connlui")
    public int connlui;
    @JSONField(name = "recv")
    public int recv;
    @JSONField(name = "bfv")
    public boolean bfv;
    @JSONField(name = "bt")
    public int bt;
    @JSONField(name = "iv")
    public boolean iv;
    @JSONField(name = "rt")
    public int rt;
    @JSONField(name = "port")
    public int port;
    @JSONField(name = "fn")
    public int fn;
    @JSONField(name = "fc")
    public int fc;
    @JSONField(name = "mg")
    public int mg;
    @JSONField(name = "ms")
    public int ms;
    @JSONField(name = "chatAddr")
    public String chatAddr;
    @JSONField(name = "videoAddr")
    public String videoAddr;
    @JSONField(name = "ts")
    public int ts;//主播星豆总数
    @JSONField(name = "ttf")
    public int ttf;//所有的活跃粉丝数
    @JSONField(name = "prefixion")
    public String prefixion;
    @JSONField(name = "rid")
    public int rid;//房间id
    @JSONField(name = "ol")
    public int ol;//当前房间在线人数
    @JSONField(name = "hfvn")
    public int hfvn;//主播最高有效人数
    @JSONField(name = "hostId")
    public int hostId;//主播id
    @JSONField(name = "headPic")
    public String headPic;//主播头像
    @JSONField(name = "rcls")
    public int rcls;
    @JSONField(name = "todayGift")
    public int todayGift;//主播今日eb
    /**
     * 头衔的级别
     */
    @JSONField(name = "hl")
    public int hl;
    @JSONField(name = "hs")
    public int hs;//主播星豆数

    @JSONField(name = "lca")
    public boolean isLink;//是否是交战的主播  true为是
    @JSONField(name = "fps")
    public int fps;
    /**
     * Read from the key ctoken; the field name and the key differ, so renaming the field leaves
     * the binding unchanged.
     */
    @JSONField(name = "ctoken")
    public String token;
    @JSONField(name = "tf")
    public int tf;
    @JSONField(name = "hrecv")
    public int hrecv;//主播是否可以接收鸽子 和 私聊  0 不能1 能
    @JSONField(name = "tfs")
    public int tfs;
    @JSONField(name = "flg")
    public int flg;

    @JSONField(name = "atr")
    public String atr;

    @JSONField(name = "ratr")
    public String ratr;
    @JSONField(name = "mtf")
    public int mtf;//优质开播 0 不是优质开播  1 优质直播
    @JSONField(name = "mfg")
    public int mfg;
    @JSONField(name = "mfids")
    public String mfids;
    @JSONField(name = "mdsn")
    public int mdsn;
    @JSONField(name = "isrtp")
    public boolean isrtp;//是否是RTP推流
    @JSONField(name = "ufls")
    public int ufls;
    @JSONField(name = "ufl")
    public int ufl;



    @JSONField(name = "fplus")
    public int fullLastTime;//全服卡倒计时
    @JSONField(name = "sfuif")
    public String fullCardInfo;//上全服卡的人的信息
    @JSONField(name = "fcoin")
    public int fullCoin;//打开全服卡的豆数
    @JSONField(name = "fcued")
    public int fullDuration;//打开全服卡的时长
    @JSONField(name = "fvcs")
    public boolean fullVitalityCardShow;
    /**
     * Unannotated, like sharedNum and the link fields below, so it takes a value only from a
     * same-named key and otherwise stays 0.
     */
    public int screenMode;
    @JSONField(name = "fv")
    public int fullVitality;//全服领取活力上限
    @JSONField(name = "fpsState")
    public int fpsState;
    @JSONField(name = "hangState")
    public int hangState;


    public int sharedNum;


    /**
     * 游戏PK 迷你游戏等
     */
    public boolean isLinking;
    public int linkState;
    public int linkUserId;
    public String linkHeadPic;
    public String linkNickName;
    @JSONField(name = "lcuin")
    public String linkData;


    public List<String> icons;
    public String notice;

    /**
     * Parses fullCardInfo on each call and returns its nk entry. An empty or malformed string
     * yields "" because the parse exception is swallowed, while a valid object without nk yields
     * null from getString.
     */
    public String getSendTopName(){
        String sendTopName="";
        if (!TextUtils.isEmpty(fullCardInfo)){
            try {
                JSONObject jsonObject=JSON.parseObject(fullCardInfo);
                sendTopName=jsonObject.getString("nk");
            } catch (Exception e) {
            }
        }
        return sendTopName;
    }

    /**
     * Uses the same parsing as getSendTopName but reads hp and passes it through
     * AppConstants.resolvePicUrl; any exception there is swallowed and leaves the empty default.
     */
    public String getSendTopHp(){
        String sendTopHp="";
        if (!TextUtils.isEmpty(fullCardInfo)){
            try {
                JSONObject jsonObject=JSON.parseObject(fullCardInfo);
                sendTopHp=AppConstants.resolvePicUrl(jsonObject.getString("hp"));
            } catch (Exception e) {
            }
        }
        return sendTopHp;
    }
}
