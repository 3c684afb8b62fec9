/*
 * Opens a full-screen dialog with only the confirm button visible, then fills it from one request
 * for the host's star data. show(int, boolean) clears the text, shows the dialog at once and
 * starts the request. The response handler writes today's and this month's star counts into the
 * text view only while the dialog is still showing; a failure writes the network notice instead.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import org.apache.http.Header;

/**
 * The stars of a live room's host: loads the host's star counts ("/room/v3/host/star/{roomId}",
 * "starNum" today and "mStarNum" this month) and shows them.
 */
public class HostStarDialog extends Dialog {

    private final Activity activity;
    private final TextView contentText;

    public HostStarDialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_base_v3);
        contentText = (TextView) findViewById(R.id.tv_dialog_base_content);
        // The left button is made invisible rather than gone, so the confirm button keeps its
        // place in the layout.
        findViewById(R.id.tv_dialog_base_left).setVisibility(View.INVISIBLE);
        TextView okButton = (TextView) findViewById(R.id.tv_dialog_base_right);
        okButton.setText(R.string.confirm);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param roomId the room whose host is shown
     * @param isHost whether the viewer is that host
     */
    public void show(int roomId, boolean isHost) {
        if (activity.isFinishing()) {
            return;
        }
        // Cleared first so a reused dialog does not show the previous room's counts while the new
        // request runs.
        contentText.setText("");
        show();
        HttpRequest request = RequestFactory.getHostStar(activity, roomId);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject root = JSON.parseObject(responseString);
                JSONObject info = root == null ? null : root.getJSONObject("dataInfo");
                // A missing body or dataInfo leaves the text empty, and a dialog dismissed before
                // the answer arrives is not written to.
                if (info == null || !isShowing()) {
                    return;
                }
                // Negative counts show as 0, and getIntValue gives 0 for a missing key: starNum 5
                // with mStarNum -2 shows "★ 5" then "★★ 0".
                int today = Math.max(0, info.getIntValue("starNum"));
                int month = Math.max(0, info.getIntValue("mStarNum"));
                contentText.setText("\u2605 " + today + "\n\u2605\u2605 " + month);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isShowing()) {
                    contentText.setText(R.string.network_issue);
                }
            }
        });
        // The handler runs later, so the dialog stays visible with empty text until the answer
        // arrives.
        HttpRequestUtil.load(request);
    }
}
