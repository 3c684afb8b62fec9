/*
 * Adds a nickname and a guild badge URL, read from keys nn and bu, to BaseUnionMessage.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.union.union.message.BaseUnionMessage;

public class MsgGuildConvoke extends BaseUnionMessage {

    @JSONField(name = "nn") public String nickName;
    @JSONField(name = "bu") public String guildBadgeUrl;

}
