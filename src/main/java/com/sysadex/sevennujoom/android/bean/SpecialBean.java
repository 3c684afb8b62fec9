/*
 * Plain record of one gift-related event: gift type, count, amount and amount type, two user ids
 * (userID and sendUserId), a nickname, an icon and a timestamp. It has only getters and setters,
 * so nothing checks that ids or amounts are positive or consistent.
 */
package com.sysadex.sevennujoom.android.bean;

public class SpecialBean {

    private int giftType;//礼物类型id,
    private String specialPic;// 提醒图标,
    /**
     * Both user ids are plain ints that stay 0 when never set, so an unset id cannot be told apart
     * from a real id 0.
     */
    private int userID;//用户id,
    private int num;//礼物数量,
    private String nickName;//用户昵称,
    private int balance;//金额,
    private int balanceType;//金币,
    private int sendUserId;//发送用户,
    /**
     * Millisecond timestamps need a long: a value around 1,700,000,000,000 is far above the int
     * limit of 2,147,483,647.
     */
    private long recordDate;//时间戳毫秒

    public int getBalance() {
        return balance;
    }

    public int getBalanceType() {
        return balanceType;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNum() {
        return num;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public String getSpecialPic() {
        return specialPic;
    }

    public int getUserID() {
        return userID;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSpecialPic(String specialPic) {
        this.specialPic = specialPic;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
