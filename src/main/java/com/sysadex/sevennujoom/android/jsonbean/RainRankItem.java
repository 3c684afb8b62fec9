package com.sysadex.sevennujoom.android.jsonbean;

/**
 * An entry of the rain activity's room or user rank: head picture path, nickname and the number of
 * gifts.
 */
public class RainRankItem {

    /**
     * A path, as the server sends it, not a full URL.
     */
    private String headPic;

    private String nickName;

    /**
     * Gifts counted for this entry. The rank order comes from the server's list order.
     */
    private int number;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
