/*
 * Runs a sign-in screen that offers Facebook, Twitter and Google sign-in, an email and password
 * form, and a page that requests a password reset for an email. Social flows gather a profile and
 * pass it to loginWithProfile. The email form validates its fields and sends a request through
 * loadData. Every server reply returns through onLoadSuccess or onLoadFailed and is told apart by
 * its response code: 2 for login, 27 for the login-name check and 28 for the reset.
 * animateTransition moves between the three pages based on the shared state field. needCheckCode,
 * which a server status turns on, adds an image check code to the email login.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.data.local.LocalDataManager;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.AnalyticsTracker;
import com.sysadex.sevennujoom.android.helper.AnalyticsTracker2;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.helper.FacebookLoginHelper;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.LoginResponse;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.SessionRecorder;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.SecureRandom;

import org.apache.http.Header;

/**
 * Login activity
 */
public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the Google sign-in intent and for the resolution intent started in
     * handleConnectionFailure, so onActivityResult parses the reply to either one as a sign-in
     * result.
     */
    private static final int GOOGLE_SIGN_IN = 10000;

    private static final String TAG = "LoginActivity";

    /**
     * Page states. animateTransition reads state to decide which page to leave, and the show*Page
     * methods write it. The forgot-password click sets state to -1, which matches none of these
     * values and so selects the branch that opens the reset page.
     */
    private static final int STATE_LOGIN = 0;
    private static final int STATE_INPUTS = 1;
    private static final int STATE_RESET = 2;

    /**
     * The screen starts on the social icons page.
     */
    private int state = STATE_LOGIN;

    private RelativeLayout emailContainer;
    private RelativeLayout email1Container;
    private RelativeLayout passwordContainer;

    private EditText emailField;
    private EditText email1Field;
    private EditText passwordField;

    private ImageView resetEmailButton;
    private ImageView resetEmail1Button;
    private ImageView showPasswordButton;
    private Button signInButton;

    private ImageView goIcon;
    private ImageView goBackIcon;

    private Button sendButton;

    private LinearLayout redirectLayout;

    private TextView redirectText;

    private TextView forgetPasswordText;

    private TextView labelForgetPassword;

    private TextView tipText;

    private TextView coinTipText;

    private LinearLayout verifyBar;
    private LinearLayout bottomBar;

    private ImageView refreshButton;

    private SimpleDraweeView verifyCodeImage;

    private EditText checkCodeInput;

    /**
     * Each Animation is loaded as its own instance in initViews. The names give the animation
     * resource and the view it first moves, but animateTransition also reuses them on other views.
     * For example, tipSlideOutLeft slides emailContainer out when the reset page opens, and
     * passwordSlideInRight is used for both email1Container and sendButton.
     */
    Animation tipSlideOutLeft;
    Animation facebookSlideOutLeft;
    Animation twitterSlideOutLeft;
    Animation googleSlideOutLeft;
    Animation emailSlideInLeft;
    Animation passwordSlideInLeft;
    Animation forgetPasswordSlideInLeft;
    Animation signInSlideInLeft;
    Animation emailSlideOutRight;
    Animation passwordSlideOutRight;
    Animation forgetPasswordSlideOutRight;
    Animation signInSlideOutRight;
    Animation emailSlideInRight;
    Animation passwordSlideInRight;
    Animation forgetPasswordSlideInRight;
    Animation signInSlideInRight;

    private ImageView closeButton;

    private View iconsContainer;
    private View inputsContainer;
    private View findPasswordContainer;

    /**
     * email, password and checkCode are written only by the matching check*Input methods, so each
     * holds the trimmed text from the most recent validation.
     */
    private String email;
    private String password;
    /**
     * Base nickname from the most recent loginWithCredentials or loginWithProfile call. A status 7
     * reply appends random digits to it for a retry.
     */
    private String rawNickName;
    private String checkCode;

    /**
     * Written by checkEmail1Input, then read again by requestPasswordReset after the login-name
     * check succeeds.
     */
    private String resetEmail;

    private GoogleApiClient googleApiClient;

    /**
     * Starts true. togglePasswordVisibility flips it before applying it, so the first tap on the
     * eye icon reveals the password.
     */
    private boolean passwordHidden = true;

    private TwitterLoginButton twitterLoginButton;

    /**
     * Counts how far the two parallel Twitter calls have progressed: a success adds 2 and a
     * failure adds 1. loginAsTwitterUser proceeds only when the count is above 2. Both succeed: 2,
     * then 4, so login. One success and one failure: 3, so login. Both fail: 1, then 2, so no
     * login.
     */
    private int verifyStep = 0;

    /**
     * Filled by the two Twitter callbacks: nickname and head picture from verifyCredentials, email
     * from requestEmail. loginAsTwitterUser reads it.
     */
    private User user;

    private RelativeLayout facebookLoginLayout;

    private RelativeLayout twitterLoginLayout;

    private RelativeLayout googleLoginLayout;

    private View rootView;

    /**
     * False until a login reply arrives with status 4005. Nothing in this class sets it back, so
     * the check code stays required for the life of the activity. It selects the request builder
     * in attemptLogin, which field's send key logs in, and whether the verify bar is shown.
     */
    private boolean needCheckCode = false;

    /**
     * 关闭页面后退出
     */
    private void closeWithAnimation(View v) {
        // close activity with rotate out animation
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_0_360);
        // Sets the rotation to 300 ms, replacing whatever duration the resource declares.
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {
            }

            public void onAnimationRepeat(Animation anim) {
            }

            // finish() runs only when the rotation ends, so the animation is seen in full. The
            // soft keyboard is hidden first, and only when a focused view with a window token
            // exists.
            public void onAnimationEnd(Animation anim) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                LoginActivity.this.finish();
            }
        });
        v.startAnimation(anim);
    }

    /**
     * Resends the login through loginWithCredentials, using values carried in the reply to the
     * failed request plus the new nickname. rawNickName is passed on unchanged, so repeated status
     * 7 replies keep extending the same base. For example, "Sam" gives "Sam4821", and a second
     * retry gives "Sam377" rather than "Sam4821377".
     */
    private void retryLoginWithNickname(HttpRequest request, String nickName) {
        LoginResponse loginResponse = (LoginResponse) request.getResult();
        loginWithCredentials(loginResponse.getLoginName(),
                loginResponse.getAccount(), nickName,
                loginResponse.getPassword(), rawNickName);
    }

    /**
     * A null or unsuccessful result goes to showLoginFailure, which shows a toast and closes the
     * progress. On success the account's id, display name, email and photo URL (null when there is
     * none) are sent. The display name serves as both nickname and raw nickname, and the account's
     * id token is passed as the token.
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            Log.d(TAG, "handleSignInResult:" + result.isSuccess());

            GoogleSignInAccount acct = result.getSignInAccount();
            String userId = acct.getId();
            String name = acct.getDisplayName();
            String profileImage = null;
            String email = acct.getEmail();
            if (acct.getPhotoUrl() != null) {
                profileImage = acct.getPhotoUrl().toString();
            }
            String birthday = null;
            // The Google account supplies no gender or birthday here, so -1 and null are sent, the
            // same placeholders the Twitter path uses.
            int sex = -1;

            // A random non-negative int below Integer.MAX_VALUE, sent as its decimal string in the
            // password argument. For example, 123456789 becomes "123456789".
            int num = new SecureRandom().nextInt(Integer.MAX_VALUE);

            Log.e(TAG, "google+ id=" + userId + ",name=" + name + ",headPic=" + profileImage + ",birthday=" + birthday + ",sex=" + sex + ",email=" + email
                    + ",acct.getPhotoUrl()=" + acct.getPhotoUrl());

            String idToken = acct.getIdToken();

            loginWithProfile(userId, String.valueOf(num), name, AppConstants.LoginType.google.value, name, profileImage, email, sex, birthday, idToken);
        } else {
            showLoginFailure();
        }
    }

    /**
     * Reached through onConnectionFailed when the auto-managed Google client cannot connect. When
     * the result carries a resolution, its intent is started with GOOGLE_SIGN_IN, so the outcome
     * comes back to onActivityResult and is read as a sign-in result.
     */
    private void handleConnectionFailure(ConnectionResult result) {
        Logger.error(TAG, "---------------errorCode:" + result.getErrorCode());
        if (result.hasResolution()) {
            // try to resolve the failure, otherwise fall back to the sign in intent
            try {
                startIntentSenderForResult(result.getResolution().getIntentSender(), GOOGLE_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // When the resolution intent cannot be sent, the plain sign-in intent is started
                // instead.
                startGoogleSignIn();
            }
        }
        // The progress closes whether or not a resolution or sign-in intent was started.
        hideProgress();
    }

    /**
     * Every Twitter callback calls this when it finishes. The verifyStep check lets the login
     * through only once both calls have finished and at least one succeeded. The nickname is used
     * as both nickname and raw nickname.
     */
    private void loginAsTwitterUser(String userId, int num, String idToken) {
        // both requests have finished and at least one of them succeeded
        if (verifyStep > 2) {
            loginWithProfile(userId, String.valueOf(num), user.getNickName(), AppConstants.LoginType.twitter.value, user.getNickName(),
                    user.getHeadPic(), user.getEmail(), -1, null, idToken);
        }
    }

    /**
     * Starts verifyCredentials and requestEmail at once without waiting on either. Each callback
     * updates the shared user and verifyStep, then may call loginAsTwitterUser. Creating a new
     * User and setting the counter to zero clears anything left from an earlier Twitter attempt.
     */
    private void verifyTwitterAccount(String userId, String nickName, int num, String idToken) {
        user = new User();
        verifyStep = 0;
        com.twitter.sdk.android.Twitter.getApiClient().getAccountService().verifyCredentials(true, false, new Callback<com.twitter.sdk.android.core.model.User>() {

            @Override
            public void success(Result<com.twitter.sdk.android.core.model.User> result) {
                // A success counts 2 even when it carries no data.
                verifyStep += 2;
                if (result != null && result.data != null) {
                    Log.d(TAG, "verifyCredentials success data:id=" + result.data.userId + ",nickname=" + result.data.name + ",email=" + result.data.email);
                    Log.d(TAG, "verifyCredentials success data:" + result.data.profileImageUrl);

                    String nickname = result.data.name;
                    // When the profile has no name, the user name from the Twitter session is used
                    // instead.
                    if (nickname == null) {
                        nickname = nickName;
                    }
                    String email = result.data.email;
                    String profileImage = result.data.profileImageUrl;
                    if (profileImage != null) {
                        // Swaps the size suffix in the image address, for example
                        // "photo_normal.jpg" becomes "photo_bigger.jpg". String.replace changes
                        // every occurrence.
                        profileImage = profileImage.replace("_normal", "_bigger");
                    }
                    user.setNickName(nickname);
                    user.setHeadPic(profileImage);
                    loginAsTwitterUser(userId, num, idToken);
                } else {
                    // With no profile data this call counts as finished but adds nothing. Login is
                    // attempted only if requestEmail has already stored an email.
                    if (user.getEmail() != null) {
                        loginAsTwitterUser(userId, num, idToken);
                    }
                }
            }

            @Override
            public void failure(TwitterException error) {
                // A failure counts 1. As with empty data, login goes ahead only if the email is
                // already known.
                verifyStep++;
                Log.e(TAG, "verifyCredentials failure:" + error.getMessage());
                if (user.getEmail() != null) {
                    loginAsTwitterUser(userId, num, idToken);
                }
            }
        });
        // The email request uses the active session that the Twitter login button has just stored.
        TwitterSession session = (TwitterSession) com.twitter.sdk.android.Twitter.getSessionManager().getActiveSession();
        new TwitterAuthClient().requestEmail(session, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                verifyStep += 2;
                Log.d(TAG, "requestEmail success data:" + result.data);
                // The returned string is stored as the user's email before the gate check runs.
                user.setEmail(result.data);
                loginAsTwitterUser(userId, num, idToken);
            }

            @Override
            public void failure(TwitterException exception) {
                // A failed email request still counts as finished. Login then goes ahead only if
                // verifyCredentials has already stored a head picture, which stays null when the
                // profile has no image address.
                verifyStep++;
                Log.d(TAG, "requestEmail failure:" + exception.getMessage());
                // 未取得email，尝试使用nickName登录
                if (user.getHeadPic() != null) {
                    loginAsTwitterUser(userId, num, idToken);
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
     */
    private void setVerifyBarVisible(boolean show) {
        if (show) {
            verifyBar.setVisibility(View.VISIBLE);
        } else {
            verifyBar.setVisibility(View.GONE);
        }
    }

    /**
     * Registers callbacks with FacebookLoginHelper. Results reach the helper through the
     * forwarding in onActivityResult. On success the Facebook profile is sent with a random number
     * as the password argument and the helper's token as the token, and the progress is shown. An
     * error shows the failure toast. A cancel only closes the progress.
     */
    private void setupFacebookLogin() {
        FacebookLoginHelper.LoginCallback callback = new FacebookLoginHelper.LoginCallback() {

            @Override
            public void onSuccess2(final User user) {
                int num = new SecureRandom().nextInt(Integer.MAX_VALUE);
                loginWithProfile(user.getUserId(), String.valueOf(num), user.getNickName(), AppConstants.LoginType.facebook.value, user.getNickName(),
                        user.getHeadPic(), user.getEmail(), user.getSex(), user.getBirthday(), user.getTpToken());
                showProgress();
            }

            @Override
            public void onError2(FacebookException e) {
                Logger.info(TAG, "onError:" + e.getMessage());
                showLoginFailure();
            }

            @Override
            public void onCancel2() {
                Logger.info(TAG, "onCancel");
                hideProgress();
            }
        };
        FacebookLoginHelper.registerLoginCallback(callback, this);
    }

    /**
     * Fills both email fields from the "loginName" preference, which onLoadSuccess writes after a
     * successful login. The coin tip comes from the app config for the stored language, falling
     * back to the default language constant. The tip is hidden when the config text is empty and
     * left untouched when there is no config.
     */
    private void loadSavedLogin() {
        final String pref_name = MyApplication.appStatusPrefs.getString("loginName", null);
        if (pref_name != null) {
            emailField.setText(pref_name);
            email1Field.setText(pref_name);
        }
        if (MyApplication.getAppConfig(this) != null) {
            String currentLanguage = MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
            String forgetText = MyApplication.getAppConfig(this).getLoginPlaceHolder(currentLanguage);
            if (StringUtil.isEmpty(forgetText)) {
                coinTipText.setVisibility(View.GONE);
            } else {
                coinTipText.setVisibility(View.VISIBLE);
                coinTipText.setText(forgetText);
            }
        }
    }

    /**
     * Looks up the views, loads the animations and routes clicks to this activity's onClick, which
     * dispatches by view id. The three field containers come from getParent(), so each of the
     * three EditTexts must sit directly inside a RelativeLayout, otherwise the casts fail.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_login_close);
        closeButton.setOnClickListener(LoginActivity.this);
        iconsContainer = findViewById(R.id.ll_icons_parents);
        inputsContainer = findViewById(R.id.ll_inputs_parent);
        findPasswordContainer = findViewById(R.id.ll_find_pwd_parent);
        // init amimations
        emailSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_left);
        passwordSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_left);
        forgetPasswordSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_left);
        signInSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_left);
        tipSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_left);
        facebookSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_left);
        twitterSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_left);
        googleSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_left);

        emailSlideInRight = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_right);
        passwordSlideInRight = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_right);
        forgetPasswordSlideInRight = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_right);
        signInSlideInRight = AnimationUtils.loadAnimation(this, R.anim.translate_in_from_right);

        emailSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_right);
        passwordSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_right);
        forgetPasswordSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_right);
        signInSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.translate_out_to_right);

        facebookLoginLayout = (RelativeLayout) findViewById(R.id.rl_login_facebook);
        twitterLoginLayout = (RelativeLayout) findViewById(R.id.rl_login_twitter);
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.btn_twitter_login);
        // The button's result arrives in TwitterLoginCallback, after onActivityResult forwards the
        // activity result to the button.
        twitterLoginButton.setCallback(new TwitterLoginCallback());
        googleLoginLayout = (RelativeLayout) findViewById(R.id.rl_login_google);

        facebookLoginLayout.setOnClickListener(this);
        twitterLoginLayout.setOnClickListener(this);
        googleLoginLayout.setOnClickListener(this);

        rootView = findViewById(R.id.rl_login_root_view);
        rootView.setOnClickListener(this);

        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordText.setOnClickListener(this);
        labelForgetPassword = (TextView) findViewById(R.id.tv_label_forget_password);

        emailField = (EditText) findViewById(R.id.et_login_email);
        email1Field = (EditText) findViewById(R.id.et_login_email1);
        passwordField = (EditText) findViewById(R.id.et_login_password);
        passwordField.setOnEditorActionListener(this);

        emailContainer = (RelativeLayout) emailField.getParent();
        email1Container = (RelativeLayout) email1Field.getParent();
        passwordContainer = (RelativeLayout) passwordField.getParent();

        resetEmailButton = (ImageView) findViewById(R.id.iv_login_reset_email);
        resetEmailButton.setOnClickListener(this);
        resetEmail1Button = (ImageView) findViewById(R.id.iv_login_reset_email1);
        resetEmail1Button.setOnClickListener(this);
        showPasswordButton = (ImageView) findViewById(R.id.iv_login_show_password);
        showPasswordButton.setOnClickListener(this);

        signInButton = (Button) findViewById(R.id.btn_login_sign_in);
        signInButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_login_send);
        sendButton.setOnClickListener(this);

        redirectText = (TextView) findViewById(R.id.tv_login_redirect);
        redirectLayout = (LinearLayout) findViewById(R.id.ll_login_redirect);
        redirectLayout.setOnClickListener(this);

        goIcon = (ImageView) findViewById(R.id.iv_login_go);
        goBackIcon = (ImageView) findViewById(R.id.iv_login_go_back);

        findViewById(R.id.tv_login_to_argee).setOnClickListener(this);
        coinTipText = (TextView) findViewById(R.id.tv_login_to_get_coin);
        tipText = (TextView) findViewById(R.id.tv_login_tip);

        // The clear button for the login email is shown only while the field has text. email1Field
        // has no such watcher, so its clear button keeps its layout visibility.
        emailField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    resetEmailButton.setVisibility(View.VISIBLE);
                } else {
                    resetEmailButton.setVisibility(View.GONE);
                }
            }
        });

        verifyBar = (LinearLayout) findViewById(R.id.ll_veri_bar);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        verifyCodeImage = (SimpleDraweeView) findViewById(R.id.sdv_veri_code);

        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(this);
        checkCodeInput = (EditText) findViewById(R.id.et_check_code);
        checkCodeInput.setOnEditorActionListener(this);
        // The verify bar starts hidden. animateTransition later shows it according to
        // needCheckCode, and a status 4005 reply also shows it.
        setVerifyBarVisible(false);
    }

    /**
     * Loads a new check-code image for this device. The validateKey request is sent directly as a
     * GET with its parameters in the query string instead of through loadData, since the reply
     * body is image bytes. A failure is ignored. An empty body keeps the old image. Bytes that
     * BitmapFactory cannot decode give a null bitmap, which clears the image.
     */
    private void refreshVerifyCode() {
        com.sysadex.sevennujoom.android.http.HttpRequest request = RequestFactory.validateKey(this, DeviceInfo.deviceId);
        com.loopj.android.http.AsyncHttpResponseHandler textHttpResponseHandler = new com.loopj.android.http.AsyncHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {

                if (responseBody.length > 0) {

                    verifyCodeImage.setImageBitmap(BitmapFactory.decodeByteArray(responseBody,0,responseBody.length));
                }

            }

        };

        com.loopj.android.http.RequestParams requestParams = HttpRequestUtil.buildParams(request);
        String url = request.getUrl() + HttpRequestUtil.toQueryString(requestParams);
        HttpRequestUtil.getClient(request.getContext(), request.getTimeout()).get(url, textHttpResponseHandler);
    }

    /**
     * googleApiClient is built only in setupGoogleClient when Play services are available, so
     * callers must make the same check first, as signInWithGoogle does.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * Chooses one of four branches from the current state. Each plays out-animations on the
     * current page's views at 0, 100, 200 and 300 ms. At 300 ms it hides the next page's views,
     * brings them in one by one at 100 ms steps, and calls a show*Page method that swaps
     * containers and sets state. Because state changes only inside that delayed step, a second
     * call within 300 ms reads the old state and repeats the same branch.
     */
    private void animateTransition() {
        if (state == STATE_LOGIN) {
            // hide icons
            // show inputs & sign in button

            // set verify bar visibility
            setVerifyBarVisible(needCheckCode);

            // tip
            tipText.startAnimation(tipSlideOutLeft);

            // icons
            facebookLoginLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    facebookLoginLayout.startAnimation(facebookSlideOutLeft);
                }
            }, 100);

            twitterLoginLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    twitterLoginLayout.startAnimation(twitterSlideOutLeft);
                }
            }, 200);

            googleLoginLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    googleLoginLayout.startAnimation(googleSlideOutLeft);
                }
            }, 300);

            // bring in the inputs one by one
            googleLoginLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The password row, sign-in button and forgot link are hidden first so they do
                    // not appear before their own slide-in. Each is made visible just before its
                    // animation starts.
                    passwordContainer.setVisibility(View.GONE);
                    signInButton.setVisibility(View.GONE);
                    forgetPasswordText.setVisibility(View.GONE);
                    emailContainer.startAnimation(emailSlideInRight);
                    passwordContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordContainer.setVisibility(View.VISIBLE);
                            passwordContainer.startAnimation(passwordSlideInRight);
                        }
                    }, 100);
                    forgetPasswordText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forgetPasswordText.setVisibility(View.VISIBLE);
                            forgetPasswordText.startAnimation(forgetPasswordSlideInRight);
                        }
                    }, 200);
                    signInButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            signInButton.setVisibility(View.VISIBLE);
                            signInButton.startAnimation(signInSlideInRight);
                        }
                    }, 300);
                    // The containers swap and state becomes STATE_INPUTS at the same moment the
                    // email row starts sliding in.
                    showInputsPage();
                }
            }, 300);
        } else if (state == STATE_RESET) {
            // go back to the email login inputs
            setVerifyBarVisible(needCheckCode);
            // old anim
            labelForgetPassword.startAnimation(emailSlideOutRight);
            // Leaving the reset page: its label, email row and send button slide out to the right,
            // then the email form slides back in from the left.
            email1Container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    email1Container.startAnimation(passwordSlideOutRight);
                }
            }, 100);
            sendButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendButton.startAnimation(forgetPasswordSlideOutRight);
                }
            }, 200);
            // hide old animated elements and get back ready
            sendButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordContainer.setVisibility(View.GONE);
                    signInButton.setVisibility(View.GONE);
                    forgetPasswordText.setVisibility(View.GONE);
                    emailContainer.startAnimation(emailSlideInLeft);
                    passwordContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordContainer.setVisibility(View.VISIBLE);
                            passwordContainer.startAnimation(passwordSlideInLeft);
                        }
                    }, 100);
                    forgetPasswordText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forgetPasswordText.setVisibility(View.VISIBLE);
                            forgetPasswordText.startAnimation(forgetPasswordSlideInLeft);
                        }
                    }, 200);
                    signInButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            signInButton.setVisibility(View.VISIBLE);
                            signInButton.startAnimation(signInSlideInLeft);
                        }
                    }, 300);
                    // From the reset page the screen returns to the email form, not to the icons
                    // page.
                    showInputsPage();
                }
            }, 300);
        } else if (state == STATE_INPUTS) {
            // reverse
            // hide inputs & sign in button
            // show icons

            setVerifyBarVisible(false);
            // old anim
            emailContainer.startAnimation(emailSlideOutRight);
            // Leaving the email form for the icons page: the verify bar is hidden above because
            // the icons page has no form.
            passwordContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordContainer.startAnimation(passwordSlideOutRight);
                }
            }, 100);
            forgetPasswordText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    forgetPasswordText.startAnimation(forgetPasswordSlideOutRight);
                }
            }, 200);
            signInButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    signInButton.startAnimation(signInSlideOutRight);
                }
            }, 300);
            // hide old animated elements and get back ready
            signInButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The three provider rows are hidden, then each is made visible just as its
                    // slide-in starts.
                    facebookLoginLayout.setVisibility(View.GONE);
                    twitterLoginLayout.setVisibility(View.GONE);
                    googleLoginLayout.setVisibility(View.GONE);
                    tipText.startAnimation(emailSlideInLeft);
                    facebookLoginLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            facebookLoginLayout.setVisibility(View.VISIBLE);
                            facebookLoginLayout.startAnimation(passwordSlideInLeft);
                        }
                    }, 100);
                    twitterLoginLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            twitterLoginLayout.setVisibility(View.VISIBLE);
                            twitterLoginLayout.startAnimation(forgetPasswordSlideInLeft);
                        }
                    }, 200);
                    googleLoginLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            googleLoginLayout.setVisibility(View.VISIBLE);
                            googleLoginLayout.startAnimation(signInSlideInLeft);
                        }
                    }, 300);
                    showLoginPage();
                }
            }, 300);
        } else {
            // show reset password page
            setVerifyBarVisible(false);
            // old anim
            emailContainer.startAnimation(tipSlideOutLeft);
            // Opening the reset page from the email form (state -1): the form's views slide out to
            // the left using the animations the icons page also uses.
            passwordContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordContainer.startAnimation(facebookSlideOutLeft);
                }
            }, 100);
            forgetPasswordText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    forgetPasswordText.startAnimation(twitterSlideOutLeft);
                }
            }, 200);
            signInButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    signInButton.startAnimation(googleSlideOutLeft);
                }
            }, 300);
            // hide old animated elements and get back ready
            signInButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The send button and reset email row are hidden, then revealed in turn after
                    // the label starts sliding in.
                    sendButton.setVisibility(View.GONE);
                    email1Container.setVisibility(View.GONE);
                    labelForgetPassword.startAnimation(emailSlideInRight);
                    email1Container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            email1Container.setVisibility(View.VISIBLE);
                            email1Container.startAnimation(passwordSlideInRight);
                        }
                    }, 100);
                    sendButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.VISIBLE);
                            sendButton.startAnimation(passwordSlideInRight);
                        }
                    }, 200);
                    showFindPasswordPage();
                }
            }, 300);
        }
    }

    /**
     * Each show*Page method sets the redirect label, shows exactly one of the three containers,
     * swaps the go and back icons, and records the new state. All three run at the end of
     * animateTransition's delayed step.
     */
    private void showFindPasswordPage() {
        redirectText.setText(getResources().getString(R.string.login_go_back));
        iconsContainer.setVisibility(View.GONE);
        inputsContainer.setVisibility(View.GONE);
        findPasswordContainer.setVisibility(View.VISIBLE);
        goBackIcon.setVisibility(View.VISIBLE);
        goIcon.setVisibility(View.GONE);
        state = STATE_RESET;
    }

    private void showLoginPage() {
        redirectText.setText(getResources().getString(R.string.login_sign_by_mail));
        iconsContainer.setVisibility(View.VISIBLE);
        inputsContainer.setVisibility(View.GONE);
        findPasswordContainer.setVisibility(View.GONE);
        goBackIcon.setVisibility(View.GONE);
        goIcon.setVisibility(View.VISIBLE);
        state = STATE_LOGIN;
    }

    private void showInputsPage() {
        redirectText.setText(getResources().getString(R.string.login_go_back));
        iconsContainer.setVisibility(View.GONE);
        inputsContainer.setVisibility(View.VISIBLE);
        findPasswordContainer.setVisibility(View.GONE);
        goBackIcon.setVisibility(View.VISIBLE);
        goIcon.setVisibility(View.GONE);
        state = STATE_INPUTS;
    }

    /**
     * Builds the Google client only when Play services report SUCCESS. Otherwise googleApiClient
     * stays null, and signInWithGoogle does nothing because it repeats the same check. Asking for
     * an id token with the server client id from resources makes the signed-in account carry the
     * token that handleGoogleSignIn sends. enableAutoManage ties the client's connection to this
     * activity's lifecycle and sends connection failures to onConnectionFailed.
     */
    private void setupGoogleClient() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestIdToken(getString(R.string.google_server_client_id))
                    .build();

            Logger.warn("devlog", getString(R.string.google_server_client_id));
            googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this,
                    this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }
    }

    /**
     * 登录失败
     */
    private void showLoginFailure() {
        Logger.info(TAG, "onLoginFail");
        // runOnUiThread runs the toast and hideProgress on the main thread, directly when already
        // there, so any provider callback can call this.
        runOnUiThread(new Runnable() {

            public void run() {
                Toast.makeText(getApplicationContext(), getString(R.string.empty_error), Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    /**
     * Flips the flag, then applies it: hidden uses the text-password input type and the "show"
     * icon, visible uses the other type and the "hide" icon.
     */
    private void togglePasswordVisibility() {
        passwordHidden = !passwordHidden;
        if (passwordHidden) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPasswordButton.setBackgroundResource(R.drawable.icon_login_show);
        } else {
            // Without TYPE_CLASS_TEXT the class bits are zero, so this is no password type and the
            // field shows its text.
            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPasswordButton.setBackgroundResource(R.drawable.icon_login_hide);
        }
    }

    /**
     * Trims the field and stores it in email. An empty value and a value that fails
     * StringUtils.isEmail each show their own toast, so a call shows at most one. Returns true
     * only when both checks pass.
     */
    private boolean checkEmailInput() {
        boolean entered = false;
        email = emailField.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getApplicationContext(), getString(R.string.shuruyouxiang), Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isEmail(email)) {
            Toast.makeText(LoginActivity.this, getString(R.string.zhengqueyouxiang), Toast.LENGTH_SHORT).show();
        } else {
            entered = true;
        }
        return entered;
    }

    /**
     * Same checks as checkEmailInput, applied to the reset page's field, and stores the result in
     * resetEmail.
     */
    private boolean checkEmail1Input() {
        boolean entered = false;
        resetEmail = email1Field.getText().toString().trim();
        if (TextUtils.isEmpty(resetEmail)) {
            Toast.makeText(getApplicationContext(), getString(R.string.shuruyouxiang), Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isEmail(resetEmail)) {
            Toast.makeText(LoginActivity.this, getString(R.string.zhengqueyouxiang), Toast.LENGTH_SHORT).show();
        } else {
            entered = true;
        }
        return entered;
    }

    /**
     * Trimming means leading and trailing spaces are never sent as part of the password. Only
     * emptiness is checked.
     */
    private boolean checkPasswordInput() {
        boolean entered = false;
        password = passwordField.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), getString(R.string.shuyumima), Toast.LENGTH_SHORT).show();
        } else {
            entered = true;
        }
        return entered;
    }

    /**
     * Stores the trimmed check code. Only emptiness is checked here; the server reports a wrong
     * code with status 4000.
     */
    private boolean checkCheckCodeInput() {
        boolean entered = false;
        checkCode = checkCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            Toast.makeText(getApplicationContext(), getString(R.string.check_code_null), Toast.LENGTH_SHORT).show();
        } else {
            entered = true;
        }
        return entered;
    }

    private void attemptLogin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // && stops at the first failed check, so only one toast appears. For example, an empty
        // email shows its toast and the password is not read. The check code is validated only
        // when needCheckCode is set.
        if (checkEmailInput() && checkPasswordInput() && (!needCheckCode || checkCheckCodeInput())) {
            showProgress();
            com.sysadex.sevennujoom.android.http.HttpRequest request = null;
            // Both builders send an empty nickname and the email login type. The check-code
            // variant also sends the device id and the typed code.
            if (!needCheckCode) {
                request = RequestFactory.createPostRequest(this, "", email, password, AppConstants.LoginType.email.value);
            } else {
                request = RequestFactory.createPostRequestWithData(this, "", email, password, AppConstants.LoginType.email.value, DeviceInfo.deviceId, checkCode);
            }
            // The reply arrives in onLoadSuccess or onLoadFailed under response code 2.
            loadData(request);
        }
    }

    /**
     * Starts a two-step reset. This sends the login-name check (27). Only a status 4 reply to it
     * leads to requestPasswordReset (28).
     */
    private void attemptFindPassword() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (checkEmail1Input()) {
            showProgress();
            com.sysadex.sevennujoom.android.http.HttpRequest request = RequestFactory.checkLoginName(this, resetEmail);
            loadData(request);
        }
    }

    private void requestPasswordReset() {
        // The reset request carries the language of the current locale. The progress shown in
        // attemptFindPassword stays up until the code 28 reply closes it.
        com.sysadex.sevennujoom.android.http.HttpRequest request = RequestFactory.retrievePassword(this, resetEmail, getResources().getConfiguration().locale.getLanguage());
        loadData(request);
    }

    /**
     * Progress is shown and hidden through the CustomProgress singleton, so calls from any flow
     * affect the same indicator.
     */
    public void showProgress() {
        CustomProgress.getInstance().createProgress(LoginActivity.this);
    }


    /**
     * Called for a first login. It records the user id and a registration event, then requests the
     * user's details through loadData.
     */
    public void handleNewUser(User user) {
        AnalyticsTracker.trackUserId(user.getUserId());

        AppEventTracker.trackRegister(user.getUserId());
        com.sysadex.sevennujoom.android.http.HttpRequest request = RequestFactory.getUserDetail(this, user);
        loadData(request);
    }

    public void loginWithCredentials(String username, String password, String nickname, String fromType, String rawNickname) {
        // rawNickName is stored before sending so that a status 7 reply can build its retry from
        // it.
        rawNickName = rawNickname;
        Logger.info(TAG, "username:" + username + ";nickname:" + nickname + ";fromType:" + fromType + ";rawNickName:" + rawNickname);
        com.sysadex.sevennujoom.android.http.HttpRequest request = RequestFactory.createPostRequest(this, nickname, username, password, fromType);
        loadData(request);
    }

    public void loginWithProfile(String username, String password, String nickname, String fromType, String rawNickname, String profileImage, String email,
                                 int gender, String birthday, String token) {
        rawNickName = rawNickname;
        Logger.info(TAG, "username:" + username + ";nickname:" + nickname + ";fromType:" + fromType + ";rawNickName:" + rawNickname + ";profileImage:" + profileImage
                + ";email:" + email + ";gender:" + gender + ";birthday:" + birthday);
        // Sends the full social profile along with the provider's token. The reply is handled
        // under response code 2 like an email login.
        com.sysadex.sevennujoom.android.http.HttpRequest request = RequestFactory.createPostRequestWithCallback(this, nickname, username, password, fromType, profileImage, email, gender, birthday, token);
        loadData(request);
    }

    public void hideProgress() {
        CustomProgress.getInstance().closeProgress();
    }

    /**
     * Picks the terms page: one address when the channel name contains a specific marker, an
     * Arabic page when the layout is right-to-left, and an English page otherwise. getChannel() is
     * checked for null before contains is called.
     */
    public String getServiceTermsUrl() {
        if (StringUtils.getChannel() != null && StringUtils.getChannel().contains("Haahi")) {
            return "http://www.app-variant.example/mobile/serviceTerms_tr.shtml";
        } else if (MyApplication.isRtlLayout) {
            return "http://www.main-app.example/mobile/serviceTerms_ar.shtml";
        } else {
            return "http://www.main-app.example/mobile/serviceTerms_en.shtml";
        }
    }

    public void signInWithGoogle() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            showProgress();
            // Signing out a connected client first makes Google sign-in ask for an account again
            // instead of reusing the last one.
            if (googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(googleApiClient);
            }
            // If Play services are unavailable, nothing happens and no progress is shown.
            startGoogleSignIn();
        }
    }

    public void signInWithTwitter() {
        showProgress();
        // Clearing the active session and logging out makes the button start a new authorization
        // instead of reusing a stored session.
        com.twitter.sdk.android.Twitter.getSessionManager().clearActiveSession();
        com.twitter.sdk.android.Twitter.logOut();
        // callOnClick runs the hidden button's own login flow. The result comes back through
        // onActivityResult and TwitterLoginCallback.
        twitterLoginButton.callOnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the Twitter button and the Facebook helper, and each is
        // left to pick out its own request code.
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        FacebookLoginHelper.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            // the sign in result
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // handleGoogleSignIn treats a null result the same as a failed one.
            handleGoogleSignIn(result);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then this class handles its own view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_login_root_view:
                if (emailField != null) {
                    KeyboardUtils.hideKeyboard(this, emailField);
                }
                break;
            case R.id.iv_login_close:
                closeWithAnimation(v);
                break;
            case R.id.rl_login_facebook:
                FacebookLoginHelper.startLogin(this);
                //统计登录渠道
                AppEventTracker.trackLoginClick("2");
                break;
            case R.id.rl_login_twitter:
                signInWithTwitter();
                //统计登录渠道
                AppEventTracker.trackLoginClick("3");
                break;
            case R.id.rl_login_google:
                signInWithGoogle();
                //统计登录渠道
                AppEventTracker.trackLoginClick("4");
                break;
            case R.id.iv_login_reset_email:
                emailField.setText("");
                break;
            case R.id.iv_login_show_password:
                togglePasswordVisibility();
                break;
            case R.id.iv_refresh:
                refreshVerifyCode();
                break;
            case R.id.tv_forget_password:
                // -1 matches no page constant, which makes animateTransition take its branch that
                // opens the reset page.
                state = -1;
                animateTransition();
                break;
            case R.id.btn_login_sign_in:
                attemptLogin();
                //统计登录渠道
                AppEventTracker.trackLoginClick("1");
                break;
            case R.id.iv_login_reset_email1:
                email1Field.setText("");
                break;
            case R.id.btn_login_send:
                attemptFindPassword();
                break;
            case R.id.ll_login_redirect:
                // The redirect row moves by page: icons to email form, email form to icons, reset
                // page to email form.
                animateTransition();
                break;
            case R.id.tv_login_to_argee:
                // HelpActivity receives the page title and the terms address as the "title" and
                // "url" extras.
                Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("url", getServiceTermsUrl());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        handleConnectionFailure(connectionResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // initViews must run first because the later steps use its fields, for example
        // loadSavedLogin writes into emailField and coinTipText.
        initViews();
        setupFacebookLogin();
        setupGoogleClient();
        loadSavedLogin();

        // Touching outside the activity's window finishes it when the activity is shown as a
        // floating window.
        setFinishOnTouchOutside(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the helper's state, matching the callback registration in setupFacebookLogin.
        FacebookLoginHelper.reset();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Exactly one field's send key logs in: the password field normally, the check-code field
        // once a check code is required. Returning false for anything else leaves default editor
        // handling in place.
        if (v == passwordField && actionId == EditorInfo.IME_ACTION_SEND && !needCheckCode) {
            attemptLogin();
            return true;
        } else if (v == checkCodeInput && actionId == EditorInfo.IME_ACTION_SEND && needCheckCode) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadFailed(HttpRequest request, int status, String errorMsg) {
        super.onLoadFailed(request, status, errorMsg);
        int resCode = request.getResponseCode();
        // The login (2), login-name check (27) and password reset (28) failures hide the progress
        // here. Other request codes leave it as it is.
        if (resCode == 2 || resCode == 27 || resCode == 28) {
            // The progress stays up for other request codes, such as the user-detail request sent
            // by handleNewUser.
            hideProgress();
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int status, String msg) {
        // Dispatches on the request's response code. Code 2 handles every login path, email or
        // social. Codes 27 and 28 are the two reset steps. Any other code is ignored.
        switch (request.getResponseCode()) {
            case 2:
                if (status == 0) {
                    //login
                    LoginResponse response = (LoginResponse) request.getResult();
                    User user = response.getUser();
                    // Only a first login triggers handleNewUser. Other logins record a
                    // login-success event.
                    if (user.isFirstLogin()) {
                        handleNewUser(user);
                    } else {
                        //统计登录成功
                        AppEventTracker.trackLoginSuccess(user.getUserId());
                    }
                    SharedPreferences.Editor editor;
                    editor = MyApplication.appStatusPrefs.edit();
                    // email is set only by checkEmailInput. After a social login it holds whatever
                    // was last validated on the email form, or null if that form was never
                    // checked.
                    editor.putString("loginName", email);
                    editor.commit();

                    AnalyticsTracker2.sendSignInEvent();

                    // Local data is set up for the signed-in user before the activity closes.
                    LocalDataManager.init(this);

                    // A pending dialog bean is subscribed for this activity. Otherwise the dialog
                    // is refreshed.
                    if (ActivityUtil.dialogBean != null) {
                        ActivityUtil.subscribeActivity(this, ActivityUtil.dialogBean);
                    } else {
                        ActivityUtil.refreshDialog();
                    }
                    // finish() does not stop this method, so hideProgress below still runs on a
                    // successful login.
                    finish();
                } else if (status == 7) {
                    // retry with a randomised nickname
                    retryLoginWithNickname(request, rawNickName + (int) (Math.random() * 10000));
                } else if (status == 1) {
                    Toast.makeText(this, getString(R.string.login_faild_pwd), Toast.LENGTH_SHORT).show();
                } else if (status == 66) {
                    Toast.makeText(this, getString(R.string.login_faild_banned), Toast.LENGTH_SHORT).show();
                } else if (status == 4005) {
                    // Switches this screen into check-code mode: later logins send the code, and
                    // the verify bar is shown now.
                    needCheckCode = true;
                    //show checkcode
                    setVerifyBarVisible(true);
                } else if (status == 4000) {
                    Toast.makeText(getApplicationContext(), getString(R.string.check_code_error), Toast.LENGTH_SHORT).show();
                    checkCodeInput.setText("");
                } else if (status != 4001 && status != 4002 && status != 4003) {
                    Toast.makeText(this, getString(R.string.login_faild), Toast.LENGTH_SHORT).show();
                }
                // In check-code mode every failed attempt loads a new image, including the 4005
                // reply that just turned the mode on.
                if (needCheckCode && status != 0) {
                    refreshVerifyCode();
                }
                hideProgress();
                break;
            case 27:
                // Only status 4 continues to the reset request. The progress stays up until the
                // code 28 reply arrives.
                if (status == 4) {
                    requestPasswordReset();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.weizhuce), Toast.LENGTH_SHORT).show();
                    hideProgress();
                }
                break;
            case 28:
                hideProgress();
                // state is still STATE_RESET here, so this returns to the email form whatever the
                // status, and the toast then reports the outcome.
                animateTransition();
                if (status == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.tip_find_password_result), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.bussin), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the Twitter login button's result. On success it records the session, takes the
     * user id, user name and auth token string, draws a random number for the password argument,
     * and passes everything to verifyTwitterAccount. The progress stays up until the login reply
     * or the failure toast. On failure it shows the failure toast and closes the progress.
     */
    private class TwitterLoginCallback extends Callback<TwitterSession> {

        @Override
        public void success(Result<TwitterSession> result) {
            SessionRecorder.recordSessionActive("Login: twitter account active", result.data);
            TwitterAuthToken token = result.data.getAuthToken();
            String userId = String.valueOf(result.data.getUserId());
            String userName = result.data.getUserName();
            int num = new SecureRandom().nextInt(Integer.MAX_VALUE);
            Log.i(TAG, "MyTwitterCallback success:id=" + userId + ",username:" + userName);
            // login
            verifyTwitterAccount(userId, userName, num, result.data.getAuthToken().token);
        }

        @Override
        public void failure(TwitterException exception) {
            Toast.makeText(LoginActivity.this, getString(R.string.empty_error), Toast.LENGTH_SHORT).show();
            Log.i(TAG, "MyTwitterCallback login failure err:" + exception.getMessage());
            hideProgress();
        }
    }
}
