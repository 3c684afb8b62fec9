package com.sysadex.sevennujoom.android.bean;

/**
 * A report reason: its id, its name ("n") and its text in the user's language.
 */
public class ReportBean {

    /**
     * The fields are public and also have accessors. Both read and write the same values.
     */
    public int id;

    public String name;

    public String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
