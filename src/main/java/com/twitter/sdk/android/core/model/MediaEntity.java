package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The {@link MediaEntity} model represents media elements associated with a {@link Tweet}.
 */
public class MediaEntity extends UrlEntity {
    /**
     * The id of the media
     */
    @SerializedName("id")
    public long id;

    /**
     * The https url of the media
     */
    @SerializedName("media_url_https")
    public String mediaUrlHttps;

    /**
     * The {@link Sizes} object representing the different sizes the media is available as
     */
    @SerializedName("sizes")
    public Sizes sizes;

    /**
     * The media type string
     */
    @SerializedName("type")
    public String type;

    /**
     * The {@link VideoInfo} object giving information about the video that is being referenced by
     * the Tweet.
     */
    @SerializedName("video_info")
    public VideoInfo videoInfo;

    /**
     * This model represents the dimensions of a media item
     */
    public static class Size implements Serializable {
        /**
         * The height of the media
         */
        @SerializedName("h")
        public int height;

        /**
         * The width of the media
         */
        @SerializedName("w")
        public int width;
    }

    /**
     * Represents the collection of available sizes a media item can be viewed in
     */
    public static class Sizes implements Serializable {
        /**
         * The {@link Size} object representing a medium media size
         */
        @SerializedName("medium")
        public Size medium;
    }
}
