/*
 * Serializable holder for a code, a login key and a list of expression entries, each described by
 * its code, flags, icon and picture, sort order, title, type id and value.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressionDetailBean implements Serializable {

    public int code;
    public String loginKey;
    public List<DataInfoBean> dataInfo;

    public static class DataInfoBean implements Serializable {

        public String faceCode;
        public int faceFlag;
        public String faceIconUrl;
        public int faceId;
        public String facePic;
        public int faceSort;
        public String faceTitle;
        public int faceTypeId;
        public int faceVal;
    }
}
