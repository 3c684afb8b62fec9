/*
 * Shows a full-screen updating layout that is hard to leave. A tap sends a single report request,
 * with a flag blocking repeats until a reply arrives, and a successful reply whose JSON code is
 * not -1 closes the screen. The back key counts down from five and, at zero, clears all tasks and
 * finishes. MyApplication.isNightMode is set to true while the screen is resumed and back to false
 * when it is destroyed.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;

public class UpdatingActivity extends BaseActivity {

    private View rootView;
    /**
     * Back presses still needed to leave; the fifth press brings it to zero.
     */
    private int exitCountdown = 5;
    /**
     * Blocks duplicate requests while one is in flight; both load callbacks reset it so a later
     * tap can retry.
     */
    private boolean updateRequested = false;

    public void requestUpdate() {
        if (!updateRequested) {
            updateRequested = true;
            HttpRequest request = RequestFactory.reportRoom(this,"this is updating test ","1","","",null,"110","110");
            HttpRequestUtil.load(request,this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, back key or reply, plays the close animation.
        overridePendingTransition(R.anim.activity_close_enter_from_top, R.anim.activity_close_exit_from_top);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updating);

        rootView = findViewById(R.id.ll_updating_root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUpdate();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.isNightMode = false;
    }

    // The back key only leaves after it has been pressed several times.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCountdown--;
            // At zero every task is cleared before finishing; the toast below still shows the
            // remaining count, 0 on that press.
            if (exitCountdown == 0) {
                ActivityNavigator.clearAllTasks(this);
                finish();
            }
            Toast.makeText(this, exitCountdown + "", Toast.LENGTH_SHORT).show();
            // Consuming the key stops the default back handling from closing the screen early.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLoadFailed(HttpRequest request, int responseCode, String rspJson) {
        super.onLoadFailed(request, responseCode, rspJson);
        updateRequested = false;
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int responseCode, String rspJson) {
        super.onLoadSuccess(request, responseCode, rspJson);
        updateRequested = false;
        if (request != null && request.getResult() != null && !TextUtils.isEmpty(rspJson)) {
            JSONObject jsonObject = JSON.parseObject(rspJson);
            // The code is read from the raw JSON; -1 keeps the screen open, and any other value
            // closes it.
            int code = jsonObject.getInteger("code");
            if (code != -1) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.isNightMode = true;
    }
}
