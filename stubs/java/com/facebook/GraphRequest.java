// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers, on the main thread, with
// the requested fields of the profile that the stand-in FacebookActivity issued the token for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject profile = accessToken == null ? null : FacebookActivity.profileForToken(accessToken.getToken());
                if (profile == null) {
                    callback.onCompleted(null, new GraphResponse(null, "Invalid OAuth access token."));
                    return;
                }
                JSONObject me = selectFields(profile, parameters.getString("fields"));
                callback.onCompleted(me, new GraphResponse(me, null));
            }
        });
    }

    /** The profile's entries named in fields ("id, name,picture.type(large)"); all when fields is null. */
    private static JSONObject selectFields(JSONObject profile, String fields) {
        JSONObject me = new JSONObject();
        try {
            if (fields == null) {
                for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    me.put(key, profile.get(key));
                }
            } else {
                for (String field : fields.split(",")) {
                    // Modifiers after '.', '{' or '(' are dropped, so "picture.type(large)" gives
                    // the stored entry unshaped.
                    String key = field.trim().split("[.{(]")[0];
                    if (profile.has(key)) {
                        me.put(key, profile.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }
}
