package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The {@link User} model represents the properties of a Twitter User
 * associated with a {@link Tweet}
 */
public class User implements Serializable {
    /**
     * User email address
     */
    @SerializedName("email")
    public String email;

    /**
     * Numeric user-id
     */
    @SerializedName("id")
    public long userId;

    /**
     * User friendly name
     */
    @SerializedName("name")
    public String name;

    /**
     * Url for user's profile image
     */
    @SerializedName("profile_image_url")
    public String profileImageUrl;

    /**
     * Secure url for user's profile image
     */
    @SerializedName("profile_image_url_https")
    public String profileImageUrlHttps;

    /**
     * User screen name
     */
    @SerializedName("screen_name")
    public String screenName;

    /**
     * True if user has been verified
     */
    @SerializedName("verified")
    public boolean verified;
}
