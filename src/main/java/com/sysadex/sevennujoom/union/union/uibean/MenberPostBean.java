/*
 * One selectable post entry built in code through the four-argument constructor; there is no
 * no-arg constructor and no JSON annotation.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import java.io.Serializable;

public class MenberPostBean implements Serializable {
    public int icon;
    public String post;
    public boolean checked;
    public int id;

    public MenberPostBean(int icon, String post, boolean checked, int id) {
        this.icon=icon;
        this.post=post;
        this.checked=checked;
        this.id=id;
    }
}
