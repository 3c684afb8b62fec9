// Stand-in for Google Sign-In's GoogleSignInResult: the account, or the status code of a sign-in
// that did not happen.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final int statusCode;

    public GoogleSignInResult(GoogleSignInAccount account, int statusCode) {
        this.account = account;
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return account != null && statusCode == GoogleSignInStatusCodes.SUCCESS;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
