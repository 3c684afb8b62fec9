/*
 * Holds a group of PageInfo entries under a tag, with an active flag. The list is mutable and
 * shared: getItems returns the live list, so callers add to and read from it directly. getLastItem
 * returns the most recently appended entry.
 */
package com.sysadex.sevennujoom.android.model;

import java.util.ArrayList;
import java.util.List;

public class ChatItem
{

    String tag;

    boolean active;

    public Object owner;

    /**
     * Starts empty, never null. clearItems empties it but keeps the same list object.
     */
    List<PageInfo> items = new ArrayList<PageInfo>();

    public void setTag(String tag)
    {
    	
        this.tag = tag;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isActive()
    {
        return active;
    }

    public List<PageInfo> getItems()
    {
        return items;
    }

    public String getTag()
    {
        return tag;
    }

    public PageInfo getLastItem()
    {
        items.size();
        // Returns null on an empty list rather than throwing. With three items it returns index 2.
        return (items.size() > 0 ? items.get(items.size() - 1) : null);
    }
    public void clearItems() {
    	items.clear();
    }
}
