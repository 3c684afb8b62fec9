/*
 * Holds a bootstrap setting, and isEffect decides whether it applies to this app. The checks run
 * in order (expiry, then client, then version) and return false at the first failure. Next to the
 * long-named accessors are short-named ones. The short setters write into client, delay, expire,
 * setup and version, the same fields the long setters use. The short getters read channel,
 * duration, deadline, state and versionLabel.
 */
package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.android.constant.AppConstants;

public class BootStrapInfo {
    private static BootStrapInfo bootStrap;
    private String channel;
    private String client;
    private int delay;
    private int duration;
    private long expire = 0;

    private long deadline;

    private int state;
    private int setup = 0;

    private String versionLabel;
    private String version;

    public String getC() {
        return channel;
    }

    public String getClient() {
        return client;
    }

    public int getD() {
        return duration;
    }

    public int getDelay() {
        return delay;
    }

    public long getE() {
        return deadline;
    }

    public long getExpire() {
        return expire;
    }

    public int getS() {
        return state;
    }

    public int getSetup() {
        return setup;
    }

    public String getV() {
        return versionLabel;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns false once a non-zero expire time has passed, since 0 means no expiry. The client
     * must be "all" or "android". The version must be "all" or compare no greater than
     * AppConstants.versionName. client and version must be non-null.
     */
    public boolean isEffect() {
        // For example, expire 0, client "android" and version "all" pass all three checks and give
        // true. Client "ios" returns false before the version is read.
        boolean effect = false;
        if (expire < System.currentTimeMillis() && expire != 0) {
            return false;
        }

        if (client.equals("all") || client.equals("android")) {
            effect = true;
        } else {
            return false;
        }
        if (version.equals("all")) {
            effect = true;
        } else {
            // Dotted parts compared numerically: "1.10" sorts above "1.9".
            if (com.sysadex.sevennujoom.optimize.bean.BootStrapInfo.compareVersion(version, AppConstants.versionName) < 1) {// 小于等于
                effect = true;
            } else {
                return false;
            }
        }
        return effect;
    }

    /**
     * Stores into client, so a value set here is what getClient returns and what isEffect checks.
     */
    public void setC(String channel) {
        this.client = channel;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Stores into delay, which getDelay reads back.
     */
    public void setD(int duration) {
        this.delay = duration;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Stores into expire, the field isEffect tests against the current time.
     */
    public void setE(long expire) {
        this.expire = expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * Stores into setup, which getSetup reads back.
     */
    public void setS(int state) {
        this.setup = state;
    }

    public void setSetup(int setup) {
        this.setup = setup;
    }

    /**
     * Stores into version, the field isEffect compares against AppConstants.versionName.
     */
    public void setV(String versionLabel) {
        this.version = versionLabel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
