package com.sysadex.sevennujoom.android.gift;

/**
 * The running combo of one sender's gift: which gift, how many so far, and when the last one
 * came in. Repeats of the same gift within the combo window add to the count.
 */
public class ComboInfo {

    private final int giftId;
    /**
     * giftId is final, so a combo never changes gift; only count and lastTime move as repeats come
     * in.
     */
    private int count;
    private long lastTime;

    public ComboInfo(int giftId, int count, long lastTime) {
        this.giftId = giftId;
        this.count = count;
        this.lastTime = lastTime;
    }

    /**
     * Only a gift (a positive gift id) can be continued as a combo.
     */
    public boolean isCombo() {
        // A gift id of zero or below never counts as a combo.
        return giftId > 0;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
