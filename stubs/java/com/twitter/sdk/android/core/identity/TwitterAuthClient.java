// Stand-in for Twitter Kit's TwitterAuthClient: authorizing opens the stand-in OAuthActivity for a
// result, which becomes the active session; the user's email comes from the same account.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    /** Twitter Kit's default request code for the sign-in activity. */
    static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> pendingCallback;

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * The SDK can first try to sign in through the installed Twitter app before it falls back to
     * web OAuth; this stub always opens its own OAuthActivity, which signs in the test account or
     * cancels.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("authorize needs a callback for the sign-in's result");
        }
        pendingCallback = callback;
        activity.startActivityForResult(new Intent(activity, OAuthActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = pendingCallback;
        pendingCallback = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            TwitterSession session = new TwitterSession(
                    new TwitterAuthToken(data.getStringExtra(OAuthActivity.EXTRA_TOKEN),
                            data.getStringExtra(OAuthActivity.EXTRA_TOKEN_SECRET)),
                    data.getLongExtra(OAuthActivity.EXTRA_USER_ID, 0),
                    data.getStringExtra(OAuthActivity.EXTRA_SCREEN_NAME));
            Twitter.getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("the Twitter sign-in ended without an account (result " + resultCode + ")"));
        }
    }

    /**
     * The SDK asks Twitter's servers for the email; this stub looks up the email of the test
     * account and answers through the main looper.
     */
    public void requestEmail(TwitterSession session, final Callback<String> callback) {
        final String email = OAuthActivity.emailFor(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (email == null) {
                    callback.failure(new TwitterException("the session is not signed in or its account has no email address"));
                } else {
                    callback.success(new Result<>(email));
                }
            }
        });
    }
}
