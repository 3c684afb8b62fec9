/*
 * Serializable label holding an id, name, image and language as Strings under the JSON keys id, n,
 * i and lg, with no accessors.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftLabelBean implements Serializable{

    @JSONField(name = "id")
    private String labelId;
    @JSONField(name = "n")
    private String labelName;
    @JSONField(name = "i")
    private String labelImage;
    @JSONField(name = "lg")
    private String labelLanguageBean;

}
