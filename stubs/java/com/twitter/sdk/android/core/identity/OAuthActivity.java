// Stand-in for Twitter Kit's sign-in activity. It shows nothing: with no account set by a test
// (setTestAccount) the sign-in is cancelled; otherwise that account signs in.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.model.User;

public class OAuthActivity extends Activity {
    static final String EXTRA_SCREEN_NAME = "screen_name";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_TOKEN = "tk";
    static final String EXTRA_TOKEN_SECRET = "ts";

    private static volatile TwitterSession testSession;
    private static volatile User testUser;
    private static volatile String testEmail;

    /**
     * The account a test signs in with: its session (user id, name, token), its profile and its
     * email (either may be null). A null session (the default) cancels every sign-in.
     */
    public static void setTestAccount(TwitterSession session, User user, String email) {
        testSession = session;
        testUser = user;
        testEmail = email;
    }

    private static boolean isSignedIn(TwitterSession session) {
        TwitterSession account = testSession;
        // A session counts as signed in when its user id and token match the test account's;
        // secret and name are not compared.
        return session != null && account != null && account.getUserId() == session.getUserId()
                && account.getAuthToken().token.equals(session.getAuthToken().token);
    }

    /** The profile of the account that session belongs to, or null. */
    public static User userFor(TwitterSession session) {
        return isSignedIn(session) ? testUser : null;
    }

    /** The email of the account that session belongs to, or null. */
    public static String emailFor(TwitterSession session) {
        return isSignedIn(session) ? testEmail : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwitterSession account = testSession;
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_SCREEN_NAME, account.getUserName());
            data.putExtra(EXTRA_USER_ID, account.getUserId());
            data.putExtra(EXTRA_TOKEN, account.getAuthToken().token);
            data.putExtra(EXTRA_TOKEN_SECRET, account.getAuthToken().secret);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
