// Stand-in for the Facebook SDK's LoginManager: logging in opens the stand-in FacebookActivity for
// a result, which the registered callback turns into a success, a cancel or an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Clears only the current token here; the SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS,
                new ArrayList<>(permissions == null ? Collections.<String>emptyList() : permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("registerCallback takes the CallbackManager that CallbackManager.Factory makes, not " + callbackManager);
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (resultCode == Activity.RESULT_OK && data != null
                                && data.getStringExtra(FacebookActivity.EXTRA_TOKEN) != null) {
                            List<String> granted = data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
                            HashSet<String> permissions = new HashSet<>(
                                    granted == null ? Collections.<String>emptyList() : granted);
                            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID), permissions);
                            AccessToken.setCurrentAccessToken(token);
                            // Denied permissions are always empty here, and every permission the
                            // intent carried counts as granted; the SDK reports the ones the user
                            // refused.
                            callback.onSuccess(new LoginResult(token, permissions, new HashSet<String>()));
                        } else {
                            callback.onError(new FacebookException("the Facebook login ended with result " + resultCode + " and no token"));
                        }
                        return true;
                    }
                });
    }
}
