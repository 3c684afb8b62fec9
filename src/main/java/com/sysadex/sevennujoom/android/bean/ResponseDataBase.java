/*
 * Common fields, code and loginKey, shared by the responses that extend it.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 返回数据基类
 */

public class ResponseDataBase
{

    @JSONField(name = "code")
    public int    code;
    @JSONField(name = "loginKey")
    public String loginKey;
}
