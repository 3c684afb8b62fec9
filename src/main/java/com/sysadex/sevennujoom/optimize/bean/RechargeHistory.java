package com.sysadex.sevennujoom.optimize.bean;

import java.math.BigDecimal;

/**
 * 功能  :充值记录
 */

public class RechargeHistory {

    /**
     * 充值类型
     */
    public String type;

    /**
     * 	整数	充值状态（1.未充值 2.已充值）
     */
    public int rs;

    /**
     * 	整数		充值金额 单位：美分
     */
    public int my;

    /**
     * 	long		充值时间
     */
    public long tm;

    /**
     * 	string 		充值订单号
     */
    public String no;

    /**
     * 	int 		充值钻石
     */
    public int b;

    /**
     * 	int 		充值实际到账钻石
     */
    public int rb;

    public String getShowRmb(){
        // my is in cents, so 1999 becomes 19.99.
        float value=my/100f;
        // Built from a float, so the BigDecimal carries float error, e.g. 19.989999…; HALF_UP at
        // scale 2 restores "19.99".
        BigDecimal bigDecimal=new BigDecimal(value);
        return  String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
    }
}
