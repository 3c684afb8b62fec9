// Stand-in for the Facebook SDK's login activity. It shows nothing: with no account set by a test
// (setTestAccount) the login is cancelled; otherwise that account logs in and gets a new token,
// which the stand-in GraphRequest answers "me" for.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
    public static final String EXTRA_TOKEN = "com.facebook.token";
    public static final String EXTRA_USER_ID = "com.facebook.userId";

    private static volatile String testUserId;
    private static volatile JSONObject testProfile;
    /** token -> the Graph profile ("me") of its user. */
    private static final Map<String, JSONObject> issuedTokens = new HashMap<>();

    /** The account a test logs in with and its Graph profile; a null userId (the default) cancels. */
    public static void setTestAccount(String userId, JSONObject profile) {
        testUserId = userId;
        testProfile = profile;
    }

    /** The Graph profile of the user that token was issued to, or null for an unknown token. */
    static JSONObject profileForToken(String token) {
        synchronized (issuedTokens) {
            return issuedTokens.get(token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = testUserId;
        if (userId == null) {
            setResult(RESULT_CANCELED);
        } else {
            String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
            JSONObject profile = testProfile != null ? testProfile : new JSONObject();
            synchronized (issuedTokens) {
                issuedTokens.put(token, profile);
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_TOKEN, token);
            data.putExtra(EXTRA_USER_ID, userId);
            data.putExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
