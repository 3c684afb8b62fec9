package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * The MediaId model holds the media id carried by a serialized response.
 */
public class MediaId {

    /**
     * The id of the media item
     */
    @SerializedName("media_id")
    public long mediaId;
}
