package com.sysadex.sevennujoom.android.models;

/**
 * A campaign banner: id, title in the user's language, picture path, the page it opens and its
 * type (type 5 needs a logged-in user).
 */
public class Compaign {

    /**
     * Stays 0 when the banner data has no id.
     */
    private int cid;

    private String name;

    private String pic;

    private String url;

    /**
     * Decides how the banner opens. Type 5 needs a logged-in user, so check the login before
     * opening it.
     */
    private int type;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
