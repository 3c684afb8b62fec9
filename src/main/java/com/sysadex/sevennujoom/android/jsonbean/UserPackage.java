package com.sysadex.sevennujoom.android.jsonbean;

/**
 * One kind of gift in the user's package (bag): which gift and how many are left.
 */
public class UserPackage {

    /** The gift's id. */
    private int giftType;

    /**
     * How many of this gift are left in the package. Stays 0 when missing from the reply.
     */
    private int num;

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
