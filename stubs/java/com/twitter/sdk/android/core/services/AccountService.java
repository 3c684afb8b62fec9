// Stand-in for Twitter Kit's AccountService: verify_credentials answers, on the main thread, with
// the user that the stand-in OAuthActivity signed the session in as.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.OAuthActivity;
import com.twitter.sdk.android.core.model.User;

public class AccountService {
    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    /**
     * Both flags are ignored, and no server is reached. The user comes from the account held by
     * OAuthActivity, and a session that does not match it gets a 401 failure.
     */
    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, final Callback<User> callback) {
        final User user = OAuthActivity.userFor(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.failure(new TwitterException("401 Unauthorized"));
                } else {
                    callback.success(new Result<>(user));
                }
            }
        });
    }
}
