package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The {@link UrlEntity} model represents url entities associated with a {@link Tweet}.
 */
public class UrlEntity extends Indices {
    /**
     * The display url string
     */
    @SerializedName("display_url")
    public String displayUrl;

    /**
     * The url string
     */
    @SerializedName("url")
    public String url;
}
