/*
 * String identifiers for the charge channels, plus a channel's pic and sp values with plain
 * accessors. PAYMENTWALL's value is mixed case, unlike the others, and string comparisons on it
 * are case-sensitive.
 */
package com.sysadex.sevennujoom.android.bean;

public class ChargeChannel {

    public final static String GOOGLE = "google";

    public final static String ONECARD = "onecard";

    public final static String CASHU = "cashu";

    public static final String FORTUMO="fortumo";

    public static final String GPAY="gpay";

    public static final String PAYPAL="paypal";

    public static final String PAYMENTWALL="paymentWall";


    private String pic;
    private String sp;

    public String getPic() {
        return pic;
    }

    public String getSp() {
        return sp;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }
}
