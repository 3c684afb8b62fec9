/*
 * Assembles a Tweet from fields that are either copied wholesale from an existing Tweet or set one
 * at a time, and build passes them all positionally to Tweet's constructor. copyFrom overwrites
 * every field, so setId and setFavorited must be called after it for their values to survive. The
 * builder holds plain references, so tweets built from it share objects such as user, place and
 * lists with the source tweet.
 */
package com.twitter.sdk.android.core.model;

import java.util.List;

public class TweetBuilder {

    // defaults to -1
    private long id = -1;

    private TweetEntities entities;

    private String text;

    private Object contributors;

    private Entities urlEntities;

    private Entities mediaEntities;

    private Integer retweetCount;

    private boolean favorited;

    private String source;

    private String lang;

    private String createdAt;

    private long timestampMs;

    private String textBody;

    private long userId;

    private String sourceUrl;

    private String locale;

    private Place place;

    private boolean truncated;

    private Object scopes;

    private int favoriteCount;

    private boolean possiblySensitive;

    private Tweet retweetedTweet;

    private String inReplyToScreenName;

    private String inReplyToStatusIdStr;

    private boolean quoted;

    private User user;

    private boolean verified;

    private List<String> withheldInCountries;

    private String filterLevel;


    /**
     * @return a new Tweet created from this Tweet builder
     */
    public Tweet build() {
        // Arguments are positional, so this order must match the constructor's parameter list; id
        // goes ninth, between source and lang. build may be called repeatedly and each Tweet gets
        // the same field values.
        return new Tweet(entities, text, contributors, urlEntities, mediaEntities, retweetCount,
                favorited, source, id, lang, createdAt, timestampMs, textBody, userId, sourceUrl,
                locale, place, truncated, scopes, favoriteCount, possiblySensitive, retweetedTweet,
                inReplyToScreenName, inReplyToStatusIdStr, quoted, user, verified,
                withheldInCountries, filterLevel);
    }

    /**
     * Set the id of the result tweet
     *
     * @param id the id of the result tweet
     * @return this Tweet builder
     */
    public TweetBuilder setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * Copy the contents from an existing Tweet to this Tweet builder
     *
     * @param tweet the tweet from which to copy contents
     * @return this Tweet builder
     */
    public TweetBuilder copyFrom (Tweet tweet) {
        // Assignments copy references, not contents, so lists and nested objects stay shared with
        // the given tweet; a null tweet throws NullPointerException here.
        entities = tweet.entities;

        text = tweet.text;

        contributors = tweet.contributors;

        urlEntities = tweet.urlEntities;

        mediaEntities = tweet.mediaEntities;

        retweetCount = tweet.retweetCount;

        favorited = tweet.favorited;

        source = tweet.source;

        // This replaces the -1 default and any earlier setId.
        id = tweet.id;

        lang = tweet.lang;

        createdAt = tweet.createdAt;

        timestampMs = tweet.timestampMs;

        textBody = tweet.textBody;

        userId = tweet.userId;

        sourceUrl = tweet.textBody;

        locale = tweet.locale;

        place = tweet.place;

        truncated = tweet.truncated;

        scopes = tweet.scopes;

        favoriteCount = tweet.favoriteCount;

        possiblySensitive = tweet.possiblySensitive;

        retweetedTweet = tweet.retweetedTweet;

        inReplyToScreenName = tweet.inReplyToScreenName;

        inReplyToStatusIdStr = tweet.inReplyToStatusIdStr;

        quoted = tweet.quoted;

        user = tweet.user;

        verified = tweet.verified;

        withheldInCountries = tweet.withheldInCountries;

        filterLevel = tweet.filterLevel;

        return this;
    }

    /**
     * Like setId, this returns the builder for chaining, and its value is lost if copyFrom runs
     * afterwards.
     */
    public TweetBuilder setFavorited (boolean favorited) {
        this.favorited = favorited;
        return this;
    }

}
