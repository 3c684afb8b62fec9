// Stand-in for Google Play services' Auth entry point: the sign-in intent opens the stand-in
// account chooser (SignInHubActivity), whose result is read back here.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // Only the email request and server client id reach the chooser here; the library
            // hands on the other options, such as requested scopes.
            GoogleSignInOptions options = client.getApiOptions(GOOGLE_SIGN_IN_API);
            if (options == null) {
                options = GoogleSignInOptions.DEFAULT_SIGN_IN;
            }
            return new Intent(client.getContext(), SignInHubActivity.class)
                    .putExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, options.isEmailRequested())
                    .putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        }

        /** The stand-in keeps no signed-in account between sign-ins, so there is nothing to clear. */
        @Override
        public void signOut(GoogleApiClient client) {
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return null;
            }
            String id = data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID);
            if (id == null) {
                return new GoogleSignInResult(null, data.getIntExtra(SignInHubActivity.EXTRA_STATUS,
                        GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            }
            String photo = data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_PHOTO);
            // Only id, id token, email, display name and photo are read here; the library's
            // account also carries given and family names and granted scopes.
            GoogleSignInAccount account = new GoogleSignInAccount(id,
                    data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID_TOKEN),
                    data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_EMAIL),
                    data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_NAME),
                    photo == null ? null : Uri.parse(photo));
            return new GoogleSignInResult(account, GoogleSignInStatusCodes.SUCCESS);
        }
    };

    private Auth() {
    }
}
