/*
 * Holds the shared settings of a live-room activity as plain fields with getters and setters:
 * timing values, colour strings, image references, three language variants of several texts, and
 * an advancedDic string that holds a JSON object. Three accessors pick the text for the app's
 * stored language. Each builds a getter name from a fixed prefix plus the value stored under the
 * language key in MyApplication.appStatusPrefs, then calls that getter by reflection through
 * invokeMethod. getProgressMax works out the largest numeric key of advancedDic on first use and
 * caches it in progressMax, which setProgressMax can also set directly.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 * 直播活动通配置信息
 */
public class ActivityCommonConfig {

    private int activityType;//活动大类型
    private long startTime;//活动开始时间
    private long endTime;//活动结束时间
    private long showStartTime;//进入直播间提示开始活动提示开始时间
    private long showEndTime;//进入直播间提示活动结束提示开始时间

    /**
     * Each localized text comes as three fields whose names end in ar, en or tr, and the
     * language-based accessors append exactly that suffix. A new language therefore needs a
     * matching field and a public getter whose name ends in the stored language value.
     */
    private String actEndTextar;//倒计时结束文字
    private String actEndTexten;
    private String actEndTexttr;
    private String countdownTextar;//倒计时文字描述
    private String countdownTexten;
    private String countdownTexttr;

    private String selectBtnTextColor;//热门选择卡文字选中的时候的颜色值
    private String unSelectBtnTextColor;//热门选择卡文字未选中的时候的颜色值
    private String selectListBgColor;//热门选择卡列表项背景选中的时候的颜色值
    private String unSelectListBgColor;//热门选择卡列表项背景未选中的时候的颜色值
    private String hostAvatarBgOne;//头像背景颜色值，依次是top1，top2,top3
    private String hostAvatarBgTwo;
    private String hostAvatarBgThree;
    private String topThreeColor;//前三名的颜色
    private String topOtherColor;//其余排名的颜色
    private String actDetailBtnTextColor;//活动详情按钮字体颜色
    private String actDetailBtnBgColor;//活动详情按钮背景颜色
    private String startImg;//开始座驾图片
    private String showStartImg;//开始效果图片
    private String showEndImg;//结束效果图片
    private String presentPic;//静态展示图片
    private String acitivityDefaultBg;//活动热门背景图
    private int rankGiftImageType;//赠送礼物飞的图类型
    private int rankCircleImageType;//头像脉冲波类型
    private String rankTextColor;//排行文案颜色
    private String rankBgImg;//排行背景图
    /**
     * Read only by getProgressMax, where keys that are not integers count as 0. Changing this
     * value after progressMax has become non-zero does not refresh the cached maximum.
     */
    private String advancedDic;//进阶信息，JSON对象，key为数字
    /**
     * 0 means not yet computed. getProgressMax keeps any positive result, so a dictionary with no
     * key above 0 is parsed again on every call.
     */
    private int progressMax = 0;
    private String showRankBgImg;//活动未进行时的排行背景图
    private String unitImg;//排行计数单位图片


    /**
     * Title variants read by getActivityIntroduceTitle. activityIntroduceUrl has a single value
     * for all languages.
     */
    private String activityIntroduceTitlear;
    private String activityIntroduceTitleen;
    private String activityIntroduceTitletr;
    private String activityIntroduceUrl;

    /**
     * 获得对应语言的活动文字
     */
    public String getCountdownText(){
        // Example: if the stored language is en, the name becomes getCountdownTexten and
        // countdownTexten is returned. If no language is stored,
        // AppConstants.LanguageFlags.language is used instead. A value with no matching getter
        // makes invokeMethod return an empty string.
        return invokeMethod("getCountdownText" + MyApplication.appStatusPrefs.getString("language",AppConstants.LanguageFlags.language));
    }

    /**
     * Same lookup as getCountdownText, resolving to getActEndTextar, getActEndTexten or
     * getActEndTexttr. The preference is read on every call, so a language change takes effect
     * without rebuilding this object.
     */
    public String getActEndText(){
        return invokeMethod("getActEndText" + MyApplication.appStatusPrefs.getString("language",AppConstants.LanguageFlags.language));
    }

    /**
     * 获得对应语言的活动规则标题
     */
    public String getActivityIntroduceTitle(){
        // Resolves to one of the three activityIntroduceTitle getters in the same way as the two
        // lookups above.
        return invokeMethod("getActivityIntroduceTitle" + MyApplication.appStatusPrefs.getString("language",AppConstants.LanguageFlags.language));
    }

    /**
     * Calls the public no-argument method of this object with the given name and casts its result
     * to String. Any failure prints the stack trace and yields an empty string: no such method, a
     * non-String return, or an exception inside the getter. A getter that returns null yields
     * null, so callers can receive either.
     */
    public String invokeMethod(String method_name){

        String result = "";
        try{
            // getMethod finds only public methods, so the target getter must stay public. The name
            // match is case-sensitive, so a stored EN would not find getCountdownTexten.
            Method method = getClass().getMethod(method_name);
            result = (String) method.invoke(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    public int getActivityType() {
        return activityType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public String getActEndTextar() {
        return actEndTextar;
    }

    public String getActEndTexten() {
        return actEndTexten;
    }

    public String getActEndTexttr() {
        return actEndTexttr;
    }

    public String getCountdownTextar() {
        return countdownTextar;
    }

    public String getCountdownTexten() {
        return countdownTexten;
    }

    public String getCountdownTexttr() {
        return countdownTexttr;
    }

    public String getSelectBtnTextColor() {
        return selectBtnTextColor;
    }

    public String getUnSelectBtnTextColor() {
        return unSelectBtnTextColor;
    }

    public String getSelectListBgColor() {
        return selectListBgColor;
    }

    public String getUnSelectListBgColor() {
        return unSelectListBgColor;
    }

    public String getHostAvatarBgOne() {
        return hostAvatarBgOne;
    }

    public String getHostAvatarBgTwo() {
        return hostAvatarBgTwo;
    }

    public String getHostAvatarBgThree() {
        return hostAvatarBgThree;
    }

    public String getTopThreeColor() {
        return topThreeColor;
    }

    public String getTopOtherColor() {
        return topOtherColor;
    }

    public String getActDetailBtnTextColor() {
        return actDetailBtnTextColor;
    }

    public String getActDetailBtnBgColor() {
        return actDetailBtnBgColor;
    }

    public String getStartImg() {
        return startImg;
    }

    public String getShowStartImg() {
        return showStartImg;
    }

    public String getShowEndImg() {
        return showEndImg;
    }

    public String getAcitivityDefaultBg() {
        return acitivityDefaultBg;
    }

    public String getPresentPic() {
        return presentPic;
    }

    public int getRankGiftImageType() {
        return rankGiftImageType;
    }

    public int getRankCircleImageType() {
        return rankCircleImageType;
    }

    public String getRankTextColor() {
        return rankTextColor;
    }

    public String getRankBgImg() {
        return rankBgImg;
    }

    public String getShowRankBgImg() {
        return showRankBgImg;
    }

    public void setShowRankBgImg(String showRankBgImg) {
        this.showRankBgImg = showRankBgImg;
    }

    public String getUnitImg() {
        return unitImg;
    }

    public void setUnitImg(String unitImg) {
        this.unitImg = unitImg;
    }

    public String getAdvancedDic() {
        return advancedDic;
    }

    public String getActivityIntroduceTitlear() {
        return activityIntroduceTitlear;
    }

    public String getActivityIntroduceTitleen() {
        return activityIntroduceTitleen;
    }

    public String getActivityIntroduceTitletr() {
        return activityIntroduceTitletr;
    }

    public String getActivityIntroduceUrl() {
        return activityIntroduceUrl;
    }


    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public void setActEndTextar(String actEndTextar) {
        this.actEndTextar = actEndTextar;
    }

    public void setActEndTexten(String actEndTexten) {
        this.actEndTexten = actEndTexten;
    }

    public void setActEndTexttr(String actEndTexttr) {
        this.actEndTexttr = actEndTexttr;
    }

    public void setCountdownTextar(String countdownTextar) {
        this.countdownTextar = countdownTextar;
    }

    public void setCountdownTexten(String countdownTexten) {
        this.countdownTexten = countdownTexten;
    }

    public void setCountdownTexttr(String countdownTexttr) {
        this.countdownTexttr = countdownTexttr;
    }

    public void setSelectBtnTextColor(String selectBtnTextColor) {
        this.selectBtnTextColor = selectBtnTextColor;
    }

    public void setUnSelectBtnTextColor(String unSelectBtnTextColor) {
        this.unSelectBtnTextColor = unSelectBtnTextColor;
    }

    public void setSelectListBgColor(String selectListBgColor) {
        this.selectListBgColor = selectListBgColor;
    }

    public void setUnSelectListBgColor(String unSelectListBgColor) {
        this.unSelectListBgColor = unSelectListBgColor;
    }

    public void setHostAvatarBgOne(String hostAvatarBgOne) {
        this.hostAvatarBgOne = hostAvatarBgOne;
    }

    public void setHostAvatarBgTwo(String hostAvatarBgTwo) {
        this.hostAvatarBgTwo = hostAvatarBgTwo;
    }

    public void setHostAvatarBgThree(String hostAvatarBgThree) {
        this.hostAvatarBgThree = hostAvatarBgThree;
    }

    public void setTopThreeColor(String topThreeColor) {
        this.topThreeColor = topThreeColor;
    }

    public void setTopOtherColor(String topOtherColor) {
        this.topOtherColor = topOtherColor;
    }

    public void setActDetailBtnTextColor(String actDetailBtnTextColor) {
        this.actDetailBtnTextColor = actDetailBtnTextColor;
    }

    public void setActDetailBtnBgColor(String actDetailBtnBgColor) {
        this.actDetailBtnBgColor = actDetailBtnBgColor;
    }

    public void setStartImg(String startImg) {
        this.startImg = startImg;
    }

    public void setShowStartImg(String showStartImg) {
        this.showStartImg = showStartImg;
    }

    public void setShowEndImg(String showEndImg) {
        this.showEndImg = showEndImg;
    }

    public void setAcitivityDefaultBg(String acitivityDefaultBg) {
        this.acitivityDefaultBg = acitivityDefaultBg;
    }

    public void setPresentPic(String presentPic) {
        this.presentPic = presentPic;
    }

    public void setRankGiftImageType(int rankGiftImageType) {
        this.rankGiftImageType = rankGiftImageType;
    }

    public void setRankCircleImageType(int rankCircleImageType) {
        this.rankCircleImageType = rankCircleImageType;
    }

    public void setRankTextColor(String rankTextColor) {
        this.rankTextColor = rankTextColor;
    }

    public void setRankBgImg(String rankBgImg) {
        this.rankBgImg = rankBgImg;
    }

    public void setAdvancedDic(String advancedDic) {
        this.advancedDic = advancedDic;
    }

    public void setActivityIntroduceTitlear(String activityIntroduceTitlear) {
        this.activityIntroduceTitlear = activityIntroduceTitlear;
    }

    public void setActivityIntroduceTitleen(String activityIntroduceTitleen) {
        this.activityIntroduceTitleen = activityIntroduceTitleen;
    }

    public void setActivityIntroduceTitletr(String activityIntroduceTitletr) {
        this.activityIntroduceTitletr = activityIntroduceTitletr;
    }

    public void setActivityIntroduceUrl(String activityIntroduceUrl) {
        this.activityIntroduceUrl = activityIntroduceUrl;
    }

    /**
     * Returns the largest integer key of the JSON object in advancedDic. Example: keys 1, 3 and x
     * parse to 1, 3 and 0, so 3 is stored and later calls return it without parsing again.
     * Negative keys never raise the result above 0.
     */
    public int getProgressMax() {
        if (progressMax == 0) {
            // If parseJsonObject returns null, progressMax stays 0 and 0 is returned.
            JSONObject jsonObject = JsonUtils.parseJsonObject(getAdvancedDic());
            if (jsonObject != null) {
                Set<String> keys = jsonObject.keySet();
                ArrayList<Integer> integers = new ArrayList<Integer>();
                for(String key:keys){
                    int tem = 0;
                    try {
                        // parseInt throws on text that is not an integer or lies outside int
                        // range, and the catch turns both cases into 0.
                        tem = Integer.parseInt(key);
                    }catch (Exception e){
                        // non-numeric keys count as 0
                    }
                    integers.add(tem);
                }

                // The running maximum starts from progressMax, which is 0 here, so only keys above
                // 0 change it.
                for(int tem:integers){
                    if(tem > progressMax){
                        progressMax = tem;
                    }
                }
            }
        }
        return progressMax;
    }

    /**
     * Setting a non-zero value skips the advancedDic parse entirely. Setting 0 makes the next
     * getProgressMax call derive the value again.
     */
    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }
}
