/*
 * Runs Facebook login and turns the user's Graph profile into a User for a LoginCallback.
 * registerLoginCallback must run first: it creates the CallbackManager and registers a callback
 * with LoginManager. startLogin then opens the login flow, and the activity forwards its
 * onActivityResult to handleActivityResult so the SDK can deliver the result. On success, an
 * asynchronous Graph "me" request fetches the profile, parseUser fills a User, and the stored
 * LoginCallback receives onSuccess2, onError2 or onCancel2. reset clears the stored state so a
 * later registration takes effect.
 */
package com.sysadex.sevennujoom.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sysadex.sevennujoom.android.bean.User;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {
    private static final String TAG = FacebookLoginHelper.class.getName();
    /**
     * Read when each result arrives rather than captured at registration, so calling reset before
     * a result arrives makes that result go nowhere.
     */
    private static LoginCallback loginCallback;
    private static CallbackManager callbackManager;
    /**
     * Guards registerLoginCallback so only the first call after start or reset stores a callback.
     * Later calls, and their callbacks, are ignored.
     */
    private static boolean isRegisted = false;

    public interface LoginCallback {
        public void onSuccess2(User user);

        public void onError2(FacebookException arg0);

        public void onCancel2();
    }

    /**
     * Clears the static state so the next registerLoginCallback creates a new CallbackManager and
     * stores its callback.
     */
    public static void reset() {
        loginCallback = null;
        callbackManager = null;
        isRegisted = false;
    }

    /**
     * Does nothing before registerLoginCallback or after reset, because then there is no
     * CallbackManager to pass the result to.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs out first, so each call starts a fresh login instead of reusing the current session.
     * The result reaches the registered callback only if the activity forwards it through
     * handleActivityResult.
     */
    public static void startLogin(Activity context) {
        Logger.info("LoginActivity", "startLogin");
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(context,
                Arrays.asList("public_profile", "email", "user_birthday"));
    }

    /**
     * The passed callback is stored in the static field, and the anonymous listener always reads
     * that field. Callers therefore see results through whichever callback is stored at the moment
     * the result comes in.
     */
    public static void registerLoginCallback(final LoginCallback loginCallback, Activity activity) {
        if (!isRegisted) {
            isRegisted = true;
            FacebookLoginHelper.loginCallback = loginCallback;
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Logger.info("LoginActivity", "callback onSuccess");
                            // A successful login does not call onSuccess2 straight away. The
                            // profile is first fetched with the new access token, and the outcome
                            // is reported only when onCompleted runs.
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object,
                                                GraphResponse response) {
                                            // When the Graph request fails, object is null and
                                            // onError2 is called instead of onSuccess2.
                                            if (object != null) {
                                                Logger.debug("LoginActivity", "object:"
                                                        + object.toString());
                                                Logger.debug("LoginActivity", "response:"
                                                        + response.toString());
                                                User user = parseUser(object);
                                                if (FacebookLoginHelper.loginCallback != null) {
                                                    FacebookLoginHelper.loginCallback
                                                            .onSuccess2(user);
                                                }

                                            } else if (FacebookLoginHelper.loginCallback != null) {
                                                FacebookLoginHelper.loginCallback.onError2(
                                                        new FacebookException(String.valueOf(response)));
                                            }
                                        }
                                    });
                            // The fields asked for match the keys parseUser reads. The picture is
                            // requested in large size, so data.url points to that image.
                            Bundle parameters = new Bundle();
                            parameters.putString("fields",
                                    "id, name, email," + "gender, birthday,picture.type(large)");
                            request.setParameters(parameters);
                            // Runs off the calling thread, and onCompleted is called when the
                            // response arrives.
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            Logger.info("LoginActivity", "callback onCancel");
                            if (FacebookLoginHelper.loginCallback != null) {
                                FacebookLoginHelper.loginCallback.onCancel2();
                            }
                        }

                        @Override
                        public void onError(FacebookException arg0) {
                            Logger.info("LoginActivity", "callback onError:" + arg0.getMessage());
                            if (FacebookLoginHelper.loginCallback != null) {
                                FacebookLoginHelper.loginCallback.onError2(arg0);
                            }
                        }
                    });
        }
    }

    /**
     * Returns null on any JSONException, and onCompleted then passes that null to onSuccess2. Only
     * "id" is required. Every other field is optional.
     */
    private static User parseUser(JSONObject object) {
        try {
            User user = new User();
            user.setUserId(object.getString("id"));
            if (object.has("name")) {
                user.setNickName(object.getString("name"));
            }
            if (object.has("email")) {
                user.setEmail(object.getString("email"));
            }
            if (object.has("gender")) {
                // Gender is mapped to numbers: "male" becomes 1, any other present value becomes
                // 0, and a missing gender becomes -1.
                user.setSex("male".equals(object.getString("gender")) ? 1 : 0);
            } else {
                user.setSex(-1);
            }
            if (object.has("birthday")) {
                user.setBirthday(object.getString("birthday"));
            }
            // The avatar URL is nested as picture.data.url. If picture or data is present but not
            // a JSON object, getJSONObject throws, and the whole parse returns null.
            if (object.has("picture")) {
                JSONObject pic = object.getJSONObject("picture");
                if (pic != null && pic.has("data")) {
                    JSONObject data = pic.getJSONObject("data");
                    if (data != null && data.has("url")) {
                        user.setHeadPic(data.getString("url"));
                    }
                }
            }
            return user;
        } catch (JSONException e) {
            Logger.verbose(TAG, e.getMessage());
        }
        return null;
    }

}
