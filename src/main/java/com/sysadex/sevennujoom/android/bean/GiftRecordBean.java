/*
 * One gift record row. pt chooses the payment kind, matched against TYPE_PAY_COIN and
 * TYPE_PAY_DIAMOND, and that choice decides how c is read.
 */
package com.sysadex.sevennujoom.android.bean;

public class GiftRecordBean {
    public static final int TYPE_PAY_COIN    = 0;
    public static final int TYPE_PAY_DIAMOND = 1;

    public String           gn;
    public String           p;
    public String           n;
    public long             t;
    public int              c;                                   // 支付的加币小数或者砖石个数
    public int pt;                                               // 支付类型 0 金币 1钻石
    public int              pr;
    public int              nm;                                  // 赠送的数量
}
