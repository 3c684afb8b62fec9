package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the media and url entities of a {@link Tweet}.
 */
public class Entities {
    /**
     * List of {@link MediaEntity} objects
     */
    @SerializedName("media")
    public List<MediaEntity> media;

    /**
     * List of {@link UrlEntity} objects
     */
    @SerializedName("urls")
    public List<UrlEntity> urls;
}
