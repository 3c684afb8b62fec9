/*
 * Holds the c, d and v values of one versioned data entry.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * v4.0 基础数据结构
 */
public class FissionDataV4 {

    /**
     * c : 1
     * d : json
     * v : 版本号
     */

    @JSONField(name = "c")
    public int c =-2;
    @JSONField(name = "d")
    public String d;
    @JSONField(name = "v")
    public String v;

   /**
    * c starts at -2, so a payload without c never counts as changed; only 0 does.
    */
   public boolean dataChanged(){
        return c ==0;
    }

}
