// Stand-in for Twitter Kit's TwitterLoginButton: a click signs in through TwitterAuthClient from
// the button's activity; the activity hands its results back through onActivityResult.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private final TwitterAuthClient authClient = new TwitterAuthClient();
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The SDK's button also handles a listener that is set later through setOnClickListener,
        // so sign-in still runs; here setOnClickListener is not overridden, so a later listener
        // replaces the sign-in click.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback == null) {
                    throw new IllegalStateException("the Twitter button was clicked before setCallback gave it a callback");
                }
                authClient.authorize(activity(), callback);
            }
        });
    }

    private Activity activity() {
        Context context = getContext();
        // The SDK's button requires its own context to be an Activity; this stub also unwraps
        // ContextWrapper layers to find one.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("the Twitter button is in no activity to sign in from");
        }
        return (Activity) context;
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == authClient.getRequestCode()) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
