/*
 * Response wrapper that holds code, loginKey and a RechargeAcUiBean, repeating ResponseDataBase's
 * two fields instead of extending it.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 充值活动获取数据jsonbean
 */

public class RechargeAcJsonBean
{
    /**
     * The dataInfo key is parsed as a RechargeAcUiBean; it is null when absent.
     */
    @JSONField(name = "dataInfo")
    private RechargeAcUiBean dataInfo;
    @JSONField(name = "loginKey")
    private String           loginKey;
    @JSONField(name = "code")
    private int              code;


    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public RechargeAcUiBean getDataInfo()
    {
        return dataInfo;
    }

    public void setDataInfo(RechargeAcUiBean dataInfo)
    {
        this.dataInfo = dataInfo;
    }

    public String getLoginKey()
    {
        return loginKey;
    }

    public void setLoginKey(String loginKey)
    {
        this.loginKey = loginKey;
    }
}
