/*
 * A mutable value holder for one page entry. It stores display text, a URL, an enabled flag,
 * counters, a level, a token and a timestamp. Fields are read and written through getters and
 * setters that do no validation or derivation, so every value is exactly what the last caller set.
 */
package com.sysadex.sevennujoom.android.model;

public class PageInfo
{
    String label; // Text label

    String title; // Text title

    private String url; // Url string

    /**
     * Stays false until setEnabled(true) is called.
     */
    boolean enabled = false; // Flag to indicate the item is enabled

    private int index; // An arbitrary integer index

    /**
     * pageCount, total and level all start at 0 until set.
     */
    int pageCount;

    int total;

    private int level;

    /**
     * Null until setToken is called. getToken returns whatever was last stored, including null.
     */
    private String token;

    private long timestamp;

    public String getToken()
    {
        return token;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getUrl()
    {
        return url;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * There is no getter for title in this class, so only code in the same package can read it,
     * through the package-private field.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getLabel()
    {
        return label;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public int getTotal()
    {
        return total;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getIndex()
    {
        return index;
    }

}
