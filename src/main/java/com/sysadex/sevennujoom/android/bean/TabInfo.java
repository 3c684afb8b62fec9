/*
 * Holds a tab's title and id, both set in the constructor; it is Serializable so Java
 * serialization can carry it.
 */
package com.sysadex.sevennujoom.android.bean;

import java.io.Serializable;

/**
 * tab pager 标题信息
 */
public class TabInfo implements Serializable {

    public String tabTitle;
    public int tabId;

    public TabInfo(String tabTitle, int tabId) {
        this.tabTitle = tabTitle;
        this.tabId = tabId;
    }
}
