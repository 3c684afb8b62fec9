package com.twitter.sdk.android.core;

// Stand-in for Twitter Kit's TwitterAuthToken: an OAuth token and its secret.
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
