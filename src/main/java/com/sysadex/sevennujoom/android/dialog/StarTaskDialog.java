/*
 * Opens a full-screen dialog whose only visible button dismisses it, then fetches the host's star
 * data and shows the tasks as lines of text. show(int, boolean) puts the task title in the text
 * view, shows the dialog and starts the request. On success the handler rebuilds the text from the
 * title, one line per task and a final star line, but only while the dialog is still showing; on
 * failure it writes the network notice.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.S2CHostTaskMessage;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import org.apache.http.Header;

/**
 * The star tasks of a live room's host: loads them with the host's stars
 * ("/room/v3/host/star/{roomId}", the "tasks" list: taskId, type 2 gold / 3 diamond, schedule,
 * state 1 done) and lists each with its progress.
 */
public class StarTaskDialog extends Dialog {

    private final Activity activity;
    private final TextView contentText;

    public StarTaskDialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_base_v3);
        contentText = (TextView) findViewById(R.id.tv_dialog_base_content);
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
     * @param roomId the room whose host's tasks are shown
     * @param isHost whether the viewer is that host
     */
    public void show(int roomId, boolean isHost) {
        if (activity.isFinishing()) {
            return;
        }
        // Only the title is shown until the request answers.
        contentText.setText(R.string.Task);
        show();
        HttpRequest request = RequestFactory.getHostStar(activity, roomId);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject root = JSON.parseObject(responseString);
                JSONObject info = root == null ? null : root.getJSONObject("dataInfo");
                // A missing body or dataInfo keeps just the title, and a dialog already dismissed
                // is left untouched.
                if (info == null || !isShowing()) {
                    return;
                }
                StringBuilder text = new StringBuilder(activity.getString(R.string.Task));
                JSONArray tasks = info.getJSONArray("tasks");
                // Without a tasks list the text is the title followed by the star line.
                if (tasks != null) {
                    for (int i = 0; i < tasks.size(); i++) {
                        JSONObject task = tasks.getJSONObject(i);
                        // Only the diamond type gets the ◆ mark; any other type gets ●.
                        String kind = task.getIntValue("type") == S2CHostTaskMessage.TYPE_DIAMOND ? "\u25C6" : "\u25CF";
                        // Each line is mark, id, progress, and a tick when state is 1: a
                        // non-diamond task with taskId 4, schedule 30 and state 1 gives "● 4: 30
                        // ✓". Missing fields read as 0.
                        text.append('\n').append(kind).append(' ').append(task.getIntValue("taskId"))
                                .append(": ").append(task.getIntValue("schedule"))
                                .append(task.getIntValue("state") == 1 ? " \u2713" : "");
                    }
                }
                // A negative star count shows as 0.
                text.append("\n\u2605 ").append(Math.max(0, info.getIntValue("starNum")));
                contentText.setText(text);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isShowing()) {
                    contentText.setText(R.string.network_issue);
                }
            }
        });
        HttpRequestUtil.load(request);
    }
}
