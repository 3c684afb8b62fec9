/*
 * Base for the log records, whose toString renders the whole object as JSON.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class RecordLog {

    @Override
    public String toString() {
        // WriteNullStringAsEmpty writes null String fields as "" instead of leaving them out, so
        // every subclass's String keys are always present.
        String result = JSON.toJSONString(this, SerializerFeature.WriteNullStringAsEmpty);
        return result;
    }
}
