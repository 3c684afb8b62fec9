// Stand-in for Google Sign-In's account chooser activity. It shows nothing: with no account set
// by a test (setTestAccount) the sign-in is cancelled; otherwise that account signs in.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.requestEmail";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.serverClientId";
    public static final String EXTRA_STATUS = "googleSignInStatus";
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccount.id";
    public static final String EXTRA_ACCOUNT_ID_TOKEN = "googleSignInAccount.idToken";
    public static final String EXTRA_ACCOUNT_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_ACCOUNT_NAME = "googleSignInAccount.displayName";
    public static final String EXTRA_ACCOUNT_PHOTO = "googleSignInAccount.photoUrl";

    private static volatile GoogleSignInAccount testAccount;

    /** The account a test signs in with; null (the default) cancels every sign-in. */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = testAccount;
        Intent data = new Intent();
        if (account == null) {
            data.putExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            setResult(RESULT_CANCELED, data);
        } else {
            Intent request = getIntent();
            data.putExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SUCCESS);
            data.putExtra(EXTRA_ACCOUNT_ID, account.getId());
            // The display name and photo are sent here even when the profile was not requested,
            // whereas Play services gives them only when profile was requested.
            data.putExtra(EXTRA_ACCOUNT_NAME, account.getDisplayName());
            if (account.getPhotoUrl() != null) {
                data.putExtra(EXTRA_ACCOUNT_PHOTO, account.getPhotoUrl().toString());
            }
            if (request.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                data.putExtra(EXTRA_ACCOUNT_EMAIL, account.getEmail());
            }
            if (request.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
                data.putExtra(EXTRA_ACCOUNT_ID_TOKEN, account.getIdToken());
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
