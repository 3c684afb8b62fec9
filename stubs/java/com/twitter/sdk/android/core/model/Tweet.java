// Stand-in for Twitter Kit's Tweet model, with the fields and constructor that the tree's
// TweetBuilder uses.
package com.twitter.sdk.android.core.model;

import java.util.List;

/**
 * The fields and constructor here follow the tree's TweetBuilder, not Twitter Kit's Tweet, whose
 * constructor takes a different set of parameters (coordinates, idStr and extended entities among
 * them) in another order. Code that calls this constructor therefore matches only this stub.
 */
public class Tweet {
    public final TweetEntities entities;
    public final String text;
    public final Object contributors;
    public final Entities urlEntities;
    public final Entities mediaEntities;
    public final Integer retweetCount;
    public final boolean favorited;
    public final String source;
    public final long id;
    public final String lang;
    public final String createdAt;
    public final long timestampMs;
    public final String textBody;
    public final long userId;
    public final String sourceUrl;
    public final String locale;
    public final Place place;
    public final boolean truncated;
    public final Object scopes;
    public final int favoriteCount;
    public final boolean possiblySensitive;
    public final Tweet retweetedTweet;
    public final String inReplyToScreenName;
    public final String inReplyToStatusIdStr;
    public final boolean quoted;
    public final User user;
    public final boolean verified;
    public final List<String> withheldInCountries;
    public final String filterLevel;

    public Tweet(TweetEntities entities, String text, Object contributors, Entities urlEntities,
            Entities mediaEntities, Integer retweetCount, boolean favorited, String source,
            long id, String lang, String createdAt, long timestampMs, String textBody, long userId,
            String sourceUrl, String locale, Place place, boolean truncated, Object scopes,
            int favoriteCount, boolean possiblySensitive, Tweet retweetedTweet,
            String inReplyToScreenName, String inReplyToStatusIdStr, boolean quoted, User user,
            boolean verified, List<String> withheldInCountries, String filterLevel) {
        this.entities = entities;
        this.text = text;
        this.contributors = contributors;
        this.urlEntities = urlEntities;
        this.mediaEntities = mediaEntities;
        this.retweetCount = retweetCount;
        this.favorited = favorited;
        this.source = source;
        this.id = id;
        this.lang = lang;
        this.createdAt = createdAt;
        this.timestampMs = timestampMs;
        this.textBody = textBody;
        this.userId = userId;
        this.sourceUrl = sourceUrl;
        this.locale = locale;
        this.place = place;
        this.truncated = truncated;
        this.scopes = scopes;
        this.favoriteCount = favoriteCount;
        this.possiblySensitive = possiblySensitive;
        this.retweetedTweet = retweetedTweet;
        this.inReplyToScreenName = inReplyToScreenName;
        this.inReplyToStatusIdStr = inReplyToStatusIdStr;
        this.quoted = quoted;
        this.user = user;
        this.verified = verified;
        this.withheldInCountries = withheldInCountries;
        this.filterLevel = filterLevel;
    }
}
